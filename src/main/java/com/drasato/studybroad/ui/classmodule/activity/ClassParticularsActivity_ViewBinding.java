/*
 * Connects the activity's annotated view fields to views inside a layout. The constructor looks up
 * each id in the source view, checks that it is present and of the expected widget type, and
 * stores it in the matching field of the target. unbind sets those fields back to null and drops
 * its reference to the target.
 */
package com.drasato.studybroad.ui.classmodule.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drasato.ielts.teacher.R;

public class ClassParticularsActivity_ViewBinding<T extends ClassParticularsActivity> implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  protected T target;

  @UiThread
  public ClassParticularsActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The description string names the field in the error raised when the id is missing or the
    // view has a different type.
    target.tvClassName = Utils.findRequiredViewAsType(source, R.id.tv_class_name, "field 'tvClassName'", TextView.class);
    target.tvClassNumber = Utils.findRequiredViewAsType(source, R.id.tv_class_number, "field 'tvClassNumber'", TextView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    target.gvClassParticuars = Utils.findRequiredViewAsType(source, R.id.gv_class_particuars, "field 'gvClassParticuars'", GridView.class);
    target.lvClassParticuars = Utils.findRequiredViewAsType(source, R.id.lv_class_particuars, "field 'lvClassParticuars'", ListView.class);
    target.lvTaskFinishStatus = Utils.findRequiredViewAsType(source, R.id.lv_task_finish_status, "field 'lvTaskFinishStatus'", ListView.class);
    target.tvStuCount = Utils.findRequiredViewAsType(source, R.id.tv_stuCount, "field 'tvStuCount'", TextView.class);
    target.tvTaskFinishStatus = Utils.findRequiredViewAsType(source, R.id.tv_task_finish_status, "field 'tvTaskFinishStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws IllegalStateException, because the first call has already cleared
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvClassName = null;
    target.tvClassNumber = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.gvClassParticuars = null;
    target.lvClassParticuars = null;
    target.lvTaskFinishStatus = null;
    target.tvStuCount = null;
    target.tvTaskFinishStatus = null;

    this.target = null;
  }
}
