/*
 * Feeds a ViewPager from a fixed list of feedback fragments and titles each page from the student
 * list at the same index. setTitles swaps in a reloaded title list and asks the pager to refresh.
 */
package com.drasato.studybroad.ui.classmodule.feedback.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.drasato.studybroad.ui.classmodule.feedback.bean.StudentFeed;
import com.drasato.studybroad.ui.classmodule.feedback.fragment.StudentFeedbackFragment;

import java.util.List;

/**
 * One page per student feedback, titled with the student's name. getItem hands back the stored
 * fragment itself, so callers can reach the page's state through it.
 */
public class StudentFeedBackAdapter extends FragmentPagerAdapter {
    private List<StudentFeedbackFragment> mFragments;
    /**
     * Must be at least as long as mFragments, because getCount counts fragments while getPageTitle
     * indexes this list.
     */
    private List<StudentFeed> mTitles;

    public StudentFeedBackAdapter(FragmentManager fm, List<StudentFeedbackFragment> fragments, List<StudentFeed> titles) {
        super(fm);
        this.mFragments = fragments;
        this.mTitles = titles;
    }

    /**
     * Takes the reloaded list; the pages stay the same.
     */
    public void setTitles(List<StudentFeed> titles) {
        this.mTitles = titles;
        // Refreshes the titles; FragmentPagerAdapter keeps the fragments it has already created.
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position).getName();
    }
}
