/*
 * Binds ClassMemberActivity's twelve view fields: the constructor looks each one up by id in the
 * source view and casts it to the field's type, and unbind sets them all back to null and drops
 * the activity reference. A binding can be cleared once; a second unbind throws.
 */
package com.drasato.studybroad.ui.classmodule.classmember.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.customview.MttGridView;

public class ClassMemberActivity_ViewBinding<T extends ClassMemberActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ClassMemberActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not of the requested type;
    // the quoted text names the field in that error.
    target.gv_teacher = Utils.findRequiredViewAsType(source, R.id.gv_teacher, "field 'gv_teacher'", MttGridView.class);
    target.gv_stu_manager = Utils.findRequiredViewAsType(source, R.id.gv_stu_manager, "field 'gv_stu_manager'", MttGridView.class);
    target.gv_student = Utils.findRequiredViewAsType(source, R.id.gv_student, "field 'gv_student'", MttGridView.class);
    target.gv_zhaun_student = Utils.findRequiredViewAsType(source, R.id.gv_zhaun_student, "field 'gv_zhaun_student'", MttGridView.class);
    target.tv_teacher = Utils.findRequiredViewAsType(source, R.id.tv_teacher, "field 'tv_teacher'", TextView.class);
    target.tv_stu_manager = Utils.findRequiredViewAsType(source, R.id.tv_stu_manager, "field 'tv_stu_manager'", TextView.class);
    target.tv_student = Utils.findRequiredViewAsType(source, R.id.tv_student, "field 'tv_student'", TextView.class);
    target.tv_zhau_student = Utils.findRequiredViewAsType(source, R.id.tv_zhau_student, "field 'tv_zhau_student'", TextView.class);
    target.ll_teacher = Utils.findRequiredViewAsType(source, R.id.ll_teacher, "field 'll_teacher'", LinearLayout.class);
    target.ll_stu_manager = Utils.findRequiredViewAsType(source, R.id.ll_stu_manager, "field 'll_stu_manager'", LinearLayout.class);
    target.ll_student = Utils.findRequiredViewAsType(source, R.id.ll_student, "field 'll_student'", LinearLayout.class);
    target.ll_zhaun_student = Utils.findRequiredViewAsType(source, R.id.ll_zhaun_student, "field 'll_zhaun_student'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after a previous unbind, so unbinding twice fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.gv_teacher = null;
    target.gv_stu_manager = null;
    target.gv_student = null;
    target.gv_zhaun_student = null;
    target.tv_teacher = null;
    target.tv_stu_manager = null;
    target.tv_student = null;
    target.tv_zhau_student = null;
    target.ll_teacher = null;
    target.ll_stu_manager = null;
    target.ll_student = null;
    target.ll_zhaun_student = null;

    // Dropping the activity reference lets the activity be collected and arms the check above.
    this.target = null;
  }
}
