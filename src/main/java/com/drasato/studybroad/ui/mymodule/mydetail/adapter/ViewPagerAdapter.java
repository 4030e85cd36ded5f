/*
 * Serves a fixed fragment list to a pager, plus a title list that is set separately; setList
 * stores the titles and asks the pager to refresh.
 */
package com.drasato.studybroad.ui.mymodule.mydetail.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pages of the materials screens, titled by setList. A state adapter, so a rebuilt adapter shows
 * the new fragment instances rather than re-attaching the old ones; the fragment list may still
 * be null while the titles load.
 */
public class ViewPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> mFragments;
    private List<String> mTitles;

    public ViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.mFragments = fragments;
    }

    public void setList(List<String> titles) {
        this.mTitles = titles;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // Hands out the fragment held in the list; getCount keeps the pager from asking while the
        // list is null.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments == null ? 0 : mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The titles must be set before the tab strip asks for them, with an entry for every
        // position the fragment list has.
        return mTitles.get(position);
    }
}
