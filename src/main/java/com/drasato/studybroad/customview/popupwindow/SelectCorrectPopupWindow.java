/*
 * Shows a full-screen dimmed menu with spoken, writing and cancel entries. Cancel closes the popup
 * itself. The spoken and writing entries go to the caller's listener, which has to tell them apart
 * by view id and close the popup if it should go away. A release on the backdrop above pop_layout
 * also closes it.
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
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.drasato.ielts.teacher.R;

public class SelectCorrectPopupWindow extends PopupWindow  {

    private TextView btn_spoken;
    private TextView btn_write;
    private TextView btn_cancel;
    private View mMenuView;

    @SuppressLint("InflateParams")
    public SelectCorrectPopupWindow(Activity context, OnClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.dialog_select_correct, null);
        btn_spoken = (TextView) mMenuView.findViewById(R.id.btn_spoken);
        btn_write = (TextView) mMenuView.findViewById(R.id.btn_write);
        btn_cancel = (TextView) mMenuView.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                // Passes the click to the GrowingIO agent for tracking, then closes the popup.
                VdsAgent.onClick(this, v);
                dismiss();
            }
        });
        btn_spoken.setOnClickListener(itemsOnClick);
        btn_write.setOnClickListener(itemsOnClick);

        this.setContentView(mMenuView);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.MATCH_PARENT);
        // Being focusable lets the back key reach the popup and close it.
        this.setFocusable(true);

        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
        this.getBackground().setAlpha(200);

        mMenuView.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                // Touches are measured in mMenuView coordinates against pop_layout's top edge:
                // only a release above it dismisses, and returning true consumes all touches
                // reaching the root.
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });

    }


}
