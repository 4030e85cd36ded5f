package com.drasato.studybroad.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.AppRun;
import com.drasato.studybroad.network.Constants;
import com.drasato.studybroad.share.ShareActivity;
import com.drasato.studybroad.share.ShareModle;
import com.drasato.studybroad.ui.splash.activity.SplashActivity;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageWebView.class)
public class WebViewActivityTest extends AppRun {

    private Activity awaitTitle(final Activity web, final String title) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return texts(web).contains(title);
            }
        });
        return web;
    }

    @Test
    public void theLaunchAdsTapOpensItsPageTitledWithThePagesTitle() throws Exception {
        final Activity ad = next(Robolectric.buildActivity(SplashActivity.class).setup().get());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ad.findViewById(R.id.count_down_time_tv).getVisibility() == View.VISIBLE;
            }
        });
        ad.findViewById(R.id.pic_splash_ll).performClick();
        Activity web = next(ad);
        String page = web.getIntent().getStringExtra("loadUrl");
        String title = null;
        for (JsonElement e : server.store().getAsJsonArray("ads")) {
            if (e.getAsJsonObject().get("webUrl").getAsString().equals(page)) {
                title = e.getAsJsonObject().get("title").getAsString();
            }
        }
        awaitTitle(web, title);
        web.findViewById(R.id.lay_title_bar_back).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void aLeCiReportKeepsItsBarWhenThePageHasNoTitleAndIsShared() throws Exception {
        // as a class's LeCi group report opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("loadUrl", Constants.Leci_Url_base + "/hudong/rank.html?app=1&teamId=88")
                .putExtra("loadType", 1).putExtra("parameter", "teamId=88");
        Activity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !dialog().isShowing(); // 正在加载... closes when the page has finished
            }
        });
        assertEquals("", ((TextView) web.findViewById(R.id.tv_title_bar_title)).getText().toString());
        assertTrue(texts(web).contains("分享"));
        web.findViewById(R.id.lay_bar_right).performClick();
        Intent share = shadowOf(web).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        ShareModle model = (ShareModle) share.getSerializableExtra("sharemodel");
        assertEquals(Constants.Leci_Url_base + "/hudong/rank.html?teamId=88", model.actionUrl);
    }
}
