/*
 * Wires the activity's pager and indicator fields to views found in the given source view, using
 * ButterKnife's findRequiredViewAsType, which fails when an id is missing or has the wrong type.
 * unbind clears both fields again.
 */
package com.drasato.studybroad.ui.classmodule.taskassignment.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.customview.MyViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class TaskAssignmentParticularsActivity_ViewBinding<T extends TaskAssignmentParticularsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public TaskAssignmentParticularsActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.vTaskassignmentParticulars = Utils.findRequiredViewAsType(source, R.id.v_taskassignment_particulars, "field 'vTaskassignmentParticulars'", MyViewPager.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vTaskassignmentParticulars = null;
    target.magicIndicator = null;

    this.target = null;
  }
}
