/*
 * Drives an MP3Recorder that writes to the given file path, capped at RECORD_MAX_LENGTH
 * milliseconds, and mirrors its callbacks in the popup. Taps on rl_record switch between
 * startRecord and stopRecord by the mIsStop flag. The recorder's listener updates a level image
 * from each decibel value and the elapsed-time text, and keeps the last second count in secondSum.
 * A second tap, the dismiss listener and the max-duration callback all end in stopRecord, which
 * hands the path and secondSum to the RecordInterface.
 */
package com.drasato.studybroad.customview.popupwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.czt.mp3recorder.MP3Recorder;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.TeacherApplication;
import com.drasato.studybroad.minterface.RecordInterface;
import com.drasato.studybroad.tool.StringUtils;

/**
 * Full-screen recorder popup. The first tap on rl_record starts recording, and the next tap stops
 * it, reports the file and duration to the listener, and dismisses. Dismissing while recording
 * stops and reports the same way.
 */
public class SelectRecPopupWindow extends PopupWindow implements View.OnClickListener {

    /**
     * Given to the recorder in milliseconds, that is 180 s, the same limit MAX_LENGTH holds in
     * seconds.
     */
    private static final int RECORD_MAX_LENGTH = 180000;//最大录制180s
    private static final int RECORD_MIN_LENGTH = 45;
    private MP3Recorder mRecorder;
    private TextView tv_hint;
    private TextView tv_count_down;
    private ImageView iv_record_bg;
    private RelativeLayout rl_record;
    private ImageView iv_record_frequency;
    private View mMenuView;
    private String mRecordFilePath;
    /**
     * True while a recording is running, despite the name; onClick and the dismiss listener branch
     * on it.
     */
    private boolean mIsStop;
    /**
     * Last elapsed time in seconds reported by the recorder and sent as the duration on stop; it
     * stays 0 if no update has arrived.
     */
    private int secondSum;
    /**
     * The 180 s limit in seconds, used only to turn the countdown text red near the end.
     */
    private static final int MAX_LENGTH = 180;
    private RecordInterface rclistener;
    private Activity context;

    @SuppressLint("InflateParams")
    public SelectRecPopupWindow(Activity context, String recordFilePath, RecordInterface listener) {
        super(context);
        // context must be assigned before findView, which inflates the layout through it.
        this.context = context;
        this.rclistener = listener;
        this.mRecordFilePath = recordFilePath;
        findView();
        // The recorder is set up at construction, so the first tap only has to start it.
        initRecorder(recordFilePath);
        setOnClick();

        this.setContentView(mMenuView);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.MATCH_PARENT);
        this.setFocusable(true);

        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
        this.getBackground().setAlpha(200);

        mMenuView.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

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
        // Closing the popup by a touch above the panel or by back while recording stops the
        // recording as a tap would, so the listener still gets it.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mIsStop) {
                    stopRecord();
                }
            }
        });

    }

    private void findView() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.dialog_add_record, null);
        tv_hint = mMenuView.findViewById(R.id.tv_hint);
        tv_count_down = mMenuView.findViewById(R.id.tv_count_down);
        iv_record_bg = mMenuView.findViewById(R.id.iv_record_bg);
        iv_record_frequency = mMenuView.findViewById(R.id.iv_record_frequency);
        rl_record = mMenuView.findViewById(R.id.rl_record);
    }

    private void setOnClick() {
        rl_record.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // rl_record is the only view wired to this listener.
        switch (v.getId()) {
            case R.id.rl_record:
                if (!mIsStop) {
                    startRecord();
                } else {
                    stopRecord();
                }
                break;
        }
    }

    private void initRecorder(String mRecordFilePath) {
        mRecorder = MP3Recorder.getInstance();
        // Recorder callbacks go to the inner RecorderListener, which updates this popup's views.
        mRecorder.setRecorderListener(new RecorderListener());
        // 设置输出文件
        mRecorder.init(mRecordFilePath, RECORD_MAX_LENGTH);
    }


    private void startRecord() {
        try {
            // The flag is set only once startRecording returns, so after a failed start the next
            // tap tries to start again.
            mRecorder.startRecording(context);
            mIsStop = true;
            iv_record_bg.setImageResource(R.drawable.icon_listening_pause);
            tv_hint.setText("正在录音,点击图标停止录音");
            tv_count_down.setText("正在录音(0s)");
        } catch (Exception e) {
            e.printStackTrace();
            TeacherApplication.showRemind("请检查设备录音功能是否可用或是否授权录音权限");
        }

    }

    private void stopRecord() {
        // The flag is cleared before dismiss, because dismiss runs the dismiss listener, and a
        // true flag would make it call stopRecord a second time.
        mIsStop = false;
        mRecorder.stopRecording();
        // The listener gets the path passed at construction and the last reported second count.
        rclistener.recordFinish(mRecordFilePath,secondSum);
        dismiss();

    }

    private final class RecorderListener implements MP3Recorder.MP3RecorderListener {

        @Override
        public void onUpdateDecibel(double decibel) {
            // Maps the level onto eight images, icon_record_0 to icon_record_7; 70 dB, for
            // example, is at least 60 but under 75, so it shows icon_record_4.
            if (decibel >= 90.0) {
                iv_record_frequency.setImageResource(R.drawable.icon_record_7);
            } else if (decibel >= 82.5) {
                iv_record_frequency.setImageResource(R.drawable.icon_record_6);
            } else if (decibel >= 75.0) {
                iv_record_frequency.setImageResource(R.drawable.icon_record_5);
            } else if (decibel >= 60.0) {
                iv_record_frequency.setImageResource(R.drawable.icon_record_4);
            } else if (decibel >= 45.0) {
                iv_record_frequency.setImageResource(R.drawable.icon_record_3);
            } else if (decibel >= 30.0) {
                iv_record_frequency.setImageResource(R.drawable.icon_record_2);
            } else if (decibel >= 15.0) {
                iv_record_frequency.setImageResource(R.drawable.icon_record_1);
            } else {
                iv_record_frequency.setImageResource(R.drawable.icon_record_0);
            }
        }

        @Override
        public void onUpdateSound(int milliecond) {

        }

        @Override
        public void onUpdateRecordTime(int second) {
            // Saved on every tick so stopRecord can report the latest length.
            secondSum = second;
            // Turns the text red once fewer than 10 s remain: at 171 s, 180 - 171 = 9 triggers it,
            // at 170 s it does not. Nothing here turns it back.
            if (MAX_LENGTH - second < 10) {
                tv_count_down.setTextColor(context.getResources().getColor(R.color.red_default));
            }
            tv_count_down.setText(StringUtils.secondChangeTime(second));
        }

        @Override
        public void onReachMaxDuration() {
            // Reaching the recorder's limit ends the recording the same way a second tap does,
            // reporting it and closing the popup.
            stopRecord();
        }
    }
}
