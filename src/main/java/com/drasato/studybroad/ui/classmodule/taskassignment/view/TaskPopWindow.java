/*
 * Builds a small drop-down menu with an image-task entry and a word-task entry. A click on either
 * entry closes the popup and then calls the matching method of the TaskClick held in the public
 * taskClick field, which callers assign after construction. showPopupWindow works as a toggle: it
 * anchors the menu below the given view when hidden and dismisses it when already showing.
 */
package com.drasato.studybroad.ui.classmodule.taskassignment.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.tool.DensityUtil;

public class TaskPopWindow extends PopupWindow {

    /**
     * Root of the inflated popup_window_task layout; the two menu entries are looked up inside it.
     */
    private View conentView;
    /**
     * May stay null, in which case a menu click only dismisses the popup.
     */
    public TaskClick taskClick;
    private String userId;

    /**
     * The layout is inflated with no parent, so the width is set explicitly to 100dp converted to
     * pixels and the height wraps the content.
     */
    public TaskPopWindow(final Activity context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.popup_window_task, null);
        // 设置弹出窗体的View
        this.setContentView(conentView);
        // 设置弹出窗体的宽
        this.setWidth(DensityUtil.getInstance(context)
                .dip2px(100));
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // Focusable plus outside-touchable lets a tap outside the menu close it instead of
        // reaching the screen below.
        this.setOutsideTouchable(true);
        // 刷新状态
        this.update();
        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        TextView image_task = (TextView) conentView
                .findViewById(R.id.image_task);
        TextView word_task = (TextView) conentView
                .findViewById(R.id.word_task);

        image_task.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                // Reports the click to the VdsAgent instrumentation before the menu handles it.
                VdsAgent.onClick(this, v);
                // The popup is closed before the callback runs, so whatever the callback opens
                // does not appear under a still-visible menu.
                dismiss();
                if (TaskPopWindow.this.taskClick != null) {
                    TaskPopWindow.this.taskClick.imageTaskClick();
                }
            }
        });
        word_task.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismiss();
                if (TaskPopWindow.this.taskClick != null) {
                    TaskPopWindow.this.taskClick.wordTaskClick();
                }
            }
        });
    }

    /**
     * Calling this a second time while the menu is visible closes it.
     */
    public void showPopupWindow(View view) {
        // 显示窗口
        if (!this.isShowing()) {
            // 下拉式弹出pop menu
            int xOff = view.getLayoutParams().width / 2;
            // Shown through VdsAgent below the anchor, 10 pixels lower than its bottom edge.
            VdsAgent.showAsDropDown(this, view, xOff, 10);
        } else {
            this.dismiss();
        }
    }

    /**
     * Implemented by the screen that owns the popup; each method matches one menu entry.
     */
    public interface TaskClick {
        public void wordTaskClick();

        public void imageTaskClick();
    }

}
