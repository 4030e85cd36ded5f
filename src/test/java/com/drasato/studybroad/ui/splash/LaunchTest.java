package com.drasato.studybroad.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.AppRun;
import com.drasato.studybroad.manage.AppConfig;
import com.drasato.studybroad.tool.CodeUtil;
import com.drasato.studybroad.ui.MainActivity;
import com.drasato.studybroad.ui.splash.activity.AdvertisementActivity;
import com.drasato.studybroad.ui.splash.activity.GuidPageActivity;
import com.drasato.studybroad.ui.splash.activity.LoginActivity;
import com.drasato.studybroad.ui.splash.activity.SplashActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppRun {

    private Dialog awaitDialog() throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return dialog() != null && dialog().isShowing();
            }
        });
        return dialog();
    }

    @Test
    public void newInstallShowsTheAdWithItsCountdownThenTheGuideThenSignIn() throws Exception {
        final Activity ad = next(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertTrue(ad instanceof AdvertisementActivity);
        final TextView countdown = ad.findViewById(R.id.count_down_time_tv);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return countdown.getText().toString().equals("跳过 1");
            }
        });

        Activity guide = next(ad);
        assertTrue(guide instanceof GuidPageActivity);
        click(guide.getWindow().getDecorView(), "跳过");
        assertTrue(next(guide) instanceof LoginActivity);
    }

    @Test
    public void backOnTheSplashOrDuringTheAdsCountdownOpensNothingAfterIt() throws Exception {
        Activity left;
        synchronized (server) { // back before its checks are answered
            left = Robolectric.buildActivity(SplashActivity.class).setup().get();
            left.onBackPressed();
        }
        for (int step = 0; step < 40; step++) {
            waitFor(ANSWERED);
            Thread.sleep(25);
        }
        assertNull(shadowOf(left).getNextStartedActivity());

        Activity ad = next(Robolectric.buildActivity(SplashActivity.class).setup().get());
        final TextView countdown = ad.findViewById(R.id.count_down_time_tv);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return countdown.getText().toString().equals("跳过 2");
            }
        });
        ad.onBackPressed();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertNull(shadowOf(ad).getNextStartedActivity());
    }

    @Test
    public void aNoticeForOnceIsShownOnlyOnce() throws Exception {
        server.store().add("notice", new JsonParser().parse("{\"jump_type\":2,\"is_remind\":1,\"id\":7,"
                + "\"body\":\"周五校区停电\",\"jump_url\":\"http://launch.example/notice.html\","
                + "\"remind_type\":\"1\",\"button\":\"查看\",\"title\":\"放假通知\"}"));
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog notice = awaitDialog();
        assertTrue(texts(notice.getWindow().getDecorView()).contains("周五校区停电"));
        click(notice.getWindow().getDecorView(), "查看");
        Intent browser = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://launch.example/notice.html", browser.getDataString());

        Activity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(next(again) instanceof AdvertisementActivity);
    }

    @Test
    public void aNoticeOfAnotherKindClosesOnItsButtonAndTheAppGoesOn() throws Exception {
        server.store().add("notice", new JsonParser().parse("{\"jump_type\":1,\"is_remind\":1,\"id\":8,"
                + "\"body\":\"新学期课表已发布\",\"jump_url\":\"\",\"remind_type\":\"2\",\"button\":\"知道了\","
                + "\"title\":\"通知\"}"));
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog notice = awaitDialog();
        click(notice.getWindow().getDecorView(), "知道了");
        assertFalse(notice.isShowing());
        assertTrue(next(splash) instanceof AdvertisementActivity);
    }

    @Test
    public void aNewerVersionIsOfferedOptionallyOrForced() throws Exception {
        JsonObject version = server.store().getAsJsonObject("version");
        version.addProperty("Version", "9.0.0");
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog offer = awaitDialog();
        assertTrue(texts(offer.getWindow().getDecorView()).contains("新版本提示"));
        click(offer.getWindow().getDecorView(), "下次再说");
        assertTrue(next(splash) instanceof AdvertisementActivity);

        version.addProperty("UpdateType", "0");
        Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog forced = awaitDialog();
        assertTrue(texts(forced.getWindow().getDecorView()).contains("立即更新"));
        assertFalse(texts(forced.getWindow().getDecorView()).contains("下次再说"));
    }

    @Test
    public void aSavedUserGoesStraightToTheMainScreen() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("first_pref", 0).edit()
                .putBoolean("first_pref", false).commit();
        AppConfig config = AppConfig.getConfig(RuntimeEnvironment.getApplication());
        config.setUserName("zhanghui@school.example");
        config.setUserPass(CodeUtil.Encode("teach123"));

        Activity ad = next(Robolectric.buildActivity(SplashActivity.class).setup().get());
        final TextView countdown = ad.findViewById(R.id.count_down_time_tv);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return countdown.isShown();
            }
        });
        countdown.performClick();
        assertTrue(next(ad) instanceof MainActivity);
    }
}
