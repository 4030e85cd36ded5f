package com.drasato.studybroad.imagecatch;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.drasato.studybroad.manage.CacheManager;

import java.io.File;

import jp.wasabeef.glide.transformations.CropCircleTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ImageLoaderManager {

    /**
     * Separator and scheme prefix joined by resourceIdToUri to build resource URIs.
     */
    public static final String FOREWARD_SLASH = "/";
    public static final String ANDROID_RESOURCE = "android.resource://";

    /**
     * Sets up Glide inline with the same cache settings as isSetUp, then loads the URL. A
     * loadingId of 0 means no placeholder is shown.
     */
    public static void disPlayImage(Context activity, String url,
                                    int loadingId, ImageView imagView) {
        // Glide accepts setup only once and only before its singleton exists, so the check keeps a
        // second call from being rejected.
        if (!Glide.isSetup()) {
            GlideBuilder builder = new GlideBuilder(activity);
            builder.setDiskCache(
                    new DiskCache.Factory() {
                        @Override
                        public DiskCache build() {
                            // The factory runs when Glide first needs its disk cache, not at
                            // setup. mkdirs makes sure the folder exists, and an existing folder
                            // is left as it is.
                            File cacheLocation = new File(CacheManager.getInstance().getCacheDir(), "glide");
                            cacheLocation.mkdirs();
                            // 1024 * 1024 * 100 = 104,857,600 bytes is the size cap of the LRU
                            // disk cache.
                            return DiskLruCacheWrapper.get(cacheLocation, 1024 * 1024 * 100);
                        }
                    });
            Glide.setup(builder);
        }
        if (url != null && url.startsWith("//")) {
            url = "http:" + url;
        }
        // Android resource IDs are never 0, so 0 is used here as the signal to skip placeholder().
        if (loadingId == 0) {
            Glide.with(activity).load(url).into(imagView);
        } else {
            Glide.with(activity).load(url).placeholder(loadingId)
                    .into(imagView);
        }
    }

    /**
     * Same setup and "//" handling as disPlayImage, plus a listener that forwards Glide's outcome.
     * loadImageComplete must be non-null, because the listener calls it without a check.
     */
    public static void LoadImage(Context context,String path, ImageView imageView,final LoadImageComplete loadImageComplete){
        if (!Glide.isSetup()) {
            GlideBuilder builder = new GlideBuilder(context);
            builder.setDiskCache(
                    new DiskCache.Factory() {
                        @Override
                        public DiskCache build() {
                            File cacheLocation = new File(CacheManager.getInstance().getCacheDir(), "glide");
                            cacheLocation.mkdirs();
                            return DiskLruCacheWrapper.get(cacheLocation, 1024 * 1024 * 100);
                        }
                    });
            Glide.setup(builder);
        }
        if(path != null && path.startsWith("//")){
            path = "http:" + path;
        }

        Glide.with(context).load(path).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean b) {
                loadImageComplete.onFaie();
                // Returning false leaves Glide's default handling in place, so the target still
                // gets its error or loaded drawable after the callback.
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable glideDrawable, String s, Target<GlideDrawable> target, boolean b, boolean b1) {
                loadImageComplete.onComplete();
                return false;
            }
        }).into(imageView);
    }

    /**
     * Shared setup step for the later helpers. The same block is repeated inline in disPlayImage
     * and LoadImage, so a change to the cache settings must be made in all three places.
     */
    private static void isSetUp(Context context) {
        if (!Glide.isSetup()) {
            GlideBuilder builder = new GlideBuilder(context);
            builder.setDiskCache(
                    new DiskCache.Factory() {
                        @Override
                        public DiskCache build() {
                            File cacheLocation = new File(CacheManager.getInstance().getCacheDir(), "glide");
                            cacheLocation.mkdirs();
                            return DiskLruCacheWrapper.get(cacheLocation, 1024 * 1024 * 100);
                        }
                    });
            Glide.setup(builder);
        }
    }


    /**
     * resourceId 转 Uri 资源定位符
     */
    public static Uri resourceIdToUri(Context mContext, int resourceId) {
        return Uri.parse(ANDROID_RESOURCE + mContext.getPackageName() + FOREWARD_SLASH + resourceId);
    }

    /**
     * 加载网络图片
     */
    public static void loadUrlImage(Context mContext, String url, ImageView imageView, int placeholderImage, int errorImage) {
        isSetUp(mContext);
        if (url != null && url.startsWith("//")) {
            url = "http:" + url;
        }
        // Unlike disPlayImage, placeholderImage and errorImage are passed straight through, with
        // no special case for 0.
        Glide.with(mContext).load(url)
                .placeholder(placeholderImage)
                .error(errorImage)
                .crossFade()
                .into(imageView);
    }

    /**
     * 加载本地资源图片资源
     */
    public static void loadResImage(Context mContext, int resId, ImageView imageView, int placeholderImage, int errorImage) {
        isSetUp(mContext);
        Glide.with(mContext).load(resourceIdToUri(mContext, resId))
                .placeholder(placeholderImage)
                .error(errorImage)
                .crossFade()
                .into(imageView);
    }

    /**
     * 加载本地File图片
     */
    public static void loadLocalImage(Context mContext, String path, ImageView imageView, int placeholderImage, int errorImage) {
        isSetUp(mContext);
        Glide.with(mContext).load("file://" + path)
                .placeholder(placeholderImage)
                .error(errorImage)
                .crossFade()
                .into(imageView);
    }

    /**
     * 加载本地File图片，转换圆形图片
     */
    public static void loadLocalImageCircle(Context mContext, String path, ImageView imageView, int placeholderImage, int errorImage) {
        isSetUp(mContext);
        Glide.with(mContext).load("file://" + path)
                .placeholder(placeholderImage)
                .error(errorImage)
                .bitmapTransform(new CropCircleTransformation(mContext))
                .crossFade()
                .into(imageView);
    }

    /**
     * 加载网络图片，转换圆形图片
     */
    public static void loadUrlImageCircle(Context mContext, String url, ImageView imageView, int placeholderImage, int errorImage) {
        isSetUp(mContext);
        isSetUp(mContext);
        if (url != null && url.startsWith("//")) {
            url = "http:" + url;
        }
        // Same "//" normalisation as loadUrlImage, with a circle crop added.
        Glide.with(mContext).load(url)
                .placeholder(placeholderImage)
                .error(errorImage)
                .bitmapTransform(new CropCircleTransformation(mContext))
                .crossFade()
                .into(imageView);
    }

    /**
     * 加载网络图片，转换圆角图片
     */
    public static void loadUrlImageRoundedCorners(Context mContext, String url, ImageView imageView, int placeholderImage, int errorImage, int radius) {
        isSetUp(mContext);
        if (url != null && url.startsWith("//")) {
            url = "http:" + url;
        }
        Glide.with(mContext).load(url)
                .placeholder(placeholderImage)
                .error(errorImage)
                .bitmapTransform(new RoundedCornersTransformation(mContext, radius, 0, RoundedCornersTransformation.CornerType.ALL))
                .crossFade()
                .into(imageView);
    }

    /**
     * 内存缓存，必须在主线程调用
     *
     * @param context
     */
    public static void clearMemoryCache(Context context) {
        // Glide.get builds the Glide singleton with default settings if no loader has set it up
        // yet. After that, isSetup reports true and the custom "glide" disk cache is never
        // installed, so call a loader first.
        Glide.get(context).clearMemory();
    }

    /**
     * 磁盘缓存，必须在子线程调用
     *
     * @param context
     */
    public static void clearDiskCache(Context context) {
        // Empties whichever disk cache Glide was set up with, which is the "glide" folder when one
        // of these helpers ran first.
        Glide.get(context).clearDiskCache();
    }




}
