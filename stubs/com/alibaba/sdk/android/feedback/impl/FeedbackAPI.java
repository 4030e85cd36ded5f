// Stand-in for Alibaba's feedback SDK FeedbackAPI (not served by any registry): init keeps the
// application context in mContext (the app reads colours through it); openFeedbackActivity opens
// the stand-in's own FeedbackActivity, where a message is written and sent.
package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

public class FeedbackAPI {

    public static Context mContext;

    public static void init(Application application) {
        mContext = application;
    }

    public static void openFeedbackActivity() {
        mContext.startActivity(new Intent(mContext, FeedbackActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
