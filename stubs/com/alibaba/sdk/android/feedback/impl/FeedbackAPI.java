// Stand-in for Alibaba's feedback SDK FeedbackAPI (not served by any registry): init keeps the
// application context in mContext (the app reads colours through it); there is no feedback
// service, so openFeedbackActivity only shows a toast.
package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;
import android.content.Context;
import android.widget.Toast;

public class FeedbackAPI {

    public static Context mContext;

    public static void init(Application application) {
        mContext = application;
    }

    public static void openFeedbackActivity() {
        Toast.makeText(mContext, "意见反馈", Toast.LENGTH_SHORT).show();
    }
}
