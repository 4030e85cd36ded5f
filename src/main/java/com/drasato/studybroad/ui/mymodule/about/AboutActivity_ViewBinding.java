/*
 * Keeps the target so that unbind can reach it. The constructor fills the target's tv_version from
 * the source view, and unbind clears that field and then the target, after which this binding is
 * spent.
 */
package com.drasato.studybroad.ui.mymodule.about;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drasato.ielts.teacher.R;

/**
 * Binds the version label of the about screen, and clears it again in unbind.
 */
public class AboutActivity_ViewBinding<T extends AboutActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AboutActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if source has no view with this id or the view has another type.
    target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the field means the activity no longer holds the view once it is unbound.
    target.tv_version = null;

    this.target = null;
  }
}
