/*
 * Fills three view fields of the target (a FrameLayout, a SlidingTabLayout and a ViewPager) from
 * the source view when it is constructed, and unbind undoes them. Construction must run on the UI
 * thread, and unbind may run only once.
 */
package com.drasato.studybroad.ui.mymodule.mydetail.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drasato.ielts.teacher.R;
import com.flyco.tablayout.SlidingTabLayout;

/**
 * Binds the search box, the tab strip and the pager of the materials screen, and clears them again
 * in unbind.
 */
public class MyProfileActivity_ViewBinding<T extends MyProfileActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MyProfileActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if source has no view with this id or the view has another type.
    target.fl_search = Utils.findRequiredViewAsType(source, R.id.fl_search, "field 'fl_search'", FrameLayout.class);
    // The field names mStlTab and mViewPager differ from their ids stl_tab and viewPager; the
    // quoted names only appear in the lookup's failure message.
    target.mStlTab = Utils.findRequiredViewAsType(source, R.id.stl_tab, "field 'mStlTab'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Each bound field is nulled so the activity no longer refers to its views after unbinding.
    target.fl_search = null;
    target.mStlTab = null;
    target.mViewPager = null;

    this.target = null;
  }
}
