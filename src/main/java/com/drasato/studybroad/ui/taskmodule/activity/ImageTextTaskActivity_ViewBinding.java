/*
 * Connects ImageTextTaskActivity's annotated fields to views found under a source view. It routes
 * clicks on the subject row, document row and correction toggle to the activity's onClick through
 * ButterKnife's debouncing listener. unbind() nulls those fields and detaches the listeners again.
 */
package com.drasato.studybroad.ui.taskmodule.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drasato.ielts.teacher.R;

public class ImageTextTaskActivity_ViewBinding<T extends ImageTextTaskActivity> implements Unbinder {
  protected T target;

  /**
   * Keeps each clicked view so unbind() can remove its listener.
   */
  private View view2131755337;

  private View view2131755342;

  private View view2131755346;

  @UiThread
  public ImageTextTaskActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvChooseClassName = Utils.findRequiredViewAsType(source, R.id.tv_choose_class_name, "field 'tvChooseClassName'", TextView.class);
    target.tvChooseSubjectName = Utils.findRequiredViewAsType(source, R.id.tv_choose_subject_name, "field 'tvChooseSubjectName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_choose_subject, "field 'llChooseSubject' and method 'onClick'");
    target.llChooseSubject = Utils.castView(view, R.id.ll_choose_subject, "field 'llChooseSubject'", LinearLayout.class);
    view2131755337 = view;
    // The debouncing listener drops a click that arrives right after another one, then forwards
    // the click to target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etJobName = Utils.findRequiredViewAsType(source, R.id.et_job_name, "field 'etJobName'", EditText.class);
    target.llClassRemark = Utils.findRequiredViewAsType(source, R.id.ll_class_remark, "field 'llClassRemark'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_select_datum, "field 'llSelectDatum' and method 'onClick'");
    target.llSelectDatum = Utils.castView(view, R.id.ll_select_datum, "field 'llSelectDatum'", LinearLayout.class);
    view2131755342 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvSelectDatum = Utils.findRequiredViewAsType(source, R.id.tv_select_datum, "field 'tvSelectDatum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_ifcorrect_select, "field 'ivIfcorrectSelect' and method 'onClick'");
    target.ivIfcorrectSelect = Utils.castView(view, R.id.iv_ifcorrect_select, "field 'ivIfcorrectSelect'", ImageView.class);
    view2131755346 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivChooseClass = Utils.findRequiredViewAsType(source, R.id.iv_choose_class_, "field 'ivChooseClass'", ImageView.class);
    target.ivDetumType = Utils.findRequiredViewAsType(source, R.id.iv_detum_type, "field 'ivDetumType'", ImageView.class);
    target.tvTeacherName = Utils.findRequiredViewAsType(source, R.id.tv_teacherName, "field 'tvTeacherName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvChooseClassName = null;
    target.tvChooseSubjectName = null;
    target.llChooseSubject = null;
    target.etJobName = null;
    target.llClassRemark = null;
    target.llSelectDatum = null;
    target.tvSelectDatum = null;
    target.ivIfcorrectSelect = null;
    target.ivChooseClass = null;
    target.ivDetumType = null;
    target.tvTeacherName = null;

    // Detaching listeners stops the removed views from holding a reference back to the activity
    // through the click callback.
    view2131755337.setOnClickListener(null);
    view2131755337 = null;
    view2131755342.setOnClickListener(null);
    view2131755342 = null;
    view2131755346.setOnClickListener(null);
    view2131755346 = null;

    this.target = null;
  }
}
