/*
 * Fills two view fields of the target from the source view in the constructor; unbind nulls both
 * and then drops the target, so one binding serves exactly one bind and one unbind.
 */
package com.drasato.studybroad.ui.mymodule.modifyphone;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drasato.ielts.teacher.R;

/**
 * Binds the phone input and the confirm button, and clears them again in unbind.
 */
public class ModifyPhoneActivity_ViewBinding<T extends ModifyPhoneActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ModifyPhoneActivity_ViewBinding(T target, View source) {
    // Stored so that unbind can later clear the fields of this same target.
    this.target = target;

    // Each lookup throws if source has no view with this id or the view has another type.
    target.edit_phone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'edit_phone'", EditText.class);
    target.tv_sure = Utils.findRequiredViewAsType(source, R.id.tv_sure, "field 'tv_sure'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The fields are reached through the local copy, so clearing this.target last does not lose
    // them.
    target.edit_phone = null;
    target.tv_sure = null;

    this.target = null;
  }
}
