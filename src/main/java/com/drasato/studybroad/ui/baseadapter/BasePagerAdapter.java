/*
 * Base PagerAdapter whose subclasses only build the page view for a position. instantiateItem tags
 * each view with its position, makes the adapter its click listener and adds it to the ViewPager.
 * onClick reads the tag back to report the page to an optional OnPageClickListener. The view
 * itself is the page key, which isViewFromObject compares by identity.
 */
package com.drasato.studybroad.ui.baseadapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public abstract class BasePagerAdapter extends PagerAdapter implements View.OnClickListener {

  private OnPageClickListener mListener;

  public BasePagerAdapter() {
  }

  public BasePagerAdapter(OnPageClickListener listener) {
    mListener = listener;
  }

  public abstract View instantiateItemView(int position);

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    View view = instantiateItemView(position);
    // onClick casts this tag back to Integer, so subclasses must not replace the view's tag.
    view.setTag(position);
    view.setOnClickListener(this);
    ((ViewPager) container).addView(view, 0);
    return view;
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    return view == object;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    ((ViewPager) container).removeView((View) object);
  }

  @Override
  @Instrumented
  public void onClick(View view) {
    VdsAgent.onClick(this, view);
    if (mListener != null) {
      mListener.onPageClick(view, (Integer) view.getTag());
    }
  }


  public void setOnPageClickListener(OnPageClickListener listener) {
    this.mListener = listener;
  }

  public interface OnPageClickListener {
    void onPageClick(View view, int position);
  }
}
