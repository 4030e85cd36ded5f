// Stand-in for dtr SettingView's SettingViewItemData (not served by any registry): a row's data and its view.
package com.dtr.settingview.lib.entity;

import com.dtr.settingview.lib.item.BasicItemViewH;

public class SettingViewItemData {

    private SettingData mData;
    private BasicItemViewH mItemView;

    public SettingData getData() {
        return mData;
    }

    public void setData(SettingData data) {
        mData = data;
    }

    public BasicItemViewH getItemView() {
        return mItemView;
    }

    public void setItemView(BasicItemViewH itemView) {
        mItemView = itemView;
    }
}
