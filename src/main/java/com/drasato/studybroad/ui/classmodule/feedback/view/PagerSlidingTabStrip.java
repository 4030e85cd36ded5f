/*
 * Shows one tab per pager page in a horizontal container and underlines the current tab in onDraw.
 * A page-change listener keeps it in step with the pager: it stores the new position, scrolls that
 * tab toward the middle and redraws. setViewPager must be called after the pager has its adapter,
 * because the tabs are built only at that point. Later adapter changes are not picked up, though
 * updateTabStyles can rename and recolour the existing tabs.
 */
package com.drasato.studybroad.ui.classmodule.feedback.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.ui.classmodule.feedback.bean.StudentFeed;

import java.util.List;

/**
 * Scrollable row of tabs, one per pager page (titles from the adapter), the current one underlined.
 * A tap goes to tabClick when set (the host decides whether to switch), else switches the pager.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Public and read at tap time, so it can be set or cleared after the tabs are built.
     */
    public TabClick tabClick;

    private final LinearLayout mTabsContainer;
    private ViewPager mPager;
    private int mCurrentPosition;
    private final Paint mIndicatorPaint = new Paint();
    /**
     * Two density-independent pixels: 6 pixels on a density-3 screen.
     */
    private final int mIndicatorHeight;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Without this a ViewGroup skips onDraw, and the underline would never show.
        setWillNotDraw(false);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        // The container is the scroll view's single child: as wide as its tabs and as tall as the
        // strip.
        addView(mTabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        mIndicatorHeight = (int) (2 * getResources().getDisplayMetrics().density);
        mIndicatorPaint.setColor(getResources().getColor(R.color.red_default));
    }

    public void setViewPager(ViewPager pager) {
        mPager = pager;
        // Starting from the pager's current page keeps the underline correct before any page
        // change.
        mCurrentPosition = pager.getCurrentItem();
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurrentPosition = position;
                View tab = mTabsContainer.getChildAt(position);
                if (tab != null) {
                    // Scrolls so the tab is centred: a left edge of 1000, a tab width of 200 and a
                    // strip width of 1080 give 1000 - 440 = 560.
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
                invalidate();
            }
        });
        // The tabs are built now, so an adapter set after this call yields no tabs.
        notifyDataSetChanged();
    }

    private void notifyDataSetChanged() {
        mTabsContainer.removeAllViews();
        int count = mPager.getAdapter() == null ? 0 : mPager.getAdapter().getCount();
        int pad = (int) (14 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            // Each listener keeps its own copy of the index, because the loop variable i can't be
            // captured.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(mPager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(pad, 0, pad, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tabClick != null) {
                        tabClick.tabClick(position);
                    } else {
                        mPager.setCurrentItem(position);
                    }
                }
            });
            mTabsContainer.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        invalidate();
    }

    /**
     * Renames the tabs after the feeds and colours them: grey once the tab's feedback is submitted,
     * red while it is still due.
     */
    public void updateTabStyles(List<StudentFeed> feeds) {
        // Stops at the shorter of the tab and feed lists, so extra feeds are ignored and extra
        // tabs keep their old look.
        for (int i = 0; i < mTabsContainer.getChildCount() && i < feeds.size(); i++) {
            TextView tab = (TextView) mTabsContainer.getChildAt(i);
            StudentFeed feed = feeds.get(i);
            tab.setText(feed.getName());
            // Changes only the text colour; the underline stays red_default whatever the state.
            tab.setTextColor(getResources().getColor(feed.isTabSubmmit()
                    ? R.color.noselectoptioncolor : R.color.red_default));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Null before any tabs exist or for a position past them, and then no underline is drawn.
        View tab = mTabsContainer.getChildAt(mCurrentPosition);
        if (tab != null) {
            canvas.drawRect(tab.getLeft(), getHeight() - mIndicatorHeight, tab.getRight(), getHeight(),
                    mIndicatorPaint);
        }
    }

    public interface TabClick {
        void tabClick(int position);
    }
}
