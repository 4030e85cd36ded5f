package com.drasato.studybroad.ui.classmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.AppRun;
import com.drasato.studybroad.ui.classmodule.feedback.activity.FeedBackListActivity;
import com.drasato.studybroad.ui.splash.LoginActivityTest;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest extends AppRun {

    /** Signs in and opens the class's 学情反馈 as class details does. */
    static Activity feedbackList(String account, String password, String classId, String name, String code)
            throws Exception {
        Activity main = next(LoginActivityTest.signIn(account, password));
        Intent intent = new Intent(main, FeedBackListActivity.class);
        intent.putExtra("classId", classId);
        intent.putExtra("cName", name);
        intent.putExtra("cCode", code);
        return Robolectric.buildActivity(FeedBackListActivity.class, intent).setup().get();
    }

    static void awaitRows(final ListView list, final int rows) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() >= rows;
            }
        });
    }

    /** Taps the row of the list that shows the text. */
    static void tapRow(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (texts(row).contains(text)) {
                list.performItemClick(row, i, i);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    static void awaitText(final Activity activity, final String text) throws Exception {
        try {
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return texts(activity).contains(text);
                }
            });
        } catch (AssertionError e) {
            throw new AssertionError(text + " not in " + texts(activity));
        }
    }

    static void awaitToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** The lesson's page, opened from the feedback list of 雅思6.5分强化班. */
    static Activity lessonPage(String account, String password, String lessonNo) throws Exception {
        Activity list = feedbackList(account, password, "2001", "雅思6.5分强化班", "IE26A01");
        ListView lessons = list.findViewById(R.id.lv_feedback);
        awaitRows(lessons, 7);
        tapRow(lessons, lessonNo);
        return next(list);
    }

    @Test
    public void theFeedbackListShowsTheLessonsTodaysMarkedAndRefusesOneNotBegun() throws Exception {
        Activity list = feedbackList("zhanghui@school.example", "teach123", "2001", "雅思6.5分强化班", "IE26A01");
        ListView lessons = list.findViewById(R.id.lv_feedback);
        awaitRows(lessons, 7);
        ShadowLooper.idleMainLooper();
        // Scrolled to the lessons still to come: the first ones are above the screen.
        List<String> shown = texts(lessons);
        assertFalse(shown.toString(), shown.contains("第1课次"));
        assertTrue(shown.toString(), shown.contains("第5课次"));
        View today = lessons.getAdapter().getView(3, null, lessons);
        assertEquals(texts(today).toString(), "第4课次", texts(today).get(0));
        assertEquals(View.VISIBLE, today.findViewById(R.id.view_redline).getVisibility());
        View before = lessons.getAdapter().getView(0, null, lessons);
        assertEquals(Arrays.asList("第1课次", day(-5), " | 张慧", "已反馈"), texts(before));
        assertEquals(View.GONE, before.findViewById(R.id.view_redline).getVisibility());

        tapRow(lessons, "第7课次");
        assertEquals("当前课次未开课，不能进行反馈", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void aLessonsPageShowsItsStateCreatesItsQuizAndListsTheStudents() throws Exception {
        final Activity page = lessonPage("zhanghui@school.example", "teach123", "第3课次");
        awaitText(page, "李雷");
        List<String> shown = texts(page);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("第3课次", "未反馈", "0/3", "王小明", "王芳", "未填成绩")));
        JsonObject quiz = quizOf("5004");
        assertEquals("第3课次随堂测试", quiz.get("title").getAsString());

        Activity given = lessonPage("zhanghui@school.example", "teach123", "第1课次");
        awaitText(given, "88");
        assertTrue(texts(given).toString(), texts(given).containsAll(Arrays.asList("已反馈", "1/3", "未参加(请假)")));
    }

    @Test
    public void anotherTeachersLessonIsReadOnly() throws Exception {
        Activity page = lessonPage("zhanghui@school.example", "teach123", "第2课次");
        awaitText(page, "76");
        assertTrue(texts(page).toString(), texts(page).containsAll(Arrays.asList("已反馈", "1/3")));
        tapRow((ListView) page.findViewById(R.id.lv_feedback), "李雷");
        assertEquals("您不能填报成绩", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    /** The date dayOffset days from today, as the lists show it. */
    static String day(int dayOffset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, dayOffset);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
    }

    JsonObject quizOf(String lessonId) {
        for (JsonElement e : server.store().getAsJsonArray("midwkTests")) {
            JsonObject t = e.getAsJsonObject();
            if (lessonId.equals(t.get("lessonId").getAsString()) && "1".equals(t.get("testTypeId").getAsString())) {
                return t;
            }
        }
        return null;
    }
}
