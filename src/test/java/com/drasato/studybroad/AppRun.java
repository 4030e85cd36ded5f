/*
 * Base class for app-level tests. Each test gets a fresh replacement server, which the app's base
 * URLs and the HTTP proxy properties point at, and a test ends only after every request it sent is
 * answered. The static helpers drive Robolectric's main looper: waitFor polls a condition while
 * moving the clock on, ANSWERED reports when the shared OkHttp client is idle, and the find, tap
 * and text helpers walk the visible view tree. openClass and openCell chain sign-in, class choice
 * and grid taps into the route to a class screen.
 */
package com.drasato.studybroad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.manage.AppConfig;
import com.drasato.studybroad.network.BaseEngine;
import com.drasato.studybroad.network.Constants;
import com.drasato.studybroad.ui.splash.LoginActivityTest;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import server.ReplacementServer;

/** Runs the app as a phone would, against the replacement server started for each test. */
public abstract class AppRun {

    protected ReplacementServer server;

    @Before
    public void startServer() throws Exception {
        // Each test starts its own server from the same seed file.
        server = ReplacementServer.start("stubs/server/seed.json");
        // Plain HTTP traffic that honours these proxy properties also goes to the server, whatever
        // host it names.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        AppConfig config = AppConfig.getConfig(RuntimeEnvironment.getApplication());
        // Both base URLs, the main one and the Leci one, point at the same server.
        config.setNetworkEnvironmental(server.baseUrl());
        config.setLeCiNetworkEnvironmental(server.baseUrl());
        // As SplashActivity does on every start.
        Constants.URL_Base = server.baseUrl();
        Constants.Leci_Url_base = server.baseUrl();
    }

    @After
    public void stopServer() throws Exception {
        // No reply of this test is left to answer into the next one.
        waitFor(ANSWERED);
        // The properties are cleared before the server stops, so no later test inherits the proxy.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    /** Runs the main looper, the clock going on, until the condition holds (10 s at most). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // 400 steps sleep 400 × 25 ms = 10 s in total and move the looper clock on by 400 × 100 ms
        // = 40 s.
        waitFor(condition, 400);
    }

    /** As waitFor, for at most so many steps (of 100 ms on Robolectric's clock and 25 ms of sleep). */
    public static void waitFor(Callable<Boolean> condition, int steps) throws Exception {
        // Counted in steps of real sleep: Robolectric's clock only moves as the looper is run.
        for (int step = 0; !condition.call(); step++) {
            // With steps = 3, the condition is checked four times and the looper is idled three
            // times before the throw.
            if (step == steps) {
                throw new AssertionError("timed out waiting");
            }
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(25);
        }
    }

    /** Every request the app has sent is answered and its reply handled on the main thread. */
    public static final Callable<Boolean> ANSWERED = new Callable<Boolean>() {
        public Boolean call() throws Exception {
            // BaseEngine's HTTP field is read by reflection and is static, hence get(null);
            // ANSWERED only sees requests sent through that client.
            Field http = BaseEngine.class.getDeclaredField("HTTP");
            http.setAccessible(true);
            Dispatcher calls = ((OkHttpClient) http.get(null)).dispatcher();
            // Running calls include those whose callback is still executing on an OkHttp thread.
            if (calls.runningCallsCount() + calls.queuedCallsCount() > 0) {
                return false;
            }
            // Any work the replies posted to the main looper runs here before true is returned.
            ShadowLooper.idleMainLooper();
            return true;
        }
    };

