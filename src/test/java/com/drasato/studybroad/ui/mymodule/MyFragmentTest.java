/*
 * Drives the signed-in main screen of a Robolectric-run app against the stub server that AppRun
 * provides, through the 我 tab and each screen its rows open: messages, phone, 乐词 binding,
 * feedback, cache, about, QR card and sign-out. The public static helpers signIn, meTab, row,
 * awaitRow, awaitToast and awaitFinish are shared building blocks: a test first calls signIn for a
 * controller, then meTab for the shown activity, and only then looks rows up by title. Every check
 * polls through waitFor, because the app's network answers arrive on other threads. The server's
 * JSON store is read directly to confirm what each action changed there.
 */
package com.drasato.studybroad.ui.mymodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.AppRun;
import com.drasato.studybroad.manage.AppConfig;
import com.drasato.studybroad.manage.CacheManager;
import com.drasato.studybroad.network.Constants;
import com.drasato.studybroad.tool.AppUtils;
import com.drasato.studybroad.ui.splash.LoginActivityTest;
import com.drasato.studybroad.ui.splash.activity.LoginActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** The "me" tab and the screens it opens, from the signed-in main screen. */
@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest extends AppRun {

    /** Signs in and brings up the main screen, kept under its controller to pause and resume it. */
    public static ActivityController<? extends Activity> signIn(String account, String password) throws Exception {
        // Waits until the login screen has started its next activity; peek leaves the intent in
        // place so that the get below can still consume it.
        final LoginActivity login = LoginActivityTest.signIn(account, password);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(login).peekNextStartedActivity() != null;
            }
        });
        // The consumed intent is the main screen's, and it is built under a controller so callers
        // can later pause and resume it to force a refresh.
        return build(shadowOf(login).getNextStartedActivity());
    }

    @SuppressWarnings("unchecked")
    private static ActivityController<? extends Activity> build(Intent intent) throws ClassNotFoundException {
        // The activity class is loaded by the name in the intent's component, so whatever screen
        // the intent targets gets built; setup takes it through create, start and resume before it
        // is returned.
        return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()),
                intent).setup();
    }

    /** Taps the 我 tab and waits for the teacher's header. */
    public static Activity meTab(ActivityController<? extends Activity> main, final String name) throws Exception {
        // The controller must already have been set up by signIn, so that get returns a live
        // activity with its tabs drawn.
        final Activity activity = main.get();
        click(activity.getWindow().getDecorView(), "我");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The header counts as loaded only once the tab content holds the given name,
                // which comes from the server rather than from a layout default.
                return texts(activity.findViewById(R.id.tab_content)).contains(name);
            }
        });
        return activity;
    }

    /** The settings row of the me tab that shows the title. */
    public static View row(Activity main, String title) {
        ViewGroup rows = main.findViewById(R.id.setting_view);
        // Only the direct children of setting_view are searched, and the first whose texts include
        // the title wins, so a title that is part of another row's text would match that row as
        // well.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (texts(rows.getChildAt(i)).contains(title)) {
                return rows.getChildAt(i);
            }
        }
        // The message lists every text in the settings view, so a renamed or missing row shows
        // what was actually drawn.
        throw new AssertionError("no row " + title + " in " + texts(rows));
    }

    /**
     * Polls because a row's subtitle, such as the binding state, fills in after a server answer;
     * row throws while the row is absent, and waitFor is relied on to keep polling through that.
     */
    public static void awaitRow(final Activity main, final String title, final String subTitle) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return texts(row(main, title)).contains(subTitle);
            }
        });
    }

    /**
     * Compares only the latest toast, so an older toast with the same text from earlier in a test
     * already satisfies this wait.
     */
    public static void awaitToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /**
     * isFinishing turns true as soon as the screen calls finish, so this confirms a successful
     * save without waiting for the activity to be destroyed.
     */
    public static void awaitFinish(final Activity activity) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    /**
     * Looks the teacher up by UID in the stub server's store, so assertions see exactly what the
     * app sent; an unknown UID fails the test with that UID as the message.
     */
    private JsonObject teacher(String uid) {
        for (JsonElement e : server.store().getAsJsonArray("teachers")) {
            if (e.getAsJsonObject().get("UID").getAsString().equals(uid)) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError(uid);
    }

    /**
     * Unlike teacher, returns null when no message has the id, and the deletion check depends on
     * exactly that.
     */
    private JsonObject message(String id) {
        for (JsonElement e : server.store().getAsJsonArray("messages")) {
            if (e.getAsJsonObject().get("MI_ID").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean dotShown(View row) {
        View dot = row.findViewById(R.id.v_red_point);
        // Message rows carry a v_red_point view, while the settings row has none and keeps its dot
        // as its third child; that fallback assumes a row with at least three children.
        return dot != null ? dot.getVisibility() == View.VISIBLE
                : ((ViewGroup) row).getChildAt(2).getVisibility() == View.VISIBLE; // the settings row's dot
    }

    /**
     * Titles are read from freshly built row views rather than from the list's visible children,
     * so rows scrolled out of view are included; each row's first text is taken as its title.
     */
    private static List<String> titles(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(texts(list.getAdapter().getView(i, null, list)).get(0));
        }
        return out;
    }

    @Test
    public void messagesPageNewestFirstAndAreReadAndDeleted() throws Exception {
        // The message list below expects this teacher to have twelve messages on the server, ten
        // per page, with the first two unread.
        ActivityController<? extends Activity> controller = signIn("zhanghui@school.example", "teach123");
        final Activity main = meTab(controller, "张慧");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return dotShown(row(main, "我的消息"));
            }
        });
        // The dot wait above comes first so that the row is tapped only after the unread count has
        // arrived.
        row(main, "我的消息").performClick();
        Activity messages = next(main);
        final ListView list = messages.findViewById(R.id.lv_message);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Ten is the first page's size; the second page, with two more rows, arrives only
                // after scrolling.
                return list.getAdapter().getCount() == 10;
            }
        });
        assertEquals("学员反馈待处理", titles(list).get(0));
        assertEquals("本周教研会通知", titles(list).get(1));
        // Rows 0 and 1 are unread, so the second shows a dot; row 2 is already read and shows
        // none.
        assertTrue(dotShown(list.getAdapter().getView(1, null, list)));
        assertFalse(dotShown(list.getAdapter().getView(2, null, list)));

        // Scrolled to the end, the next page comes.
        list.setSelection(9);
        // Gives the selection time to settle, then calls the scroll listener directly; the cast
        // holds because the list itself implements OnScrollListener, and an idle state at the last
        // row is what asks for the next page.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        ((AbsListView.OnScrollListener) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 12;
            }
        });
        // With ten rows per page, index 11 is the last message of the second page.
        assertEquals("新学期排课确认", titles(list).get(11));

        // Tapping the unread ones marks them read and shows the body.
        list.getAdapter().getView(0, null, list).performClick();
        // Tapping the first unread row opens its detail screen, whose body text proves the right
        // message was loaded.
        Activity detail = next(messages);
        assertTrue(texts(detail).contains("雅思6.5分强化班有两条学员反馈尚未回复。"));
        list.getAdapter().getView(1, null, list).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Both dots have to clear, which shows the list redraws its rows once the read
                // state comes back from the server.
                return !dotShown(list.getAdapter().getView(0, null, list))
                        && !dotShown(list.getAdapter().getView(1, null, list));
            }
        });
        // Message "1" gets an MR_ID only once the server records the read, so a non-null value
        // proves the read reached the store.
        assertFalse(message("1").get("MR_ID").isJsonNull());

        // A long press deletes after the confirm.
        list.getAdapter().getView(11, null, list).performLongClick();
        // The long press on the last row opens a confirm dialog; 确定 deletes at once from the
        // adapter, dropping the count from 12 to 11 before the server has answered.
        click(dialog().getWindow().getDecorView(), "确定");
        assertEquals(11, list.getAdapter().getCount());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return message("13") == null;
            }
        });

        // Back on the me tab, no unread message is left.
        controller.pause().resume();
        // Pausing and resuming the main screen is what makes the me tab ask again for the unread
        // count, so its dot clears only after that.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !dotShown(row(main, "我的消息"));
            }
        });
    }

    @Test
    public void aNewPhoneIsSavedAndAMalformedOneGetsTheTip() throws Exception {
        Activity main = meTab(signIn("zhanghui@school.example", "teach123"), "张慧");
        row(main, "联系电话").performClick();
        Activity phone = next(main);
        EditText edit = phone.findViewById(R.id.edit_phone);
        // The phone field opens filled with the teacher's current number from the stub data.
        assertEquals("13800000001", edit.getText().toString());

        // Seven digits is not a valid phone number, so the tip is shown as a toast and the screen
        // stays open.
        edit.setText("1380000");
        click(phone.getWindow().getDecorView(), "确定");
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

        edit.setText("13911112222");
        click(phone.getWindow().getDecorView(), "确定");
        awaitFinish(phone);
        // A valid number is checked in three places: the server's teacher record, the locally
        // stored config, and the me-tab row, which updates without a pause and resume.
        assertEquals("13911112222", teacher("10001").get("contact_number").getAsString());
        assertEquals("13911112222", AppConfig.getConfig(main).getPhoneNum());
        assertTrue(texts(row(main, "联系电话")).contains("13911112222"));
    }

    @Test
    public void leciIsBoundWithTheCodeSentToThePhoneAndUnbound() throws Exception {
        // This teacher starts with no 乐词 phone, so the row first reads 未绑定.
        ActivityController<? extends Activity> controller = signIn("wanglin@school.example", "teach789");
        Activity main = meTab(controller, "王琳");
        awaitRow(main, "绑定乐词", "未绑定");
        row(main, "绑定乐词").performClick();
        Activity bind = next(main);
        ((EditText) bind.findViewById(R.id.phone_num)).setText("13700000004");
        final TextView getCode = bind.findViewById(R.id.get_code);
        click(bind.getWindow().getDecorView(), "获取验证码");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // After the code is requested, the button counts down from 60 seconds.
                return getCode.getText().toString().equals("重发（60s）");
            }
        });
        // The code the app should accept is read back from the server's store of codes, keyed by
        // phone number.
        String code = server.store().getAsJsonObject("leciCodes").get("13700000004").getAsString();
        // Advancing the main looper 60 seconds runs the countdown to its end, and the button
        // returns to its first label.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals("获取验证码", getCode.getText().toString());

        EditText codeEdit = bind.findViewById(R.id.phone_code);
        // Picks a code certain to differ from the real one: if the real code were 000000 the wrong
        // code would be 111111, otherwise 000000.
        codeEdit.setText(code.equals("000000") ? "111111" : "000000");
        click(bind.getWindow().getDecorView(), "确定");
        awaitToast("验证码错误");
        // A rejected code shows 验证码错误 and leaves the screen open for another try.
        assertFalse(bind.isFinishing());
        codeEdit.setText(code);
        click(bind.getWindow().getDecorView(), "确定");
        awaitFinish(bind);
        assertEquals("13700000004", teacher("10004").get("leciPhone").getAsString());

        // The binding row updates only after the me tab refreshes on resume, which then shows the
        // bound number.
        controller.pause().resume();
        awaitRow(main, "绑定乐词", "13700000004");
        row(main, "绑定乐词").performClick();
        Activity bound = next(main);
        assertTrue(texts(bound).contains("13700000004"));

        assertTrue(texts(bound).contains("更多帮助"));
        // The help bar opens a WebView screen; the test asserts both the URL it loaded and that
        // the stub server actually serves the help page there.
        bound.findViewById(R.id.lay_bar_collect).performClick();
        Activity help = next(bound);
        String url = shadowOf((WebView) help.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals(server.baseUrl() + "/ITS/app/leci/leciHelp.htm", url);
        try (InputStream in = new URL(url).openStream()) {
            // The \A delimiter makes the Scanner return the whole stream as a single token.
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("如何绑定乐词"));
        }

        // Unbinding takes two taps, the screen's button and the matching button in the confirm
        // dialog.
        click(bound.getWindow().getDecorView(), "解绑");
        click(dialog().getWindow().getDecorView(), "解绑");
        awaitFinish(bound);
        // After unbinding, the field is removed from the teacher record rather than set to null.
        assertNull(teacher("10004").get("leciPhone"));
        controller.pause().resume();
        awaitRow(main, "绑定乐词", "未绑定");
    }

    @Test
    public void feedbackIsWrittenAndSentButNotEmpty() throws Exception {
        Activity main = meTab(signIn("zhanghui@school.example", "teach123"), "张慧");
        row(main, "意见反馈").performClick();
        // The feedback screen is started from the application context, not from the main activity,
        // so its intent is taken from the application's shadow.
        Activity feedback = build(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).get();

        click(feedback.getWindow().getDecorView(), "发送");
        // Sending an empty form shows the tip, and the store never gets a feedback array.
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertFalse(server.store().has("feedback"));

        // The form is the first child of the content view, and its first child is the text field
        // that no id reaches.
        ViewGroup form = (ViewGroup) ((ViewGroup) feedback.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("希望课表能显示教室");
        click(feedback.getWindow().getDecorView(), "发送");
        awaitFinish(feedback);
        // The first feedback entry on the server holds exactly the typed text.
        assertEquals("希望课表能显示教室", server.store().getAsJsonArray("feedback").get(0)
                .getAsJsonObject().get("content").getAsString());
    }

    @Test
    public void theCacheUnderOneMegabyteIsShownAndClearedAndAboutShowsTheVersion() throws Exception {
        Activity main = meTab(signIn("zhanghui@school.example", "teach123"), "张慧");
        // A 300 KB file placed in the cache folder keeps the total under one megabyte, so the
        // dialog's size starts with "0.".
        File cached = new File(CacheManager.getInstance().getFileCachePath(), "lesson.pdf");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[300 * 1024]);
        }
        row(main, "清除缓存").performClick();
        View cache = dialog().getWindow().getDecorView();
        assertTrue(dialog().isShowing());
        TextView files = cache.findViewById(R.id.tv_more_exam_info);
        assertEquals(View.VISIBLE, files.getVisibility());
        assertTrue(files.getText().toString(), files.getText().toString().startsWith("资料缓存 0."));

        click(cache, "全部清除");
        // 全部清除 deletes the file itself, and the row shows 0.0 M at once, without a refresh.
        assertFalse(cached.exists());
        assertTrue(texts(row(main, "清除缓存")).contains("0.0 M"));
        row(main, "清除缓存").performClick();
        // A second tap on an empty cache only shows 缓存已清空 instead of opening the dialog again.
        assertEquals("缓存已清空", ShadowToast.getTextOfLatestToast());

        // The about row and the about screen must both show the same V-prefixed version that
        // AppUtils reports.
        String version = "V" + AppUtils.getInstance(main).getVersion();
        assertTrue(texts(row(main, "关于我们")).contains(version));
        row(main, "关于我们").performClick();
        assertTrue(texts(next(main)).contains(version));
    }

    private static String qrText(View page) throws Exception {
        // The code is read from the bitmap behind the page's ImageView, so it checks what is drawn
        // rather than the string the app encoded.
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) page.findViewById(R.id.item_twodimension_iv)).getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        for (int i = 0; i < pixels.length; i++) {
            // Pixels that are exactly 0 count as transparent.
            pixels[i] = pixels[i] == 0 ? 0xffffffff : pixels[i]; // transparent is the white paper
        }
        // A code drawn whole with no noise: read as such, whatever its module size rounds to.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))),
                java.util.Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    /** The pager's page at the position, once the pager has laid it out. */
    private static View page(final ViewPager pager, final int position) throws Exception {
        // A one-element array carries the found view out of the anonymous Callable, which cannot
        // assign a local variable.
        final View[] found = new View[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                for (int i = 0; i < pager.getChildCount(); i++) {
                    // Pages are matched by a tag equal to their position, since the pager's child
                    // order need not follow page order; the wait polls until that page has been
                    // added.
                    if (Integer.valueOf(position).equals(pager.getChildAt(i).getTag())) {
                        found[0] = pager.getChildAt(i);
                    }
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theQrCardShowsAPagePerCodeOnTheServerTimeAndRefreshes() throws Exception {
        Activity main = meTab(signIn("wanglin@school.example", "teach789"), "王琳");
        main.findViewById(R.id.ll_scan).performClick();
        Activity card = next(main);
        final ViewPager pager = card.findViewById(R.id.two_dimension_vp);
        // The adapter is set only once the server time has come back, so the pages are built from
        // it.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return pager.getAdapter() != null;
            }
        });
        // Idling the main looper lets the pager lay out its pages before they are counted and
        // measured.
        ShadowLooper.idleMainLooper();
        assertEquals(2, pager.getAdapter().getCount());
        LinearLayout dots = card.findViewById(R.id.ll_point_group);
        // The indicator row has one dot per page, so two codes mean two dots.
        assertEquals(2, dots.getChildCount());
        // The page in front shows its code and its three texts whole.
        png(card.getWindow().getDecorView(), "qr_card");
        // Each view on the front page must be visible in full on screen: its visible rectangle has
        // to be at least as large as the view itself, so nothing is clipped.
        for (int id : new int[]{R.id.item_twodimension_iv, R.id.item_twodimension_tv, R.id.username_tv, R.id.teacher_school_tv}) {
            View shown = page(pager, 0).findViewById(id);
            android.graphics.Rect seen = new android.graphics.Rect();
            assertTrue(shown.getGlobalVisibleRect(seen) && seen.width() >= shown.getWidth() && seen.height() >= shown.getHeight());
        }
        View page = page(pager, 1);
        assertTrue(texts(page).containsAll(java.util.Arrays.asList("TC20004", "王琳", "北京学校")));
        String qr = qrText(page);
        // Keeps only the value between &now= and the next &; for a&now=X&b the result is X.
        String now = qr.replaceAll(".*&now=([^&]*)&.*", "$1");
        assertTrue(qr, qr.startsWith("http://i.portal.example/u.aspx?usercode=TC20004&usertype=2&now="));
        // The signature is the MD5 of the lowercased now value, user code and tdtimekey joined in
        // that order, and t=5 must follow it as the last parameter.
        assertTrue(qr, qr.endsWith("&timeSign=" + AppUtils.getInstance(card).getMD5(
                (now + "TC20004" + card.getString(R.string.tdtimekey)).toLowerCase()) + "&t=5"));
        // The time is in the server's format without a zone; parsed in the device's default zone,
        // it must lie within a minute of the device clock.
        long skew = Math.abs(new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(now).getTime()
                - System.currentTimeMillis());
        assertTrue(now, skew < 60000);

        // After 270 s the time is fetched again; with no server the device's time serves.
        server.stop();
        // Stopping the server and keeping the old adapter means the check below sees a refresh
        // that had to fall back to device time.
        final Object before = pager.getAdapter();
        // Advancing 270 seconds brings the refresh timer due, and a new adapter replacing the old
        // one marks the pages as rebuilt.
        ShadowLooper.idleMainLooper(270, TimeUnit.SECONDS);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return pager.getAdapter() != before;
            }
        });
        assertEquals(2, dots.getChildCount());
        // After the refresh, the front page's code carries the user code TC10004.
        assertTrue(qrText(page(pager, 0)).contains("usercode=TC10004"));
    }

    @Test
    public void signingOutEndsTheSessionAndTheSignInScreenSwitchesServers() throws Exception {
        Activity main = meTab(signIn("zhanghui@school.example", "teach123"), "张慧");
        // The logout button opens a confirm dialog, and only its 退出 button signs out.
        main.findViewById(R.id.ll_logout).performClick();
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("您确定退出？"));
        click(dialog().getWindow().getDecorView(), "退出");
        Activity login = next(main);
        assertTrue(login instanceof LoginActivity);
        assertTrue(main.isFinishing());
        // Signing out drops the session token on the server, clears the saved password to an empty
        // string and leaves the production base URL in place.
        assertNull(server.tokenOf("zhanghui@school.example"));
        assertEquals("", AppConfig.getConfig(login).getUserPass());
        assertEquals("https://api.example", Constants.URL_Base);

        // A long press on the login screen's app icon opens the environment chooser.
        login.findViewById(R.id.iv_app_icon).performLongClick();
        click(dialog().getWindow().getDecorView(), "测试环境");
        assertEquals("已切到测试环境", ShadowToast.getTextOfLatestToast());
        assertEquals("https://test.example", Constants.URL_Base);
        // Switching environment updates both the static Constants and the saved config, for the
        // API base and for the 乐词 H5 base alike.
        assertEquals("https://test.example", AppConfig.getConfig(login).getNetworkEnvironmental());
        assertEquals("https://h5-staging.example", Constants.Leci_Url_base);
        assertEquals("https://h5-staging.example", AppConfig.getConfig(login).getLeCiNetworkEnvironmental());
    }
}
