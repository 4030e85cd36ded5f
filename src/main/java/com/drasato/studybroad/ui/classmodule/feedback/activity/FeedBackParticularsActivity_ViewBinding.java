/*
 * Binds FeedBackParticularsActivity's view fields to the layout and routes ll_class_feedback
 * clicks to its onClick. unbind() clears those fields again and detaches the click listener.
 */
package com.drasato.studybroad.ui.classmodule.feedback.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drasato.ielts.teacher.R;

public class FeedBackParticularsActivity_ViewBinding<T extends FeedBackParticularsActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listener it set on ll_class_feedback.
   */
  private View view2131755313;

  @UiThread
  public FeedBackParticularsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException naming the field when the id is missing
    // from the layout.
    target.tvFeedbackclassState = Utils.findRequiredViewAsType(source, R.id.tv_feedbackclass_state, "field 'tvFeedbackclassState'", TextView.class);
    target.lvFeedback = Utils.findRequiredViewAsType(source, R.id.lv_feedback, "field 'lvFeedback'", ListView.class);
    view = Utils.findRequiredView(source, R.id.ll_class_feedback, "field 'llClassFeedback' and method 'onClick'");
    target.llClassFeedback = Utils.castView(view, R.id.ll_class_feedback, "field 'llClassFeedback'", LinearLayout.class);
    view2131755313 = view;
    // DebouncingOnClickListener ignores repeat clicks that come too close together, so a double
    // tap does not launch two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.student_ll_class_feedback = Utils.findRequiredViewAsType(source, R.id.student_ll_class_feedback, "field 'student_ll_class_feedback'", LinearLayout.class);
    target.student_tv_feedbackclass_state = Utils.findRequiredViewAsType(source, R.id.student_tv_feedbackclass_state, "field 'student_tv_feedbackclass_state'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvFeedbackclassState = null;
    target.lvFeedback = null;
    target.llClassFeedback = null;
    target.student_ll_class_feedback = null;
    target.student_tv_feedbackclass_state = null;

    view2131755313.setOnClickListener(null);
    view2131755313 = null;

    this.target = null;
  }
}
