// Stand-in for dtr SettingView (not served by any registry): a vertical list of settings rows separated by thin
// lines; a tap on a row reports its index.
package com.dtr.settingview.lib;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dtr.settingview.lib.entity.SettingViewItemData;
import com.dtr.settingview.lib.item.BasicItemViewH;

import java.util.List;

public class SettingView extends LinearLayout {

    public interface onSettingViewItemClickListener {
        void onItemClick(int index);
    }

    private List<SettingViewItemData> mItems;
    private onSettingViewItemClickListener mListener;

    public SettingView(Context context) {
        this(context, null);
    }

    public SettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Rebuilds the rows from the items, in order. */
    public void setAdapter(List<SettingViewItemData> items) {
        mItems = items;
        removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            if (i > 0) {
                View line = new View(getContext());
                line.setBackgroundColor(Color.LTGRAY);
                addView(line, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            final int index = i;
            BasicItemViewH itemView = items.get(i).getItemView();
            itemView.fillData(items.get(i).getData());
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(index);
                    }
                }
            });
            addView(itemView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void setOnSettingViewItemClickListener(onSettingViewItemClickListener listener) {
        mListener = listener;
    }

    public void modifySubTitle(String subTitle, int index) {
        if (mItems != null && index < mItems.size()) {
            mItems.get(index).getData().setSubTitle(subTitle);
            mItems.get(index).getItemView().fillData(mItems.get(index).getData());
        }
    }

    public void modifyHaveRedPoint(boolean haveRedPoint, int index) {
        if (mItems != null && index < mItems.size()) {
            mItems.get(index).getData().setHaveRedPoint(haveRedPoint);
            mItems.get(index).getItemView().fillData(mItems.get(index).getData());
        }
    }
}
