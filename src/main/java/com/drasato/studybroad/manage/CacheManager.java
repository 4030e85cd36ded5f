/*
 * Works out where the app keeps its cache folders on the device, creates them, measures them and
 * clears them. getDiskCacheDir picks the root: the xdfTeacher folder on external storage when that
 * storage is mounted or non-removable, and otherwise the context's internal cache dir. Most
 * getters append a subfolder name to that root. getCacheDir instead prefers the context's own
 * external cache dir, and the json and glide paths are built from it. Call initialize before any
 * branch that falls back to mContext, because it stores the context and creates the folders.
 */
package com.drasato.studybroad.manage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.drasato.studybroad.tool.FileUtil;

import java.io.File;

/**
 * @描述：缓存管理类
 */
@SuppressLint("NewApi")
public class CacheManager {
    /**
     * Created lazily by getInstance on the first call; later calls return the same object.
     */
    public static CacheManager mCacheManager;
    private static final String xdfTeacher = "xdfTeacher";// 项目名称
    private static final String TAG = "CacheManager";
    private Context mContext;
    /**
     * Read once when the class loads, so the root path never follows a later change of external
     * storage.
     */
    private static File sdcard = Environment.getExternalStorageDirectory();

    public static CacheManager getInstance() {
        if (mCacheManager == null) {
            mCacheManager = new CacheManager();
        }
        return mCacheManager;
    }

    private CacheManager() {

    }

    /**
     * Creates each folder only when it is missing and logs the mkdirs result at error level. The
     * folders do not all share one root, because the json folder comes from getCacheDir.
     */
    public void initialize(Context pContext) {
        mContext = pContext;
        File DiskCacheDir = new File(getDiskCacheDir());
        if (!DiskCacheDir.exists()) {
            boolean ismake = DiskCacheDir.mkdirs();
            Log.e("getDiskCacheDir", ismake + "-------");
        }
        File vollyCacheFolder = new File(getMp3CachePath());// /mp3
        if (!vollyCacheFolder.exists()) {
            boolean ismake = vollyCacheFolder.mkdirs();
            Log.e("getVollyCachePath", ismake + "-------");
        }
        File fileCacheFolder = new File(getFileCachePath());// /file
        if (!fileCacheFolder.exists()) {
            boolean ismake = fileCacheFolder.mkdirs();
            Log.e("getFileCachePath", ismake + "-------");
        }
        File imageCacheFolder = new File(getImageCachePath());// /image
        if (!imageCacheFolder.exists()) {
            boolean ismake = imageCacheFolder.mkdirs();
            Log.e("getImageCachePath", ismake + "-------");
        }

        File compressImageCacheFolder = new File(getCompressImagePath());// /compressimage
        if (!compressImageCacheFolder.exists()) {
            boolean ismake = compressImageCacheFolder.mkdirs();
            Log.e("getCompressImagePath", ismake + "-------");
        }
        // This folder sits under getCacheDir, so it can land in the app's external cache dir
        // rather than under the xdfTeacher root.
        File jsonFile = new File(getJsonCacheFile());
        if (!jsonFile.exists()) {
            boolean ismake = jsonFile.mkdirs();
            Log.e("getJsonCacheFile", ismake + "-------");
        }

        File pdfFile = new File(getPDFCachePath());// /pdf
        if (!pdfFile.exists()) {
            boolean ismake = pdfFile.mkdirs();
            Log.e("getPDFCachePath", ismake + "-------");
        }
    }

    /**
     * @描述: pdf文件下载路径
     */
    public String getPDFCachePath() {
        String pdfFileCachePath = getDiskCacheDir() + "/pdf";
        return pdfFileCachePath;
    }
    /**
     * @描述: 音频文件的缓存目录
     */
    public String getMp3CachePath() {
        String mp3Folder = getDiskCacheDir() + "/mp3";
        return mp3Folder;
    }

    /**
     * @描述: 压缩图片的缓存目录
     */
    public String getCompressImagePath() {
        String filePath = getDiskCacheDir() + "/compressimage";
        return filePath;
    }

    /**
     * @描述: 缓存JSON数据的目录
     */
    public String getJsonCacheFile() {
        String filePath = getCacheDir() + "/json";
        return filePath;
    }

    /**
     * Built from getCacheDir like the json folder; initialize does not create this folder, and
     * getCacheSize measures it.
     */
    public String getGlideCacheFile() {
        String filePath = getCacheDir() + "/glide";
        return filePath;
    }

