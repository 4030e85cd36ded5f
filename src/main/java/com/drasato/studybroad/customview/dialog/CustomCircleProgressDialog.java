/*
 * Shows a full-window circular progress dialog for a download. A foreground ring is advanced by
 * callers from 0 to 100 over a background ring held at full, with an optional centre title and a
 * cancel view whose listener the caller supplies.
 */
package com.drasato.studybroad.customview.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.drasato.ielts.teacher.R;

public class CustomCircleProgressDialog extends Dialog {
    TextView title;
    private static final String TAG = "CustomDatePickerDialog";
    private OriRoundProgressBar mRoundProgressBar;
    private OriRoundProgressBar mmRoundProgressBarBg;
    private Activity context;
    private TextView mTvCancle;

    public Context getActivityContext() {
        return context;
    }

    public CustomCircleProgressDialog(Activity context) {
        super(context, R.style.transparentFrameWindowNoPaddingStyle);
        setContentView(R.layout.dialog_circle_progress);
        this.context = context;
        initView();
    }

    /**
     * Lets callers pass their own layout; it must contain the progress, background and cancel ids
     * that initView looks up, though it need not contain the title view.
     */
    public CustomCircleProgressDialog(Activity context, int layoutId) {
        super(context, R.style.transparentFrameWindowNoPaddingStyle);
        setContentView(layoutId);
        this.context = context;
        initView();
    }

    private void initView() {
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // Sets the window's y offset to the display height, with x at zero, before the size is set
        // to fill the screen.
        wl.y = context.getWindowManager().getDefaultDisplay().getHeight();
        // 以下这两句是为了保证按钮可以水平满屏
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.MATCH_PARENT;
        this.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        this.setCanceledOnTouchOutside(true);
        // Runs after setCanceledOnTouchOutside(true), so neither the back key nor an outside touch
        // cancels the dialog; closing is left to the caller, for example from the cancel listener.
        this.setCancelable(false);
        mRoundProgressBar = (OriRoundProgressBar) findViewById(R.id.rp_progress);
        mRoundProgressBar.setMax(100);
        mRoundProgressBar.setProgress(0);

        mmRoundProgressBarBg = (OriRoundProgressBar) findViewById(R.id.rp_bg);
        // The background ring is drawn fully filled, so the foreground ring shows progress over a
        // complete track.
        mmRoundProgressBarBg.setProgress(100);
        title = (TextView) findViewById(com.jimmy.common.R.id.title);
        mTvCancle = (TextView) findViewById(R.id.tv_cancle_download);

    }

    public void setCancleListener(View.OnClickListener mCancleListener) {
        mTvCancle.setOnClickListener(mCancleListener);
    }

    /**
     * Progress uses the 0 to 100 scale set in initView, so callers pass a percentage.
     */
    public void updateProgess(int progress) {
        mRoundProgressBar.setProgress(progress);
    }

    public void setCenterTitle(String centerTitle) {
        // The title view uses another module's id and a custom layout may not contain it, so null
        // is checked before setting text.
        if (title != null && centerTitle != null) {
            title.setText(centerTitle);
        }
    }

}
