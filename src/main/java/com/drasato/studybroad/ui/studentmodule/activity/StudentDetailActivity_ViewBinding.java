/*
 * Binds the views of a student detail screen to the fields of a StudentDetailActivity and later
 * releases them. The constructor looks up each required view by id in the given root and stores it
 * on the target. unbind sets the same fields back to null and drops the target, so each binding
 * can be released only once.
 */
package com.drasato.studybroad.ui.studentmodule.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.customview.UserImageView;

/**
 * Holds the target so unbind can reach the same activity fields; a null here means the bindings
 * have already been released.
 */
public class StudentDetailActivity_ViewBinding<T extends StudentDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public StudentDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type, and the quoted
    // text names the field in that error.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    target.rl_icon = Utils.findRequiredViewAsType(source, R.id.rl_icon, "field 'rl_icon'", UserImageView.class);
    target.ivGender = Utils.findRequiredViewAsType(source, R.id.iv_gender, "field 'ivGender'", ImageView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_content, "field 'mListView'", ListView.class);
    target.tv_record = Utils.findRequiredViewAsType(source, R.id.tv_record, "field 'tv_record'", TextView.class);
    target.mFreePhone = Utils.findRequiredViewAsType(source, R.id.ll_phone, "field 'mFreePhone'", LinearLayout.class);
    target.ll_student_info_rate = Utils.findRequiredViewAsType(source, R.id.ll_student_info_rate, "field 'll_student_info_rate'", LinearLayout.class);
    target.tv_attendance_rate = Utils.findRequiredViewAsType(source, R.id.tv_attendance_rate, "field 'tv_attendance_rate'", TextView.class);
    target.tv_delivery_rate = Utils.findRequiredViewAsType(source, R.id.tv_delivery_rate, "field 'tv_delivery_rate'", TextView.class);
    target.tv_task_rate = Utils.findRequiredViewAsType(source, R.id.tv_task_rate, "field 'tv_task_rate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call ends here, because the last step of this method clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvName = null;
    target.tvNumber = null;
    target.rl_icon = null;
    target.ivGender = null;
    target.mListView = null;
    target.tv_record = null;
    target.mFreePhone = null;
    target.ll_student_info_rate = null;
    target.tv_attendance_rate = null;
    target.tv_delivery_rate = null;
    target.tv_task_rate = null;

    this.target = null;
  }
}
