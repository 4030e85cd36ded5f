/*
 * Turns a list of pictures into pager pages. instantiateItem builds a fresh PhotoView for each
 * position, turns the picture into a loadable URI and hands it to ImageLoaderManager, and
 * destroyItem removes that view again. The view itself is the page key, so isViewFromObject is a
 * plain identity check. The tap listener is copied onto each page as the page is created.
 */
package com.drasato.studybroad.ui.imgs.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.bean.PictureData;
import com.drasato.studybroad.imagecatch.ImageLoaderManager;

import java.io.File;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Picture browser pages. Each page is a zoomable PhotoView itself (the browsers reset the zoom of
 * the pager's PhotoView children); a picture is a File, a local path or a URL.
 */
public class HackyViewPagerAdapter extends PagerAdapter {
    private Context mContext;
    private List<PictureData> mList;
    private PhotoViewAttacher.OnPhotoTapListener mOnPhotoTapListener;

    public HackyViewPagerAdapter(Context context, List<PictureData> list) {
        this.mContext = context;
        this.mList = list;
    }

    /**
     * Set this before the pager builds pages; pages that already exist keep the listener they were
     * given.
     */
    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        this.mOnPhotoTapListener = listener;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(mContext);
        photoView.setOnPhotoTapListener(mOnPhotoTapListener);
        Object picture = mList.get(position).getObject();
        // Only File and String pictures are handled; any other type fails the String cast with a
        // ClassCastException.
        String path = picture instanceof File ? ((File) picture).getAbsolutePath() : (String) picture;
        // Server pictures are URLs; everything else is a file on the device.
        if (!path.startsWith("http") && !path.startsWith("//")) {
            path = "file://" + path;
        }
        ImageLoaderManager.disPlayImage(mContext, path, R.drawable.icon_pic_loading, photoView);
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
