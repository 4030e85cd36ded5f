/*
 * Wires the views of a test-achievement share activity into that activity's fields and sends
 * clicks on one layout to the activity's onClick. The constructor looks up each view by resource
 * ID inside the given source view and assigns it to the target. unbind reverses this: it clears
 * those fields, detaches the click listener and drops the target. It must follow construction and
 * may run only once, because a second call finds the target already cleared and throws.
 */
package com.drasato.studybroad.ui.classmodule.testachievement.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.customview.ExpandableTextView;
import com.drasato.studybroad.customview.RecordListView;

public class TestAchievementShareActivity_ViewBinding<T extends TestAchievementShareActivity> implements Unbinder {
  protected T target;

  /**
   * Keeps the clickable view so unbind can remove the listener that the constructor attaches.
   */
  private View llChangeTestView;

  @UiThread
  public TestAchievementShareActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.tvTestName = Utils.findRequiredViewAsType(source, R.id.tv_test_name, "field 'tvTestName'", TextView.class);
    target.tvTestType = Utils.findRequiredViewAsType(source, R.id.tv_test_type, "field 'tvTestType'", TextView.class);
    target.tvTestLesson = Utils.findRequiredViewAsType(source, R.id.tv_test_lesson, "field 'tvTestLesson'", TextView.class);
    target.tvTestTeacherName = Utils.findRequiredViewAsType(source, R.id.tv_test_teacher_name, "field 'tvTestTeacherName'", TextView.class);
    target.taskContent = Utils.findRequiredViewAsType(source, R.id.task_content, "field 'taskContent'", TextView.class);
    target.expandText = Utils.findRequiredViewAsType(source, R.id.expand_text, "field 'expandText'", TextView.class);
    target.tvTestContent = Utils.findRequiredViewAsType(source, R.id.tv_test_content, "field 'tvTestContent'", ExpandableTextView.class);
    target.lvTestStudent = Utils.findRequiredViewAsType(source, R.id.lv_test_student, "field 'lvTestStudent'", RecordListView.class);
    View view;
    // The untyped lookup is used because the same view serves two purposes: it is cast for the
    // field and it also receives the listener.
    view = Utils.findRequiredView(source, R.id.ll_change_test, "field 'llChangeTest' and method 'onClick'");
    target.llChangeTest = Utils.castView(view, R.id.ll_change_test, "field 'llChangeTest'", LinearLayout.class);
    llChangeTestView = view;
    // Butter Knife's debouncing listener drops rapid repeat clicks before they are forwarded to
    // target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTestLessontime = Utils.findRequiredViewAsType(source, R.id.tv_test_lessontime, "field 'tvTestLessontime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared, so a repeated unbind fails fast
    // instead of touching stale views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTestName = null;
    target.tvTestType = null;
    target.tvTestLesson = null;
    target.tvTestTeacherName = null;
    target.taskContent = null;
    target.expandText = null;
    target.tvTestContent = null;
    target.lvTestStudent = null;
    target.llChangeTest = null;
    target.tvTestLessontime = null;

    // Clearing the listener removes the anonymous class's reference to target, so the view stops
    // holding the activity once unbinding is done.
    llChangeTestView.setOnClickListener(null);
    llChangeTestView = null;

    this.target = null;
  }
}
