/*
 * Wires CorrectActivity's two bound view fields. The constructor looks each id up in the source
 * view and casts it, and unbind clears both fields and the target, so the activity no longer holds
 * the views.
 */
package com.drasato.studybroad.ui.classmodule.correct.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drasato.ielts.teacher.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class CorrectActivity_ViewBinding<T extends CorrectActivity> implements Unbinder {
    protected T target;

    @UiThread
    public CorrectActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, and
        // names the field in the message.
        target.vTaskassignmentParticulars = Utils.findRequiredViewAsType(source, R.id.v_taskassignment_particulars, "field 'vTaskassignmentParticulars'", ViewPager.class);
        target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call to unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.vTaskassignmentParticulars = null;
        target.magicIndicator = null;

        this.target = null;
    }
}
