/*
 * Looks up each of the fragment's view fields in the given root view and assigns it, then clears
 * those fields again on unbind. The constructor fills every field by resource id and checks its
 * type. unbind nulls the same fields and drops the target, so each instance can be unbound only
 * once.
 */
package com.drasato.studybroad.ui.mymodule.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dtr.settingview.lib.SettingView;
import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.customview.UserImageView;

public class MyFragment_ViewBinding<T extends MyFragment> implements Unbinder {
  /**
   * The fragment whose fields are filled. It becomes null after unbind, which is how a second
   * unbind call is detected.
   */
  protected T target;

  @UiThread
  public MyFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing from source or the
    // view has a different class. The layout must therefore contain all twelve typed views.
    target.rl_icon = Utils.findRequiredViewAsType(source, R.id.rl_icon, "field 'rl_icon'", UserImageView.class);
    target.mSettingView = Utils.findRequiredViewAsType(source, R.id.setting_view, "field 'mSettingView'", SettingView.class);
    target.ll_logout = Utils.findRequiredViewAsType(source, R.id.ll_logout, "field 'll_logout'", LinearLayout.class);
    target.ll_scan = Utils.findRequiredViewAsType(source, R.id.ll_scan, "field 'll_scan'", LinearLayout.class);
    target.ll_my_file = Utils.findRequiredViewAsType(source, R.id.ll_my_file, "field 'll_my_file'", LinearLayout.class);
    target.ll_colllect = Utils.findRequiredViewAsType(source, R.id.ll_colllect, "field 'll_colllect'", LinearLayout.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
    target.tv_total_time = Utils.findRequiredViewAsType(source, R.id.tv_total_time, "field 'tv_total_time'", TextView.class);
    target.tv_delivery_rate = Utils.findRequiredViewAsType(source, R.id.tv_delivery_rate, "field 'tv_delivery_rate'", TextView.class);
    target.tv_task_rate = Utils.findRequiredViewAsType(source, R.id.tv_task_rate, "field 'tv_task_rate'", TextView.class);
    target.ll_class_info = Utils.findRequiredViewAsType(source, R.id.ll_class_info, "field 'll_class_info'", LinearLayout.class);
    // sp_line is looked up as a plain View, so only its presence is checked, not its class.
    target.sp_line = Utils.findRequiredView(source, R.id.sp_line, "field 'sp_line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field lets the fragment stop holding views from a hierarchy that has been torn
    // down.
    target.rl_icon = null;
    target.mSettingView = null;
    target.ll_logout = null;
    target.ll_scan = null;
    target.ll_my_file = null;
    target.ll_colllect = null;
    target.tv_name = null;
    target.tv_address = null;
    target.tv_total_time = null;
    target.tv_delivery_rate = null;
    target.tv_task_rate = null;
    target.ll_class_info = null;
    target.sp_line = null;

    // Cleared last, so that the null check above fires on any later call.
    this.target = null;
  }
}
