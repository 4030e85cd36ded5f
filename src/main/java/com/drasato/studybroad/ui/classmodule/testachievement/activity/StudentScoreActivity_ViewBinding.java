/*
 * Wires twelve views of a StudentScoreActivity layout into that activity's fields when
 * constructed, and clears them all again in unbind. Each lookup is required: if an id is missing
 * or the view has another type, Utils fails at bind time, and the description string names the
 * field in the error. The binding can be undone only once; after unbind, target is null and a
 * second unbind throws IllegalStateException.
 */
package com.drasato.studybroad.ui.classmodule.testachievement.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.customview.StudentScoreBottomView;
import com.drasato.studybroad.customview.StudentScoreInCaseView;
import com.drasato.studybroad.customview.StudentScoreResultView;
import com.drasato.studybroad.customview.StudentScoreStudentBaseDataView;

public class StudentScoreActivity_ViewBinding<T extends StudentScoreActivity> implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  protected T target;

  /**
   * source is the root view that is searched for every id; target only receives the results.
   */
  @UiThread
  public StudentScoreActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted description text is only used in the error message when the view cannot be found
    // or cast.
    target.studentScoreStudentBaseData = Utils.findRequiredViewAsType(source, R.id.ssbasedata, "field 'studentScoreStudentBaseData'", StudentScoreStudentBaseDataView.class);
    target.studentScoreInCase = Utils.findRequiredViewAsType(source, R.id.ssincase, "field 'studentScoreInCase'", StudentScoreInCaseView.class);
    // llt_join and llt_not_join are two separate containers, bound the same way as the custom
    // score views.
    target.llt_join = Utils.findRequiredViewAsType(source, R.id.llt_join, "field 'llt_join'", LinearLayout.class);
    target.llt_not_join = Utils.findRequiredViewAsType(source, R.id.llt_not_join, "field 'llt_not_join'", LinearLayout.class);
    target.studentScoreResult = Utils.findRequiredViewAsType(source, R.id.ssresult, "field 'studentScoreResult'", StudentScoreResultView.class);
    target.studentScoreBottom = Utils.findRequiredViewAsType(source, R.id.ssbottom, "field 'studentScoreBottom'", StudentScoreBottomView.class);
    // The title-bar views come from the same source, so the activity's layout must contain the
    // title bar ids as well.
    target.titleBarBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'titleBarBack'", ImageView.class);
    target.lltBarRight = Utils.findRequiredViewAsType(source, R.id.llt_bar_right, "field 'lltBarRight'", LinearLayout.class);
    target.titleBarShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'titleBarShare'", ImageView.class);
    target.titleBarChange = Utils.findRequiredViewAsType(source, R.id.iv_change, "field 'titleBarChange'", ImageView.class);
    target.titleBarComplete = Utils.findRequiredViewAsType(source, R.id.tv_bar_complete, "field 'titleBarComplete'", TextView.class);
    target.titleBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_bar_title, "field 'titleBarTitle'", TextView.class);
  }

  /**
   * Nulls every field set in the constructor so the activity no longer holds views from a
   * torn-down layout.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a double unbind, which would otherwise silently pass.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.studentScoreStudentBaseData = null;
    target.studentScoreInCase = null;
    target.llt_join = null;
    target.llt_not_join = null;
    target.studentScoreResult = null;
    target.studentScoreBottom = null;
    target.titleBarBack = null;
    target.lltBarRight = null;
    target.titleBarShare = null;
    target.titleBarChange = null;
    target.titleBarComplete = null;
    target.titleBarTitle = null;

    // Cleared last, after the fields, so the guard above trips on any later call.
    this.target = null;
  }
}
