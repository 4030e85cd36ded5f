/*
 * Drives a class's task list through its UI against the shared test server, along with the screens
 * it opens: a group's rank page, search, a task's detail and the correcting screens. taskList
 * signs in and waits for the first rows. awaitRows and awaitList poll the adapter, and row builds
 * a fresh view for any position, so rows are read without scrolling. topWindow, listIn and
 * firstEdit find popups and inputs that have no fixed id. touch sends real touch events, so it
 * respects a view's clickable state where performClick would not. Tests check the screens and the
 * server's stored data, such as taskReminders.
 */
package com.drasato.studybroad.ui.classmodule.taskassignment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.AppRun;
import com.drasato.studybroad.share.ShareActivity;
import com.drasato.studybroad.share.ShareModle;
import com.drasato.studybroad.ui.classmodule.correct.activity.CorrectActivity;
import com.drasato.studybroad.ui.classmodule.correct.activity.Correct_listener_mkActivity;
import com.drasato.studybroad.web.WebViewActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class TaskAssignmentTest extends AppRun {

    /** Signs in, opens the class and its 任务作业 once the class has loaded. */
    public static Activity taskList(final String className) throws Exception {
        Activity list = openCell("zhanghui@school.example", "teach123", className, "任务作业");
        // The list loads from the server, so callers get it only once at least one row is there.
        awaitRows(list, 1);
        return list;
    }

    /** The task names of the list's rows, as they show; waits until there are at least min. */
    public static List<String> awaitRows(final Activity screen, final int min) throws Exception {
        ListView list = awaitList(screen, min);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each name comes from a row view built for that position, in adapter order, whether
            // or not the row is on screen.
            names.add(((TextView) row(list, i).findViewById(R.id.tv_taskName)).getText().toString());
        }
        return names;
    }

    /** The screen's list, once it has at least min rows. */
    public static ListView awaitList(Activity screen, final int min) throws Exception {
        final ListView list = screen.findViewById(R.id.lv_select_class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The adapter is null before the first load; the at-least count lets a wait also
                // pass once later pages have been added.
                return list.getAdapter() != null && list.getAdapter().getCount() >= min;
            }
        });
        return list;
    }

    static View row(AdapterView<?> list, int i) {
        // A null convertView makes the adapter inflate a new row, so the result reflects the
        // adapter's current data rather than an on-screen view.
        return list.getAdapter().getView(i, null, (ViewGroup) list);
    }

    /** The window last added on top of the screen (a popup). */
    public static View topWindow(Activity a) {
        // Windows are kept in the order they were added, so a popup shown over the activity is the
        // last one.
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(a.getWindowManager())).getViews();
        return views.get(views.size() - 1);
    }

    static ListView listIn(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        // The search is depth-first in child order, and the loop stops at once for a view that is
        // not a ViewGroup, so a leaf that is not a list gives null.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView found = listIn(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A finger's tap: a view that is not clickable lets it pass. */
    static void touch(View v) {
        long now = SystemClock.uptimeMillis();
        // Down and up land on the same point 50 ms apart, which the view takes as a tap if it is
        // clickable; performClick would call the listener whatever that state.
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        // The click a view handles is posted, so the looper is idled before the caller looks at
        // the result.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theClassTasksShowNewestFirstWithTheLeciGroupPageByPageAndBySubject() throws Exception {
        final Activity list = taskList("雅思6.5分强化班");
        List<String> rows = awaitRows(list, 11);
        assertEquals(11, rows.size()); // the group, then the first 10 of 12 tasks
        assertEquals(Arrays.asList("强化班单词小组", "雅思大作文：城市化利弊", "雅思口语模考（一）"), rows.subList(0, 3));
        ListView lv = list.findViewById(R.id.lv_select_class);
        // The first task row shows a 2/3 figure, read straight from its row view.
        assertTrue(texts(row(lv, 1)).toString(), texts(row(lv, 1)).contains("2/3"));

        // Scrolled to the end, the next page follows.
        lv.setSelection(lv.getCount() - 1);
        // The selection is laid out before the scroll state is reported, so the list sees its last
        // row on screen.
        ShadowLooper.idleMainLooper();
        ((AbsListView.OnScrollListener) lv).onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Thirteen rows are the group followed by all 12 tasks, with the second page's two tasks
        // at the end.
        rows = awaitRows(list, 13);
        assertEquals("阅读长难句分析", rows.get(12));

        // The title's subject filter.
        list.findViewById(R.id.iv_under).performClick();
        // The subject popup has no id to find it by, so its list is taken from the topmost window.
        ListView subjects = listIn(topWindow(list));
        tapRow(subjects, "写作");
        // The wait asks for exactly 4 rows, since awaitRows's at-least check would already pass on
        // the 13 rows shown before filtering.
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return ((ListView) list.findViewById(R.id.lv_select_class)).getAdapter().getCount() == 4;
            }
        });
        assertEquals(Arrays.asList("雅思大作文：城市化利弊", "写作练习：小作文图表题", "综合练习：写作与口语", "写作词汇积累"),
                awaitRows(list, 4));
        // The title bar shows the chosen subject after filtering.
        assertEquals("写作", ((TextView) list.findViewById(R.id.tv_title_bar_title)).getText().toString());
    }

    @Test
    public void aLeciGroupOpensItsRankPageAndSearchListsTheMatchingTasks() throws Exception {
        Activity list = taskList("雅思6.5分强化班");
        ListView lv = list.findViewById(R.id.lv_select_class);
        // A group row carries a report button, where a task row carries the task's details.
        assertTrue(texts(row(lv, 0)).contains("查看报告"));
        tapRow(lv, "强化班单词小组");
        Activity web = next(list);
        String url = web.getIntent().getStringExtra("loadUrl");
        // The page's URL carries the group's teamId and the class name, with app=1 in front.
        assertTrue(url, url.startsWith(server.baseUrl() + "/hudong/rank.html?app=1&teamId=880001&sName=雅思6.5分强化班"));
        assertEquals(url, shadowOf((android.webkit.WebView) web.findViewById(R.id.wb)).getLastLoadedUrl());
        String page = read(url);
        assertTrue(page, page.contains("<title>强化班单词小组单词背诵排行</title>"));
        // The rank page lists the student with the higher word count first.
        assertTrue(page, page.indexOf("李雷 1020词") < page.indexOf("王小明 860词"));
        web.findViewById(R.id.lay_bar_right).performClick(); // share
        ShareModle share = (ShareModle) shadowOf(web).getNextStartedActivity().getSerializableExtra("sharemodel");
        // The shared URL drops the app=1 parameter: a loadUrl of
        // rank.html?app=1&teamId=880001&sName=... is shared as rank.html?teamId=880001&sName=...
        // on the same base URL.
        assertEquals(server.baseUrl() + "/hudong/rank.html?" + url.substring(url.indexOf("teamId=")), share.actionUrl);

        list.findViewById(R.id.rl_search_select_class).performClick();
        Activity search = next(list);
        // Each search starts a new results screen, so next is taken from the search screen after
        // every search.
        search(search, "阅读");
        Activity found = next(search);
        assertEquals(Arrays.asList("阅读真题第1套", "阅读真题第2套", "阅读长难句分析"), awaitRows(found, 3));

        // Nothing matches: the screen says so.
        search(search, "托福");
        // This subject has no task in the class, so the results screen shows its empty view.
        final Activity none = next(search);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return none.findViewById(R.id.ll_nodata).getVisibility() == View.VISIBLE;
            }
        });
        assertTrue(texts(none).contains("暂无数据"));
    }

    public static void search(Activity input, String word) {
        // The search bar wraps its input, so the EditText is found inside it instead of by id.
        firstEdit(input.findViewById(R.id.searchinput_search_bar)).setText(word);
        click(input.getWindow().getDecorView(), "搜索");
    }

    static EditText firstEdit(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText found = firstEdit(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The page at the URL, its query encoded as a browser would. */
    static String read(String url) throws Exception {
        URL u = new URL(url);
        // The multi-argument URI constructor quotes characters that are illegal in a query, and
        // toASCIIString percent-encodes the non-ASCII class name as UTF-8, as a browser sends it;
        // the scheme is always http.
        String ascii = new java.net.URI("http", null, u.getHost(), u.getPort(), u.getPath(), u.getQuery(), null)
                .toASCIIString();
        InputStream in = new URL(ascii).openStream();
        // The \A delimiter makes the whole stream a single token; an empty body would make next
        // throw NoSuchElementException.
        return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
    }

    @Test
    public void aTaskShowsItsContentAndItsClassCompletion() throws Exception {
        Activity list = taskList("雅思6.5分强化班");
        tapRow((ListView) list.findViewById(R.id.lv_select_class), "雅思大作文：城市化利弊");
        final Activity detail = next(list);
        awaitText(detail, "2人"); // done
        // Besides the two who are done, one student is not yet corrected and one has not done the
        // task.
        assertEquals("1人", ((TextView) detail.findViewById(R.id.tv_no_correct)).getText().toString());
        assertEquals("1人", ((TextView) detail.findViewById(R.id.tv_no_completion)).getText().toString());
        AdapterView<?> done = detail.findViewById(R.id.gv_completion);
        // A done row shows the score first and then the student's name.
        assertEquals(Arrays.asList("85分", "王小明"), texts(row(done, 0)).subList(0, 2));
        assertTrue(texts(row(done, 1)).toString(), texts(row(done, 1)).containsAll(Arrays.asList("未批改", "王芳")));
        assertTrue(texts(row((AdapterView<?>) detail.findViewById(R.id.gv_no_completion), 0)).contains("李雷"));

        click(detail.getWindow().getDecorView(), "任务内容");
        awaitText(detail, "雅思写作高分范文.pdf");
        // The content page's texts are read from the whole window, since the page is not inside
        // the scroll view alone.
        List<String> content = texts(detail.findViewById(R.id.sv_taskparticulars).getRootView());
        assertTrue(content.toString(), content.containsAll(Arrays.asList("雅思大作文：城市化利弊", "写作", "张慧")));
        assertEquals(2, ((AdapterView<?>) detail.findViewById(R.id.gv_task_pictures)).getAdapter().getCount());

        // A student who has done it opens the correcting screen of a picture/text task.
        click(detail.getWindow().getDecorView(), "完成情况");
        // Tapping a done student starts the correcting screen with that task's and student's ids.
        tapRow(done, "王小明");
        Intent correct = shadowOf(detail).getNextStartedActivity();
        assertEquals(CorrectActivity.class.getName(), correct.getComponent().getClassName());
        assertEquals("6001", correct.getStringExtra("freeTaskId"));
        assertEquals(6201, correct.getIntExtra("examID", 0));
        assertEquals(30001, correct.getIntExtra("UID", 0));
        // isCorrect is read with -1 as default, so the assertion proves that the extra was set.
        assertEquals(1, correct.getIntExtra("isCorrect", -1));

        detail.findViewById(R.id.lay_bar_right).performClick(); // share
        Intent share = shadowOf(detail).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // The share model holds a relative action URL for the class report of this task.
        assertEquals("/reportGH5/classReportShare.do?taskType=5&scheduleTaskID=6101",
                ((ShareModle) share.getSerializableExtra("sharemodel")).actionUrl);
    }

    @Test
    public void anExamTaskOpensTheCorrectingScreenOfItsPart() throws Exception {
        Activity list = taskList("雅思6.5分强化班");
        tapRow((ListView) list.findViewById(R.id.lv_select_class), "雅思口语模考（一）");
        Activity detail = next(list);
        awaitText(detail, "2人");
        assertFalse(texts(detail).contains("任务内容")); // only the completion page
        AdapterView<?> done = detail.findViewById(R.id.gv_completion);
        assertEquals("6.5分", texts(row(done, 0)).get(0)); // corrected first
        tapRow(done, "王芳");
        // A student already corrected starts no screen when tapped.
        assertEquals(null, shadowOf(detail).getNextStartedActivity()); // corrected already
        tapRow(done, "王小明");
        Intent speaking = shadowOf(detail).getNextStartedActivity();
        assertEquals(Correct_listener_mkActivity.class.getName(), speaking.getComponent().getClassName());
        // The exam's ids arrive as string extras, unlike the int examID of a picture/text task;
        // read with getIntExtra they would give the default.
        assertEquals("6205", speaking.getStringExtra("ExamID"));
        assertEquals("901", speaking.getStringExtra("paperId"));
    }

    @Test
    public void theClassIsRemindedOnceADay() throws Exception {
        Activity list = taskList("雅思6.5分强化班");
        tapRow((ListView) list.findViewById(R.id.lv_select_class), "听力Section 3 精听");
        Activity detail = next(list);
        awaitText(detail, "2人"); // not done
        // The remind button is found by its text, which changes to the already-reminded text once
        // sent.
        click(detail.getWindow().getDecorView(), "一键提醒");
        awaitText(detail, "已提醒");
        assertEquals("已提醒", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.store().getAsJsonArray("taskReminders").size());
        JsonObject reminder = server.store().getAsJsonArray("taskReminders").get(0).getAsJsonObject();
        assertEquals("听力Section 3 精听", reminder.get("message").getAsString());
        // The stored reminder carries the task's name as its message and its ST_ID.
        assertEquals(6102, reminder.get("ST_ID").getAsInt());

        // Tapped again that day, here or on the screen opened anew, it sends nothing.
        touch(detail.findViewById(R.id.tv_remind));
        tapRow((ListView) list.findViewById(R.id.lv_select_class), "听力Section 3 精听");
        Activity again = next(list);
        awaitText(again, "已提醒");
        touch(again.findViewById(R.id.tv_remind));
        // The pause and the idle let any request reach the server before the stored reminders are
        // counted again.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(1, server.store().getAsJsonArray("taskReminders").size());
    }
}
