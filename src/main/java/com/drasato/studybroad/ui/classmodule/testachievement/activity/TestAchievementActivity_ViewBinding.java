/*
 * Wires seven fields of TestAchievementActivity to views of the source layout and attaches click
 * handling to the two picker rows. Each row gets a DebouncingOnClickListener that forwards to
 * target.onClick, so taps arriving in quick succession trigger it only once. Both row views are
 * kept in this object so unbind can remove their listeners, then the fields and target are
 * cleared; a second unbind throws IllegalStateException.
 */
package com.drasato.studybroad.ui.classmodule.testachievement.activity;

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

public class TestAchievementActivity_ViewBinding<T extends TestAchievementActivity> implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  protected T target;

  /**
   * Kept only so unbind can detach the listener from this row.
   */
  private View llChooseTestTypeView;

  private View llChooseLessonView;

  @UiThread
  public TestAchievementActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.tvChooseTestType = Utils.findRequiredViewAsType(source, R.id.tv_choose_test_type, "field 'tvChooseTestType'", TextView.class);
    // Looked up as a plain View first because it is used both for the field and for the click
    // listener; the description names both for the error message.
    View view = Utils.findRequiredView(source, R.id.ll_choose_test_type, "field 'llChooseTestType' and method 'onClick'");
    target.llChooseTestType = Utils.castView(view, R.id.ll_choose_test_type, "field 'llChooseTestType'", LinearLayout.class);
    llChooseTestTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Routes to the same onClick that receives the title-bar clicks, which picks the branch by
        // view id.
        target.onClick(p0);
      }
    });
    target.tvChooseLessonName = Utils.findRequiredViewAsType(source, R.id.tv_choose_lesson_name, "field 'tvChooseLessonName'", TextView.class);
    // The local view variable is reused for the second picker row.
    view = Utils.findRequiredView(source, R.id.ll_choose_lesson, "field 'llChooseLesson' and method 'onClick'");
    target.llChooseLesson = Utils.castView(view, R.id.ll_choose_lesson, "field 'llChooseLesson'", LinearLayout.class);
    llChooseLessonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etTestName = Utils.findRequiredViewAsType(source, R.id.et_test_name, "field 'etTestName'", EditText.class);
    target.ivClassJiantou = Utils.findRequiredViewAsType(source, R.id.iv_class_jiantou, "field 'ivClassJiantou'", ImageView.class);
    target.ivLessonJiantou = Utils.findRequiredViewAsType(source, R.id.iv_lesson_jiantou, "field 'ivLessonJiantou'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvChooseTestType = null;
    target.llChooseTestType = null;
    target.tvChooseLessonName = null;
    target.llChooseLesson = null;
    target.etTestName = null;
    target.ivClassJiantou = null;
    target.ivLessonJiantou = null;

    // Detaching the listeners drops the rows' references to the target through the anonymous
    // classes.
    llChooseTestTypeView.setOnClickListener(null);
    llChooseTestTypeView = null;
    llChooseLessonView.setOnClickListener(null);
    llChooseLessonView = null;

    this.target = null;
  }
}
