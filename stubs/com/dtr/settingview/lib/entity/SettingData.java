// Stand-in for dtr SettingView's SettingData (not served by any registry): what one settings row shows.
package com.dtr.settingview.lib.entity;

import android.graphics.drawable.Drawable;

public class SettingData {

    private String mTitle;
    private String mSubTitle;
    private Drawable mDrawable;
    private boolean mHaveRedPoint;

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getSubTitle() {
        return mSubTitle;
    }

    public void setSubTitle(String subTitle) {
        mSubTitle = subTitle;
    }

    public Drawable getDrawable() {
        return mDrawable;
    }

    public void setDrawable(Drawable drawable) {
        mDrawable = drawable;
    }

    public boolean isHaveRedPoint() {
        return mHaveRedPoint;
    }

    public void setHaveRedPoint(boolean haveRedPoint) {
        mHaveRedPoint = haveRedPoint;
    }
}
