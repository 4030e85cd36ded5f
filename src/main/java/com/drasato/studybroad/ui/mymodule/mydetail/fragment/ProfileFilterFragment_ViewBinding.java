/*
 * Looks up the five views that ProfileFilterFragment needs inside the given root view, assigns
 * them to the fragment's fields, and clears those fields again on unbind.
 */
package com.drasato.studybroad.ui.mymodule.mydetail.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drasato.ielts.teacher.R;

/**
 * 自动生成的ViewBinding类
 */
public class ProfileFilterFragment_ViewBinding<T extends ProfileFilterFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ProfileFilterFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws with the quoted field name in its message when the id is
    // missing from the layout or the view has another type.
    target.gv_file_type = Utils.findRequiredViewAsType(source, R.id.gv_file_type, "field 'gv_file_type'", GridView.class);
    target.gv_year = Utils.findRequiredViewAsType(source, R.id.gv_year, "field 'gv_year'", GridView.class);
    target.rlt_subject = Utils.findRequiredViewAsType(source, R.id.rlt_subject, "field 'rlt_subject'", RelativeLayout.class);
    target.gv_subject = Utils.findRequiredViewAsType(source, R.id.gv_subject, "field 'gv_subject'", GridView.class);
    target.rlt_year = Utils.findRequiredViewAsType(source, R.id.rlt_year, "field 'rlt_year'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call fails here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.gv_file_type = null;
    target.gv_year = null;
    target.rlt_subject = null;
    target.gv_subject = null;
    target.rlt_year = null;

    this.target = null;
  }
}