    /**
     * Three outcomes. If storage is usable and the context has an external cache dir, that path is
     * returned. If storage is usable but mContext is null or has no external cache dir, it falls
     * back to <sdcard>/xdfTeacher. If storage is unusable, the context's internal cache is used,
     * which needs initialize to have run.
     */
    public String getCacheDir() {
        String cachePath = null;
        try {
            if (Environment.MEDIA_MOUNTED
                    .equals(Environment.getExternalStorageState())
                    || !Environment.isExternalStorageRemovable()) {
                //兼容一些手机无卡的状态
                if (mContext == null
                        || mContext.getExternalCacheDir() == null
                        || mContext.getExternalCacheDir().getPath() == null) {
                    cachePath = sdcard.getAbsolutePath() + "/" + xdfTeacher;
                } else {
                    cachePath = mContext.getExternalCacheDir().getPath();// SDCard/Android/data/你的应用的包名/cache/目录
                }

            } else {
                cachePath = mContext.getCacheDir().getPath();// /data/data/<application
                // package>/cache目录
            }
        } catch (Exception e) {
            cachePath = mContext.getCacheDir().getPath();// /data/data/<application package>/cache目录
            e.printStackTrace();
        }
        return cachePath;
    }

    /**
     * @描述: 缓存文件的目录
     */
    public String getFileCachePath() {
        String filePath = getDiskCacheDir() + "/file";
        return filePath;
    }

    /**
     * @描述: 缓存图片的目录
     */
    public String getImageCachePath() {
        String filePath = getDiskCacheDir() + "/image";
        return filePath;
    }

    /**
     * @描述: 得到某一个文件名的文件目录
     */
    public String getFileCachePathAddName(String fileName) {
        // Plain string joining with no check on the name. For example, "a.pdf" gives
        // <root>/file/a.pdf, and a null name gives <root>/file/null.
        String filePath = getDiskCacheDir() + "/file/" + fileName;
        return filePath;
    }

    /**
     * @描述: 得到某一个文件名的文件目录
     */
    public String getImageCachePathAddName(String fileName) {
        String filePath = getDiskCacheDir() + "/image/" + fileName;
        return filePath;
    }

    /**
     * @描述: 缓存总目录
     */
    public String getDiskCacheDir() {
        // Returns <external storage>/xdfTeacher when storage is mounted or built in. Only
        // otherwise, or on an exception, does it use the context's internal cache, which needs a
        // prior initialize.
        String cachePath = null;
        try {
            if (Environment.MEDIA_MOUNTED
                    .equals(Environment.getExternalStorageState())
                    || !Environment.isExternalStorageRemovable()) {
                cachePath = sdcard.getAbsolutePath() + "/" + xdfTeacher;// 在SD卡中的项目文件夹
            } else {
                cachePath = mContext.getCacheDir().getPath();// /data/data/<application
                // package>/cache目录
            }
        } catch (Exception e) {
            cachePath = mContext.getCacheDir().getPath();// /data/data/<application package>/cache目录
            e.printStackTrace();
        }
        return cachePath;
    }

    /**
     * @描述: 得到缓存的总大小
     */
    public long getDiskCacheSize(Context context) {
        // Sums the whole root through FileUtil.getFileSize. Any exception gives 0, so 0 can mean
        // either empty or failed.
        long size = 0;
        try {
            File file = new File(getDiskCacheDir());
            size = FileUtil.getFileSize(file);
        } catch (Exception e) {
            size = 0;
            e.printStackTrace();
        }
        return size;
    }

    /**
     * @描述: 得到Glide缓存的大小
     */
    public long getCacheSize(Context context) {
        // Measures only the glide folder from getGlideCacheFile; on an exception it returns 0.
        long size = 0;
        try {
            File file = new File(getGlideCacheFile());
            size = FileUtil.getFileSize(file);
        } catch (Exception e) {
            size = 0;
            e.printStackTrace();
        }
        return size;
    }


    /**
     * @描述: 清理缓存
     */
    public boolean deleteDiskCache() {
        // Returns FileUtil.deleteDir's result. The root is recreated afterwards so the subfolder
        // path getters still point into an existing folder. An exception also returns true.
        boolean deletesuccess = true;
        try {
            File file = new File(getDiskCacheDir());
            deletesuccess = FileUtil.deleteDir(file);
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
            deletesuccess = true;
        }
        return deletesuccess;
    }

    /**
     * @描述: 清理压缩图片缓存
     */
    public boolean deleteImageCache() {
        // Clears only the compressimage folder and then recreates it empty; other cache folders
        // are untouched.
        boolean deletesuccess = true;
        try {
            File file = new File(getCompressImagePath());
            deletesuccess = FileUtil.deleteDir(file);
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
            deletesuccess = true;
        }
        return deletesuccess;
    }

}
