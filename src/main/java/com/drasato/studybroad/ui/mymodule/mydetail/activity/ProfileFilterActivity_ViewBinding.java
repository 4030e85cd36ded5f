/*
 * Fills the target's tab strip and pager fields from the source view when constructed, and clears
 * them again in unbind, which also drops the target so that unbind can run only once.
 */
package com.drasato.studybroad.ui.mymodule.mydetail.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drasato.ielts.teacher.R;
import com.flyco.tablayout.SlidingTabLayout;

/**
 * Binds the tab strip and the pager of the filter screen, and clears them again in unbind.
 */
public class ProfileFilterActivity_ViewBinding<T extends ProfileFilterActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ProfileFilterActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if source has no view with this id or the view has another type.
    target.stl_tab = Utils.findRequiredViewAsType(source, R.id.stl_tab, "field 'stl_tab'", SlidingTabLayout.class);
    // The quoted text names the field in the message thrown when the lookup fails.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Only these two fields are touched; the rest of the target is left as it is.
    target.stl_tab = null;
    target.viewPager = null;

    this.target = null;
  }
}
