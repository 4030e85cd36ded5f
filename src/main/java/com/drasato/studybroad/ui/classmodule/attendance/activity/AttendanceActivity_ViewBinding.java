/*
 * Points the activity's view fields at the views in source, looked up by id. unbind sets them back
 * to null so the activity stops holding them. One binding serves exactly one bind and one unbind.
 */
package com.drasato.studybroad.ui.classmodule.attendance.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.customview.loadmore.LoadMoreListView;

/**
 * Binds the empty label, the refresh layout, the attendance list and the back button, and clears
 * them again in unbind.
 */
public class AttendanceActivity_ViewBinding<T extends AttendanceActivity> implements Unbinder {
  /**
   * Set in the constructor and cleared at the end of unbind; it is this binding's only link to the
   * activity.
   */
  protected T target;

  @UiThread
  public AttendanceActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if source has no view with this id or the view has another type.
    target.tv_nodata = Utils.findRequiredViewAsType(source, R.id.tv_nodata, "field 'tv_nodata'", TextView.class);
    // The quoted field name is used only in the message of the exception thrown when a lookup
    // fails.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.listviewAttendance = Utils.findRequiredViewAsType(source, R.id.listview_attendance, "field 'listviewAttendance'", LoadMoreListView.class);
    target.lay_title_bar_back = Utils.findRequiredViewAsType(source, R.id.lay_title_bar_back, "field 'lay_title_bar_back'", LinearLayout.class);
  }

  /**
   * CallSuper means a subclass that overrides unbind must still call this one.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field set in the constructor is cleared here, so a field added to one list must also
    // be added to the other.
    target.tv_nodata = null;
    target.swipeRefreshLayout = null;
    target.listviewAttendance = null;
    target.lay_title_bar_back = null;

    this.target = null;
  }
}