    /** Waits for the activity to start another one, and brings that one up. */
    public static Activity next(final Activity from) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // peek leaves the intent in place, so getNextStartedActivity below can take it.
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        });
        Intent intent = shadowOf(from).getNextStartedActivity();
        // setup() takes the activity through create, start, resume and visible.
        return Robolectric.buildActivity(activityClass(intent), intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        // Needs an explicit intent; an intent without a component makes getComponent return null.
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    /** The texts the user sees in the view tree, in order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A GONE or INVISIBLE view hides its whole subtree, so hidden text is never reported.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped; the order is depth-first, with children taken left to right.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** Draws the view as the screen shows it (the test's graphics mode NATIVE) to target/<name>.png. */
    public static void png(View root, String name) throws Exception {
        // The view must already be laid out, since a zero width or height makes createBitmap
        // throw; the target directory must also exist.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Waits until the view tree shows the text. */
    public static void awaitText(final View root, final String text) throws Exception {
        try {
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return texts(root).contains(text);
                }
            });
        } catch (AssertionError e) {
            // The timeout is thrown again with the texts shown at that moment, which makes the
            // failure easier to read.
            throw new AssertionError(text + " not in " + texts(root));
        }
    }

    public static void awaitText(Activity activity, String text) throws Exception {
        awaitText(activity.getWindow().getDecorView(), text);
    }

    /** Taps the row of the list or grid that shows the text. */
    public static void tapRow(AdapterView<?> list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh with no recycled view, so rows scrolled out of sight are
            // found too; the click gets that built row and uses the position as the id.
            View row = list.getAdapter().getView(i, null, (ViewGroup) list);
            if (texts(row).contains(text)) {
                list.performItemClick(row, i, i);
                // Runs whatever the item click posted before returning.
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** The laid-out row of the list that shows the text. */
    public static View shownRow(ViewGroup list, String text) {
        // Unlike tapRow, this searches only the children already laid out.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no shown row shows " + text + " in " + texts(list));
    }

    /** Fails unless the view is shown, with a size and an image (of an ImageView) or background to draw. */
    public static void assertDrawn(View v) {
        // An ImageView passes with a drawable even without a background; any other view needs a
        // background.
        boolean image = v instanceof ImageView && ((ImageView) v).getDrawable() != null;
        if (!v.isShown() || v.getWidth() == 0 || v.getHeight() == 0 || (!image && v.getBackground() == null)) {
            throw new AssertionError(v.getResources().getResourceEntryName(v.getId()) + " draws nothing: "
                    + v.getWidth() + "x" + v.getHeight() + (v.isShown() ? "" : ", not shown"));
        }
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Clicks the visible view that shows the text. */
    public static void click(View root, String text) {
        // The first visible TextView whose whole text equals the given text wins; partial matches
        // do not count.
        View v = find(root, text);
        if (v == null) {
            throw new AssertionError("no view shows " + text + " in " + texts(root));
        }
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * From the signed-in main screen: taps the 班级 tab, then each of its tabs (上课中, 未开课, 已结课)
     * until one lists the class, taps its row and gives the class details screen that opens.
     */
    public static Activity openClass(Activity main, String className) throws Exception {
        click(main.getWindow().getDecorView(), "班级");
        // Each tab's list is its own reply only once the tabs' first loads are answered.
        waitFor(ANSWERED);
        final ListView list = main.findViewById(R.id.listview_class_fm);
        for (String tab : new String[]{"上课中", "未开课", "已结课"}) {
            click(main.findViewById(R.id.magic_indicator), tab);
            waitFor(ANSWERED);
            // The scan stops at once if the list's parent is hidden, which skips a tab that shows
            // no list, or if no adapter is set.
            for (int i = 0; ((View) list.getParent()).getVisibility() == View.VISIBLE && list.getAdapter() != null
                    && i < list.getAdapter().getCount(); i++) {
                Object row = list.getAdapter().getItem(i);
                // Rows are maps, and the class is recognised by an exact match on its sName value.
                if (row instanceof Map && className.equals(((Map<?, ?>) row).get("sName"))) {
                    list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                    // The class details screen is whatever activity the row tap starts.
                    return next(main);
                }
            }
        }
        throw new AssertionError(className + " is in none of the class tabs");
    }

    /**
     * Signs in, opens the class (openClass) and, once it has loaded, taps the cell of its grid that
     * shows the word (班级成员, 出勤情况, 学情反馈, 测试成绩, 任务作业, 批改列表, 实考成绩); gives the
     * screen that opens, once its first loads are answered.
     */
    public static Activity openCell(String account, String password, final String className, String cell)
            throws Exception {
        // The activity returned by signIn must start the main screen, which next brings up for
        // openClass.
        final Activity details = openClass(next(LoginActivityTest.signIn(account, password)), className);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The class name appearing in the details texts marks the screen as loaded.
                return texts(details).contains(className);
            }
        });
        AdapterView<?> grid = details.findViewById(R.id.gv_class_particuars);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // As in tapRow, cells are built fresh and matched by any text they contain.
            View v = grid.getAdapter().getView(i, null, grid);
            if (texts(v).contains(cell)) {
                grid.performItemClick(v, i, i);
                Activity screen = next(details);
                // The new screen's first requests are answered and handled before it is returned.
                waitFor(ANSWERED);
                return screen;
            }
        }
        throw new AssertionError("no cell shows " + cell);
    }
}
