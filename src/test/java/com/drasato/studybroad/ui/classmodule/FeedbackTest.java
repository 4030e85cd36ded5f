/*
 * Tests lesson feedback for 雅思6.5分强化班. Each test opens the feedback list from the class's 学情反馈
 * cell, then a lesson page, then either the class feedback editor or the per-student feedback
 * screen. The static helpers are package-visible so other tests can use them. They build each
 * started intent into a real activity through ActivityController, so a test can later pause and
 * resume a page to make it reload. feedbackOf, studentFeedbackOf and quizOf read server.store()
 * back, which shows what the app sent and when. A null result there means nothing was sent.
 */
package com.drasato.studybroad.ui.classmodule;

import static org.junit.Assert.assertEquals;
import static com.drasato.studybroad.ui.fragment.PictureRecordFragmentTest.takePhoto;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.AppRun;
import com.drasato.studybroad.share.ShareModle;
import com.drasato.studybroad.ui.classmodule.feedback.activity.FeedBackActivity;
import com.drasato.studybroad.ui.classmodule.feedback.activity.StudentFeedBackActivity;
import com.drasato.studybroad.ui.imgs.PhoneGallery;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest extends AppRun {

    /**
     * The account of 张慧, the teacher named on the lesson rows, who may fill in and change
     * feedback.
     */
    static final String TEACHER = "zhanghui@school.example";
    static final String PASSWORD = "teach123";
    /** 王敏, a teacher of the class who teaches none of the lessons used here. */
    static final String OTHER = "wangmin@school.example";
    static final String OTHER_PASSWORD = "teach789";

    /**
     * Counts adapter items rather than laid-out children, so rows below the screen count, and more
     * than the asked number also passes.
     */
    static void awaitRows(final AbsListView list, final int rows) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() >= rows;
            }
        });
    }

    /** Clicks the row or button around the text that shows it. */
    static void tap(View root, String text) {
        // Only the first view carrying the text is used. The climb through its parents stops at
        // the first view with a click listener, so a tap on the text reaches the row or button
        // around it.
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v = found.get(0); v != null; v = (View) v.getParent()) {
            if (v.hasOnClickListeners()) {
                v.performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("nothing to tap around " + text);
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
        // Goes through the list overload and keeps only the activity, dropping the controller.
        return lessonPage(openCell(account, password, "雅思6.5分强化班", "学情反馈"), lessonNo).get();
    }

    /** The lesson's page, opened from the feedback list. */
    static ActivityController<? extends Activity> lessonPage(Activity list, String lessonNo) throws Exception {
        ListView lessons = list.findViewById(R.id.lv_feedback);
        // All 7 lessons are waited for before the tap, so tapRow never searches a list that is
        // still loading.
        awaitRows(lessons, 7);
        tapRow(lessons, lessonNo);
        return open(list);
    }

    /** Brings up the activity that the last one started, keeping its controller. */
    static ActivityController<? extends Activity> open(Activity from) throws Exception {
        // started removes the intent it returns, so each call of open brings up the newest
        // activity only once.
        Intent intent = started(from);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // The class is loaded from the intent's component name, so the helper works for any screen
        // the last one started. setup takes the activity through create, start and resume.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The intent the activity started (waiting for it). */
    static Intent started(final Activity from) throws Exception {
        // peekNextStartedActivity leaves the intent in place, and getNextStartedActivity then
        // takes it.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /** The text of the picture input in the frame. */
    static EditText input(Activity activity, int frame) {
        // frame is the id of one section of a screen; each section holds its own et_content.
        return activity.findViewById(frame).findViewById(R.id.et_content);
    }

    @Test
    public void theFeedbackListShowsTheLessonsTodaysMarkedAndRefusesOneNotBegun() throws Exception {
        Activity list = openCell(TEACHER, PASSWORD, "雅思6.5分强化班", "学情反馈");
        ListView lessons = list.findViewById(R.id.lv_feedback);
        awaitRows(lessons, 7);
        // Idling lets the scroll to the coming lessons run before the shown rows are read.
        ShadowLooper.idleMainLooper();
        // Scrolled to the lessons still to come: the first ones are above the screen.
        List<String> shown = texts(lessons);
        assertFalse(shown.toString(), shown.contains("第1课次"));
        assertTrue(shown.toString(), shown.contains("第5课次"));
        // Rows are built straight from the adapter, so lessons scrolled above the screen can still
        // be checked. Index 2 is 第3课次, today's lesson.
        View today = lessons.getAdapter().getView(2, null, lessons);
        assertEquals(texts(today).toString(), "第3课次", texts(today).get(0));
        assertEquals(View.VISIBLE, today.findViewById(R.id.view_redline).getVisibility());
        // On the screen the line is drawn: it has a height and a colour.
        assertDrawn(shownRow(lessons, "第3课次").findViewById(R.id.view_redline));
        View before = lessons.getAdapter().getView(0, null, lessons);
        // The first lesson, 5 days ago, lists its number, its date in day's format, its teacher
        // and its state.
        assertEquals(Arrays.asList("第1课次", day(-5), " | 张慧", "已反馈"), texts(before));
        assertEquals(View.GONE, before.findViewById(R.id.view_redline).getVisibility());

        tapRow(lessons, "第7课次");
        assertEquals("当前课次未开课，不能进行反馈", ShadowToast.getTextOfLatestToast());
        // The refused lesson starts no activity, so nothing is queued.
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aLessonsPageShowsItsStateCreatesItsQuizAndListsTheStudents() throws Exception {
        Activity list = openCell(TEACHER, PASSWORD, "雅思6.5分强化班", "学情反馈");
        // The list activity is kept so that a second lesson can be opened from it below.
        final Activity page = lessonPage(list, "第2课次").get();
        png(list.getWindow().getDecorView(), "feedback_list"); // today's lesson has its line
        awaitText(page, "李雷");
        awaitText(page, "0/3");
        List<String> shown = texts(page);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("第2课次", "未反馈", "0/3", "王小明", "王芳", "未填成绩")));
        // 5004 is the id of 第2课次, the lesson just opened. Its quiz is found in the store with a
        // title made from the lesson number.
        JsonObject quiz = quizOf("5004");
        assertEquals("第2课次随堂测试", quiz.get("title").getAsString());

        // The second page comes from the same list. open takes the newest started intent, so it
        // gets 第1课次 and not the earlier page.
        Activity given = lessonPage(list, "第1课次").get();
        awaitText(given, "88");
        awaitText(given, "1/3");
        assertTrue(texts(given).toString(), texts(given).containsAll(Arrays.asList("已反馈", "1/3", "未参加(请假)")));
    }

    @Test
    public void anotherTeachersLessonIsReadOnly() throws Exception {
        Activity page = lessonPage(OTHER, OTHER_PASSWORD, "第1课次");
        awaitText(page, "88");
        awaitText(page, "1/3");
        assertTrue(texts(page).toString(), texts(page).containsAll(Arrays.asList("已反馈", "1/3")));
        // For OTHER, tapping a student's row shows a toast instead of opening score entry.
        tapRow((ListView) page.findViewById(R.id.lv_feedback), "李雷");
        assertEquals("您不能填报成绩", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());

        // Of the students' own feedback only the given ones show, and none can be changed.
        page.findViewById(R.id.student_ll_class_feedback).performClick();
        Activity students = next(page);
        awaitText(students, "积极回答问题，笔记完整");
        // Only 王敏's own class view is limited. For 张慧 the tab bar lists all three students.
        assertEquals(Arrays.asList("王小明"), texts(students.findViewById(R.id.feed_tablayout)));
        students.findViewById(R.id.lay_bar_right).performClick();
        assertEquals("您无权限修改该内容", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void studentFeedbackIsSentBeforeTheTabChangesAndCounted() throws Exception {
        // The controller is kept so that the page can be paused and resumed at the end to reload
        // its counter.
        ActivityController<? extends Activity> page = lessonPage(openCell(TEACHER, PASSWORD, "雅思6.5分强化班", "学情反馈"), "第1课次");
        awaitText(page.get(), "1/3");
        page.get().findViewById(R.id.student_ll_class_feedback).performClick();
        StudentFeedBackActivity students = (StudentFeedBackActivity) next(page.get());
        awaitText(students, "积极回答问题，笔记完整");
        assertEquals(Arrays.asList("王小明", "王芳", "李雷"), texts(students.findViewById(R.id.feed_tablayout)));
        png(students.getWindow().getDecorView(), "student_feedback");
        assertEquals(Arrays.asList("更多"), texts((View) students.findViewById(R.id.feed_item_more).getParent()));
        final ViewPager pager = students.findViewById(R.id.feed_viewpage);

        click(students.findViewById(R.id.feed_tablayout), "王芳");
        assertEquals(1, pager.getCurrentItem());
        // studentInput reads the text field in the fragment the activity returns.
        studentInput(students).setText("课堂练习正确率高");
        students.findViewById(R.id.feed_item_more).performClick();
        // The grid opens in a PopupWindow, which is found through the application's shadow rather
        // than the activity.
        PopupWindow grid = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ShadowLooper.idleMainLooper();
        assertDrawn(grid.getContentView().findViewById(R.id.feed_item_more));
        assertTrue(texts(grid.getContentView()).contains("收起"));
        // Choosing 李雷 in the popup changes the page, and 王芳's unsaved text must reach the store
        // with that change.
        tap(grid.getContentView(), "李雷");
        waitFor(() -> pager.getCurrentItem() == 2);
        // 30002 is 王芳's student id, looked up under lesson 5013, the lesson this page shows.
        assertEquals("课堂练习正确率高", studentFeedbackOf("30002").get("classPerformance").getAsString());

        // A stored one is changed the same way.
        click(students.findViewById(R.id.feed_tablayout), "王小明");
        awaitText(students, "积极回答问题，笔记完整");
        // A stored entry must first be switched to editing with the right bar button, then saved
        // with the collect button.
        students.findViewById(R.id.lay_bar_right).performClick();
        studentInput(students).setText("积极回答问题");
        students.findViewById(R.id.lay_bar_collect).performClick();
        waitFor(() -> "积极回答问题".equals(studentFeedbackOf("30001").get("classPerformance").getAsString()));

        // Resuming reloads the page, and the count goes from 1/3 to 2/3 because 王芳's feedback was
        // added.
        page.pause().resume();
        awaitText(page.get(), "2/3");
    }

    static EditText studentInput(StudentFeedBackActivity students) {
        return students.getPictureRecordFragment().getView().findViewById(R.id.et_content);
    }

    /**
     * Looks only under lesson 5013 and returns the first entry for the student, or null when there
     * is none.
     */
    JsonObject studentFeedbackOf(String studentId) {
        for (JsonElement e : server.store().getAsJsonArray("studentFeedbacks")) {
            JsonObject f = e.getAsJsonObject();
            if ("5013".equals(f.get("lessonId").getAsString()) && studentId.equals(f.get("studentId").getAsString())) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void classFeedbackIsSentAfterTheConfirmAndItsDraftKeptUntilThen() throws Exception {
        ActivityController<? extends Activity> page = lessonPage(openCell(TEACHER, PASSWORD, "雅思6.5分强化班", "学情反馈"), "第2课次");
        awaitText(page.get(), "未反馈");
        page.get().findViewById(R.id.ll_class_feedback).performClick();
        Intent edit = started(page.get());
        ActivityController<FeedBackActivity> editor = Robolectric.buildActivity(FeedBackActivity.class, edit).setup();
        input(editor.get(), R.id.ft_picturerecordone).setText("听力Section 3");
        // The editor is destroyed without sending. The rebuilt one, started from the same intent,
        // must show the draft typed before.
        editor.pause().stop().destroy();
        editor = Robolectric.buildActivity(FeedBackActivity.class, edit).setup();
        assertEquals("听力Section 3", input(editor.get(), R.id.ft_picturerecordone).getText().toString());

        input(editor.get(), R.id.ft_picturerecordtwo).setText("精听练习两篇");
        input(editor.get(), R.id.ft_picturerecordthree).setText("课堂专注，笔记完整");
        // takePhoto is shared with PictureRecordFragmentTest. The picture goes into the third
        // section, the same one the text above it sits in.
        takePhoto(editor.get(), editor.get().findViewById(R.id.ft_picturerecordthree), PhoneGallery.install());
        editor.get().findViewById(R.id.lay_bar_collect).performClick();
        // Tapping collect only opens a confirmation. Nothing is sent until 确定 is pressed.
        assertNull(feedbackOf("5004"));
        click(dialog().getWindow().getDecorView(), "确定");
        Activity shown = next(editor.get());
        // After the confirmation a progress dialog shows a percentage while the feedback is
        // uploaded.
        assertTrue(texts(dialog().getWindow().getDecorView()).get(0).endsWith("%"));
        awaitText(shown, "课堂专注，笔记完整");
        assertTrue(texts(shown).containsAll(Arrays.asList("听力Section 3", "精听练习两篇", "|第2课次|")));
        assertEquals("精听练习两篇", feedbackOf("5004").get("thisHomework").getAsString());
        // the picture is kept in its section and served back at the address the page shows
        JsonObject picture = feedbackOf("5004").getAsJsonArray("files").get(0).getAsJsonObject();
        // A picture from the third section is filed as reviewLessonPic.
        assertEquals("reviewLessonPic", picture.get("section").getAsString());
        assertEquals(1, pictures(shown, R.id.ft_picturerecordthree));
        // The two leading bytes checked show that the address serves the stored picture's own
        // data, not an error page.
        InputStream served = new URL(picture.get("url").getAsString()).openStream();
        assertEquals(0xFF, served.read());
        assertEquals(0xD8, served.read());
        served.close();

        ActivityController<FeedBackActivity> again = Robolectric.buildActivity(FeedBackActivity.class, edit).setup();
        // Once the feedback is sent the draft is gone, so a new editor starts empty.
        assertEquals("", input(again.get(), R.id.ft_picturerecordone).getText().toString());
        page.pause().resume();
        // The lesson page shows the new state only after it is paused and resumed.
        awaitText(page.get(), "已反馈");
    }

    @Test
    public void sentFeedbackIsChangedKeepingItsPictureAndShared() throws Exception {
        Activity share = feedbackPage();
        share.findViewById(R.id.lay_bar_left).performClick();
        // The share intent carries a ShareModle whose actionUrl names the feedback's id, 801.
        assertEquals("/reportGH5/feedbackShare.do?feedbackId=801",
                ((ShareModle) started(share).getSerializableExtra("sharemodel")).actionUrl);

        share.findViewById(R.id.lay_bar_right).performClick();
        input(share, R.id.ft_picturerecordthree).setText("定位题全部正确");
        takePhoto(share, share.findViewById(R.id.ft_picturerecordone), PhoneGallery.install());
        share.findViewById(R.id.lay_bar_collect).performClick();
        waitFor(() -> "定位题全部正确".equals(feedbackOf("5013").get("reviewLesson").getAsString()));
        awaitText(share, "定位题全部正确");
        JsonArray files = feedbackOf("5013").getAsJsonArray("files");
        // The stored picture, id 8101, stays first. The new one from the first section is appended
        // and filed as thisLectureContentPic.
        assertEquals(2, files.size());
        assertEquals(8101, files.get(0).getAsJsonObject().get("id").getAsInt());
        assertEquals("thisLectureContentPic", files.get(1).getAsJsonObject().get("section").getAsString());
        assertEquals(1, pictures(share, R.id.ft_picturerecordone));
        assertEquals(1, pictures(share, R.id.ft_picturerecordthree));
    }

    @Test
    public void leavingUnsavedEditsAsksAndAFailedUploadClosesItsProgress() throws Exception {
        Activity share = feedbackPage();
        share.findViewById(R.id.lay_bar_right).performClick();
        input(share, R.id.ft_picturerecordone).setText("改过的授课内容");
        // Back with unsaved edits asks first and leaves the screen open. 取消 keeps the edits.
        share.findViewById(R.id.lay_title_bar_back).performClick();
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("是否退出反馈?"));
        assertFalse(share.isFinishing());
        click(dialog().getWindow().getDecorView(), "取消");

        // Removing the feedback from the store makes the save fail. Afterwards the upload's
        // progress dialog must not stay open.
        server.store().getAsJsonArray("classFeedbacks").remove(feedbackOf("5013"));
        share.findViewById(R.id.lay_bar_collect).performClick();
        awaitToast("反馈不存在");
        ShadowLooper.idleMainLooper();
        assertFalse(dialog().isShowing());
    }

    /** The pictures the section shows. */
    static int pictures(Activity activity, int section) {
        // Counts the adapter items of the section's picture grid.
        return ((GridView) activity.findViewById(section).findViewById(R.id.gv_picture)).getAdapter().getCount();
    }

    /** The sent feedback of 第1课次, from its lesson's page. */
    private Activity feedbackPage() throws Exception {
        Activity page = lessonPage(TEACHER, PASSWORD, "第1课次");
        awaitText(page, "已反馈");
        page.findViewById(R.id.ll_class_feedback).performClick();
        Activity share = next(page);
        awaitText(share, "整体专注，定位题正确率提高");
        return share;
    }

    /**
     * Returns the first class feedback stored for the lesson, or null. Tests assert the null to
     * show that nothing has been sent yet.
     */
    JsonObject feedbackOf(String lessonId) {
        for (JsonElement e : server.store().getAsJsonArray("classFeedbacks")) {
            if (lessonId.equals(e.getAsJsonObject().get("lessonId").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The date dayOffset days from today, as the lists show it. */
    static String day(int dayOffset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, dayOffset);
        // Locale.US keeps the digits plain. For example, day(-5) is the date five days before
        // today in yyyy-MM-dd form, as on the first lesson's row.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
    }

    JsonObject quizOf(String lessonId) {
        for (JsonElement e : server.store().getAsJsonArray("midwkTests")) {
            JsonObject t = e.getAsJsonObject();
            // Only entries with testTypeId "1" count, so other tests of the same lesson are
            // skipped.
            if (lessonId.equals(t.get("lessonId").getAsString()) && "1".equals(t.get("testTypeId").getAsString())) {
                return t;
            }
        }
        return null;
    }
}
