/*
 * PopupWindow that fills the screen with a dimmed backdrop and a bottom panel inflated from a
 * layout. The two photo buttons share the caller's click listener, so the caller tells them apart
 * by view id. The cancel button and an up-touch above the panel's top call dismiss here.
 */
package com.drasato.studybroad.customview.popupwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.drasato.ielts.teacher.R;

/**
 * Bottom chooser: take a photo or pick one from the gallery. Those two buttons report to the
 * caller's listener (which dismisses the popup); cancel and a touch above the panel dismiss it.
 */
public class SelectPicPopupWindow extends PopupWindow {

    /**
     * Root of the inflated layout; it also receives the touches used for dismissing.
     */
    private View mMenuView;

    @SuppressLint("InflateParams")
    public SelectPicPopupWindow(Activity context, OnClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.dialog_select_pic, null);
        View btn_take_photo = mMenuView.findViewById(R.id.btn_take_photo);
        View btn_pick_photo = mMenuView.findViewById(R.id.btn_pick_photo);
        View btn_cancel = mMenuView.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismiss();
            }
        });
        // These clicks don't dismiss here; the caller's listener must do it.
        btn_take_photo.setOnClickListener(itemsOnClick);
        btn_pick_photo.setOnClickListener(itemsOnClick);

        this.setContentView(mMenuView);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        // A background is set together with focusable, and the semi-transparent colour dims the
        // screen behind the panel.
        this.setBackgroundDrawable(new ColorDrawable(0xb0000000));

        mMenuView.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Top of the panel in the root's coordinates; anything above it is backdrop.
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                // Only lifting a finger above the panel dismisses; a touch that ends on the panel
                // area does nothing here.
                if (event.getAction() == MotionEvent.ACTION_UP && event.getY() < height) {
                    dismiss();
                }
                // Consumes every touch that reaches the root.
                return true;
            }
        });
    }
}
