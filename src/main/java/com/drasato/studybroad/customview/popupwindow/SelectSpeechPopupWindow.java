/*
 * Shows a full-screen dictation popup that feeds cloud speech recognition results into a given
 * MyEditText at its cursor. The constructor creates the SpeechRecognizer and applies parameters
 * before it inflates the layout and wires the clicks. Listening begins through startSpeech or by
 * picking a language row, and onEndOfSpeech restarts it, so dictation keeps running until
 * stopListening is called. The language list and the recording panel swap visibility: tapping
 * rl_speech stops recognition and shows the list, and picking a row sets iyy and ify, reapplies
 * setParam and restarts listening. A tap above pop_layout or on the stop button stops recognition
 * and dismisses the popup.
 */
package com.drasato.studybroad.customview.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.carlos.voiceline.mylibrary.VoiceLineView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.customview.MyEditText;
import com.drasato.studybroad.tool.JsonParser;

public class SelectSpeechPopupWindow extends PopupWindow implements View.OnClickListener{

    private View mMenuView;
    private Activity context;
    private MyEditText et_content;
    private TextView tv_stop_voice,tv_speech;
    private LinearLayout rl_voice;
    private RelativeLayout rl_speech;
    private VoiceLineView iv_record_frequency;
    private ListView lv_speech_type;
    /**
     * yy holds language codes and fy holds accent codes. iyy and ify index into them and are set
     * together from a row of list, so all three arrays must stay in step with the mapping in
     * onItemClick.
     */
    private String[] yy={"zh_cn","en_us"};
    private String[] fy={null,"mandarin","cantonese","lmz","henanese","zh_tw"};
    private String[] list={"普通话","英文","粤语","四川话","河南话","台湾话"};
    /**
     * Both indexes start at 0, so the parameters applied in init are yy[0] with fy[0], which is a
     * null accent.
     */
    private int ify=0,iyy=0;
    // 语音听写
    private SpeechRecognizer mIat;
    private int ret;
    /**
     * The volume drives the VoiceLineView animation. Every result chunk goes to printResult
     * whether or not it is the last one, and errors and events are ignored.
     */
    private RecognizerListener mRecognizerListener=new RecognizerListener() {
        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            iv_record_frequency.setVolume(volume);
        }

        @Override
        public void onBeginOfSpeech() {
        }

        @Override
        public void onEndOfSpeech() {
            // 说完一段后继续监听
            ret = mIat.startListening(mRecognizerListener);
        }

        @Override
        public void onResult(RecognizerResult recognizerResult, boolean isLast) {
            printResult(recognizerResult);
        }

        @Override
        public void onError(SpeechError speechError) {

        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle bundle) {

        }
    };
    /**
     * 初始化监听器。
     */
    private InitListener mInitListener = new InitListener() {

        @Override
        public void onInit(int code) {
        }
    };
    public SelectSpeechPopupWindow(Activity context,MyEditText et_content) {
        super(context);
        this.context=context;
        this.et_content=et_content;
        // init runs first so that mIat exists before any listener can fire. findView must run
        // before setContentView because it creates mMenuView.
        init();
        findView();
        setOnClick();
        this.setContentView(mMenuView);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // This gives a dark translucent backdrop; setAlpha(200) then sets its alpha on the 0–255
        // scale.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
        this.getBackground().setAlpha(200);
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                // A release whose y lies above the top of pop_layout counts as a tap outside the
                // panel. Every touch is consumed by returning true.
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                       mIat.stopListening();
                       dismiss();
                    }
                }
                return true;
            }
        });
    }
    private void findView(){
        mMenuView=((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_add_voice,null);
        rl_voice=(LinearLayout)mMenuView.findViewById(R.id.rl_voice);
        rl_speech=(RelativeLayout)mMenuView.findViewById(R.id.rl_speech);
        iv_record_frequency=(VoiceLineView)mMenuView.findViewById(R.id.iv_record_frequency);
        tv_stop_voice=(TextView)mMenuView.findViewById(R.id.tv_stop_voice);
        tv_speech=(TextView)mMenuView.findViewById(R.id.tv_speech);
        lv_speech_type=(ListView)mMenuView.findViewById(R.id.lv_speech_type);
        ArrayAdapter<String> adapter=new ArrayAdapter<>(context, R.layout.item_speech, list);
        lv_speech_type.setAdapter(adapter);
        lv_speech_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                VdsAgent.onItemClick(this, adapterView, view, position, id);
                // Row 0 maps to zh_cn with fy[1], row 1 maps to en_us with the null accent fy[0],
                // and rows 2 to 5 map to zh_cn with fy[position]. For example, row 3 gives iyy 0
                // and ify 3. Any other position keeps the previous pair.
                if(position==0){
                    iyy=0;
                    ify=1;
                }else if(position==1){
                    iyy=1;
                    ify=0;
                }else if(position==2){
                    iyy=0;
                    ify=2;
                }else if(position==3){
                    iyy=0;
                    ify=3;
                }else if(position==4){
                    iyy=0;
                    ify=4;
                }else if(position==5){
                    iyy=0;
                    ify=5;
                }
                // The new parameters are applied before listening restarts. Then the recording
                // panel replaces the list and tv_speech shows the chosen label.
                setParam();
                ret = mIat.startListening(mRecognizerListener);
                rl_voice.setVisibility(View.VISIBLE);
                lv_speech_type.setVisibility(View.GONE);
                tv_speech.setText(list[position]);
            }
        });
    }
    private void setOnClick(){
        tv_stop_voice.setOnClickListener(this);
        rl_speech.setOnClickListener(this);
    }
    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()){
            case R.id.rl_speech:
                // Recognition stays stopped while the language list is visible; choosing a row
                // starts it again with new parameters.
                mIat.stopListening();
                lv_speech_type.setVisibility(View.VISIBLE);
                rl_voice.setVisibility(View.GONE);
               break;
            case R.id.tv_stop_voice:
                mIat.stopListening();
                dismiss();
                break;
            default:
                break;
        }

    }

    private void init() {
        mIat = SpeechRecognizer.createRecognizer(context, mInitListener);
        setParam();
    }

    private void printResult(RecognizerResult results) {
        String text = JsonParser.parseIatResult(results.getResultString());
        // The text is inserted at the selection start rather than appended. If text is selected,
        // the new text goes in before it and does not replace it.
        int index=et_content.getSelectionStart();
        Editable editable = et_content.getEditableText();
        editable.insert(index, text);
    }
    public void setParam() {
        // 清空参数
        mIat.setParameter("params", null);
        // 设置听写引擎
        mIat.setParameter("engine_type", "cloud");
        // 设置返回结果格式
        mIat.setParameter("result_type", "json");
        // The language and accent come from the current iyy and ify, so a row must set both before
        // this runs.
        mIat.setParameter("language",yy[iyy]);
        mIat.setParameter("accent",fy[ify]);
        // The front and back endpoint silence times are both set to the same large value.
        mIat.setParameter("vad_bos", "8000000");
        // 设置语音后端点:后端点静音检测时间，单位ms
        mIat.setParameter("vad_eos", "8000000");
        // 设置标点符号
        mIat.setParameter("asr_ptt", "1");
    }

    /**
     * Starts dictation with whatever parameters setParam last applied.
     */
    public void startSpeech(){
        ret = mIat.startListening(mRecognizerListener);
    }
}
