/*
 * Static holder for one dialog and its message view. Show resolves the owning activity from the
 * context and updates the visible dialog if that activity already owns one. Otherwise it closes
 * any old dialog and builds a new spinner-and-text dialog in code. Close dismisses only while the
 * owner is still alive, but always clears both fields. These calls create and touch views, so they
 * belong on the main thread.
 */
package com.drasato.studybroad.customview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The one shared loading dialog: a spinner with a message. Showing again while it is up only
 * changes the message (upload progress ticks call this many times); closing is safe at any time.
 */
public class LodDialogClass {

    private static Dialog sDialog;
    private static TextView sMessage;

    public static void showCustomCircleProgressDialog(Context context, String message) {
        showCustomCircleProgressDialog(context, null, message);
    }

    public static void showCustomCircleProgressDialog(Context context, String title, String message) {
        // ContextWrapper layers are unwrapped, so a wrapper around an activity still works. The
        // application context yields null, and then nothing is shown.
        Activity activity = findActivity(context);
        // A finishing or destroyed activity cannot host a new dialog window.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // A non-empty title goes on its own line above the message.
        String text = TextUtils.isEmpty(title) ? message : title + "\n" + message;
        // The dialog is updated only for the same owner; one still open on another activity is
        // replaced rather than updated.
        if (sDialog != null && sDialog.isShowing() && sDialog.getOwnerActivity() == activity) {
            sMessage.setText(text);
            return;
        }
        // Clearing first means the static fields never refer to two dialogs.
        closeCustomCircleProgressDialog();

        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER_VERTICAL);
        // 20dp of padding, which is 40px at density 2.
        int pad = (int) (20 * activity.getResources().getDisplayMetrics().density);
        content.setPadding(pad, pad, pad, pad);
        content.addView(new ProgressBar(activity));
        sMessage = new TextView(activity);
        sMessage.setPadding(pad, 0, 0, 0);
        sMessage.setText(text);
        content.addView(sMessage);

        sDialog = new Dialog(activity);
        sDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        sDialog.setContentView(content);
        // Recorded so that a later show can match the owner and close can check whether it is
        // destroyed.
        sDialog.setOwnerActivity(activity);
        // Back can still cancel the dialog. The fields then stay set but isShowing turns false, so
        // the next show builds a new dialog.
        sDialog.setCanceledOnTouchOutside(false);
        sDialog.show();
    }

    public static void closeCustomCircleProgressDialog() {
        if (sDialog != null) {
            Activity owner = sDialog.getOwnerActivity();
            // A dialog whose activity is gone has no window left to dismiss from.
            if (sDialog.isShowing() && owner != null && !owner.isDestroyed()) {
                sDialog.dismiss();
            }
            // Cleared even when dismiss was skipped, so a destroyed activity's dialog is not kept.
            sDialog = null;
            sMessage = null;
        }
    }

    private static Activity findActivity(Context context) {
        // The loop ends at the first context that is not a wrapper, and the method then returns
        // null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
