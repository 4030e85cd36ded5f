// Stand-in for dtr SettingView's BasicItemViewH (not served by any registry): one horizontal settings row with
// icon, title, subtitle, red dot and arrow.
package com.dtr.settingview.lib.item;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dtr.settingview.lib.entity.SettingData;

public class BasicItemViewH extends LinearLayout {

    private ImageView mIcon;
    private TextView mTitle;
    private TextView mSubTitle;
    private View mRedPoint;

    public BasicItemViewH(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        int padding = (int) (15 * density);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight((int) (50 * density));
        setPadding(padding, 0, padding, 0);
        setBackgroundColor(Color.WHITE);

        int iconSize = (int) (22 * density);
        mIcon = new ImageView(context);
        LayoutParams iconParams = new LayoutParams(iconSize, iconSize);
        iconParams.rightMargin = padding;
        addView(mIcon, iconParams);

        mTitle = new TextView(context);
        mTitle.setTextColor(Color.BLACK);
        mTitle.setTextSize(16);
        addView(mTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        int dotSize = (int) (8 * density);
        mRedPoint = new View(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        mRedPoint.setBackground(dot);
        LayoutParams dotParams = new LayoutParams(dotSize, dotSize);
        dotParams.rightMargin = (int) (8 * density);
        addView(mRedPoint, dotParams);

        mSubTitle = new TextView(context);
        mSubTitle.setTextColor(Color.GRAY);
        mSubTitle.setTextSize(14);
        addView(mSubTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        TextView arrow = new TextView(context);
        arrow.setText(">");
        arrow.setTextColor(Color.GRAY);
        arrow.setPadding((int) (8 * density), 0, 0, 0);
        addView(arrow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** Shows the data's icon, texts and red dot. */
    public void fillData(SettingData data) {
        mIcon.setImageDrawable(data.getDrawable());
        mIcon.setVisibility(data.getDrawable() == null ? GONE : VISIBLE);
        mTitle.setText(data.getTitle());
        mSubTitle.setText(data.getSubTitle());
        mSubTitle.setVisibility(TextUtils.isEmpty(data.getSubTitle()) ? GONE : VISIBLE);
        mRedPoint.setVisibility(data.isHaveRedPoint() ? VISIBLE : GONE);
    }
}
