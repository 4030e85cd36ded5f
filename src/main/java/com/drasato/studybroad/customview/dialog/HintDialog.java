/*
 * Shows a confirmation dialog with a title, a message and two buttons, and forwards the button
 * taps to a DialogCallBack given at construction. The constructors only store the texts; the views
 * are inflated and filled in onCreate, which runs when the dialog is first shown.
 */
package com.drasato.studybroad.customview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.drasato.ielts.teacher.R;

public class HintDialog extends Dialog {


    private Context context;
    private String hintTitle;
    private String hintContext;
    private String hintOk;
    private String hintCancel;
    private DialogCallBack dd;
    private TextView dialog_hint_title;
    private TextView dialog_hint_context;
    private TextView Ok;
    private TextView Cancel;

    /**
     * Callback for the two buttons. Neither button dismisses the dialog, so the implementation
     * must do that when needed.
     */
    public interface DialogCallBack {
        void OkDown();

        void CancleDown();
    }
    /**
     * Stores only the message, so the title and both button texts stay null, and onCreate shows
     * them as empty text.
     */
    public HintDialog(Context context, int myDialog, final DialogCallBack dialogCallBack, String hint) {
            super(context, myDialog);
            this.context=context;
            this.hintContext = hint;
            this.dd=dialogCallBack;

    }
    public HintDialog(Context context, int theme, final DialogCallBack dialogcallback, String hintTitle, String hintContext, String hintOk, String hintCancel) {
        super(context, theme);
        this.context=context;
        this.hintTitle = hintTitle;
        this.hintContext = hintContext;
        this.hintOk = hintOk;
        this.hintCancel = hintCancel;
        this.dd=dialogcallback;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views exist only from here on, so the stored strings are applied now rather than in
        // the constructors.
        setContentView(R.layout.dialog_hint);
        dialog_hint_title=(TextView) findViewById(R.id.dialog_hint_title);
        dialog_hint_context=(TextView) findViewById(R.id.dialog_hint_context);
        dialog_hint_title.setText(hintTitle);
        dialog_hint_context.setText(hintContext);
        Ok=(TextView) findViewById(R.id.btOK);
        Cancel=(TextView) findViewById(R.id.btCancel);
        Cancel.setText(hintCancel);
        Ok.setText(hintOk);
        Ok.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The callback is not null-checked, so either constructor must receive a non-null
                // one.
                dd.OkDown();
            }
        });
        Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dd.CancleDown();
            }
        });
    }
}
