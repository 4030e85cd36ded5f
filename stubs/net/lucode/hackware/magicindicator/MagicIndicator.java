// Stand-in for MagicIndicator's MagicIndicator view (MagicIndicator is not served by any registry): holds a
// CommonNavigator and passes the pager events the callers forward to it. A position shown whole (offset 0)
// becomes the selected title.
package net.lucode.hackware.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class MagicIndicator extends FrameLayout {

    private CommonNavigator mNavigator;

    public MagicIndicator(Context context) {
        super(context);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNavigator(CommonNavigator navigator) {
        removeAllViews();
        mNavigator = navigator;
        addView(navigator, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * The library forwards every scroll step to its navigator, which moves the indicator with the
     * offset; this stub acts only at offset 0, and then just as onPageSelected.
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mNavigator != null && positionOffset == 0) {
            mNavigator.onPageSelected(position);
        }
    }

    public void onPageSelected(int position) {
        if (mNavigator != null) {
            mNavigator.onPageSelected(position);
        }
    }

    /** No scroll animation here, so the scroll state changes nothing. */
    public void onPageScrollStateChanged(int state) {
    }
}
