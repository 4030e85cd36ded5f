/*
 * Robolectric tests drive the class test screens of the teacher app and then read the JSON store
 * of the `server` that `AppRun` holds, to check what was saved. The static helpers open the
 * class's test list through its cell and wait for the list rows to load. `pick` runs
 * `SelectSubjectActivity` with the intent the screen launched and passes its result back, so
 * `newTest` can choose a test type and then a lesson, in that order. `test` and `result` look up a
 * stored test by id and a student's result inside it. The tests use them to prove that deletes,
 * scores and refusals did or did not reach the store.
 */
package com.drasato.studybroad.ui.classmodule;

import static com.drasato.studybroad.ui.classmodule.FeedbackTest.OTHER;
import static com.drasato.studybroad.ui.classmodule.FeedbackTest.OTHER_PASSWORD;
import static com.drasato.studybroad.ui.classmodule.FeedbackTest.PASSWORD;
import static com.drasato.studybroad.ui.classmodule.FeedbackTest.TEACHER;
import static com.drasato.studybroad.ui.classmodule.FeedbackTest.awaitRows;
import static com.drasato.studybroad.ui.classmodule.FeedbackTest.awaitToast;
import static com.drasato.studybroad.ui.classmodule.FeedbackTest.day;
import static com.drasato.studybroad.ui.classmodule.FeedbackTest.input;
import static com.drasato.studybroad.ui.classmodule.FeedbackTest.lessonPage;
import static com.drasato.studybroad.ui.classmodule.FeedbackTest.open;
import static com.drasato.studybroad.ui.classmodule.FeedbackTest.started;
import static com.drasato.studybroad.ui.classmodule.FeedbackTest.tap;
import static com.drasato.studybroad.ui.fragment.PictureRecordFragmentTest.record;
import static com.drasato.studybroad.ui.fragment.PictureRecordFragmentTest.takePhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.AppRun;
import com.drasato.studybroad.share.ShareModle;
import com.drasato.studybroad.ui.classmodule.testachievement.activity.StudentScoreActivity;
import com.drasato.studybroad.ui.imgs.PhoneGallery;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TestsAndScoresTest extends AppRun {

    static Activity testList(String account, String password, String className) throws Exception {
        // Goes through `openCell` using the test-scores cell label. `newTest` and two of the tests
        // start from here.
        return openCell(account, password, className, "测试成绩");
    }

    /** The list of the screen once it has the rows. */
    static ListView rows(Activity screen, int id, int count) throws Exception {
        ListView list = screen.findViewById(id);
        // The list is returned only after `awaitRows(list, count)` returns, so callers read and
        // tap rows that have already loaded.
        awaitRows(list, count);
        return list;
    }

    /** Opens the SelectSubjectActivity of the request once it lists its rows. */
    static Activity picker(Intent request) throws Exception {
        // The picker is built from the intent the calling screen launched, so it gets the same
        // extras that screen put in. `setup()` takes it through create, start and resume.
        Activity picker = Robolectric.buildActivity(
                com.drasato.studybroad.ui.taskmodule.activity.SelectSubjectActivity.class, request).setup().get();
        // A count of 1 is passed to `awaitRows`, so the picker is handed back once its list has
        // loaded.
        rows(picker, R.id.lv_select_subject, 1);
        return picker;
    }

    /** Picks the row in the SelectSubjectActivity that the screen started, and hands back its result. */
    static void pick(Activity from, String row) throws Exception {
        // `started(from)` gives the intent the screen launched when its chooser row was clicked,
        // which is why callers click that row right before calling `pick`.
        Intent request = started(from);
        Activity picker = picker(request);
        tapRow((ListView) picker.findViewById(R.id.lv_select_subject), row);
        // Only a picker that finished after the tap has a result to return. If the app keeps the
        // picker open, the calling screen receives nothing.
        if (picker.isFinishing()) {
            // Robolectric does not carry a result from one activity to another by itself, so the
            // picker's result code and intent are fed to the calling screen's `onActivityResult`
            // here.
            shadowOf(from).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        }
    }

    @Test
    public void theTestListFiltersByTypeSearchesAndDeletes() throws Exception {
        // The class is seeded with three tests. Each row shows its type, title and creator, plus a
        // line of date, lesson and teacher built from `day(-2)`.
        Activity list = testList(TEACHER, PASSWORD, "雅思6.5分强化班");
        ListView tests = rows(list, R.id.lv_select_class, 3);
        List<String> shown = texts(tests);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("十二月月考", "月考", "创建人：李强",
                day(-2) + " | 第2课次 | 张慧", "第3课次随堂测试", "第1课次随堂测试")));

        // The title bar opens a type filter as a popup window. Robolectric hands back the latest
        // popup, and its list holds the type names.
        list.findViewById(R.id.tv_title_bar_title).performClick();
        PopupWindow types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tapRow((ListView) types.getContentView().findViewById(R.id.lv_select_daturm), "随堂测试");
        // Filtering to the in-class quiz type leaves two of the three rows.
        waitFor(() -> tests.getAdapter().getCount() == 2);
        assertTrue(texts(list).contains("随堂测试"));

        // The search bar opens a separate search screen, and its results appear on yet another
        // screen, reached with `next`.
        list.findViewById(R.id.rl_search_select_class).performClick();
        Activity search = open(list).get();
        ((EditText) ((ViewGroup) search.findViewById(R.id.searchinput_search_bar)).getChildAt(0)).setText("第3课次");
        search.findViewById(R.id.searchinput_search_button).performClick();
        Activity found = next(search);
        assertEquals(Arrays.asList("第3课次随堂测试"), titles(rows(found, R.id.lv_select_class, 1)));

        // Long-clicking position 1 with a null view asks to delete that row. After the confirm
        // tap, only the lesson 3 quiz is left and the store no longer holds test 601.
        tests.getOnItemLongClickListener().onItemLongClick(tests, null, 1, 1);
        click(dialog().getWindow().getDecorView(), "确定");
        waitFor(() -> tests.getAdapter().getCount() == 1);
        assertEquals(Arrays.asList("第3课次随堂测试"), titles(tests));
        // `test()` returns null only when no stored test has that id, so this proves the delete
        // reached the server store.
        assertEquals(null, test(601));
    }

    @Test
    public void aDeleteAfterLoadingMoreReloadsFromTheFirstPage() throws Exception {
        // This class shows twelve tests in all: ten on the first page and two more after loading
        // the next page.
        Activity list = testList(TEACHER, PASSWORD, "托福100分基础班");
        final ListView tests = rows(list, R.id.lv_select_class, 10);
        // Selecting the last row and idling the looper lays the list out at its end. The list is
        // its own scroll listener, and state 0 (idle) makes it load the next page.
        tests.setSelection(9);
        ShadowLooper.idleMainLooper();
        ((android.widget.AbsListView.OnScrollListener) tests).onScrollStateChanged(tests, 0);
        waitFor(() -> tests.getAdapter().getCount() == 12);

        // Position 11 is the last row, which came from the second page; the next wait ties it to
        // test 611.
        tests.getOnItemLongClickListener().onItemLongClick(tests, null, 11, 11);
        click(dialog().getWindow().getDecorView(), "确定");
        // The first wait proves the server dropped the test. The second waits until the list is no
        // longer in its twelve-row state from before the delete, whatever form the reload takes.
        waitFor(() -> test(611) == null);
        waitFor(() -> !titles(tests).contains("周测12") || tests.getAdapter().getCount() != 12);
        List<String> titles = titles(tests);
        // Eleven tests remain, so a reload from the first page gives exactly ten titles, all
        // distinct, with 周测12 first. Any other count, or a repeated title, would mean the old
        // pages were kept alongside the reload.
        assertEquals(titles.toString(), 10, titles.size());
        assertEquals(10, new HashSet<>(titles).size());
        assertEquals("周测12", titles.get(0));
    }

    /**
     * Each row view is built fresh with `getView(i, null, tests)` instead of reading visible
     * children, so rows scrolled off screen count too. The title is the third text that `texts`
     * finds in a row view.
     */
    static List<String> titles(ListView tests) {
        List<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < tests.getAdapter().getCount(); i++) {
            out.add(texts(tests.getAdapter().getView(i, null, tests)).get(2));
        }
        return out;
    }

    /** The new test screen of 雅思6.5分强化班, the type and the lesson picked. */
    static Activity newTest(String account, String password, String type, String lesson) throws Exception {
        Activity list = testList(account, password, "雅思6.5分强化班");
        // Waiting for the three seeded tests before tapping the bar's right button makes sure the
        // list screen has finished loading.
        rows(list, R.id.lv_select_class, 3);
        list.findViewById(R.id.lay_bar_right).performClick();
        Activity create = open(list).get();
        // The type chooser and then the lesson chooser each start a picker, which `pick` drives;
        // the order matters because the later pick is checked against the earlier one's toast and
        // name.
        create.findViewById(R.id.ll_choose_test_type).performClick();
        pick(create, type);
        create.findViewById(R.id.ll_choose_lesson).performClick();
        pick(create, lesson);
        return create;
    }

    @Test
    public void aTestIsCreatedForABegunLessonAndChanged() throws Exception {
        // Lesson 5 has not begun, so the app answers that pick with a toast. The test then chooses
        // lesson 2, which is accepted.
        Activity create = newTest(TEACHER, PASSWORD, "月考测试", "第5课次");
        assertEquals("当前课次未开课", ShadowToast.getTextOfLatestToast());
        create.findViewById(R.id.ll_choose_lesson).performClick();
        pick(create, "第2课次");
        // Picking a type and a begun lesson fills in the test name as the lesson label followed by
        // the type label.
        assertEquals("第2课次月考测试", ((EditText) create.findViewById(R.id.et_test_name)).getText().toString());
        create.findViewById(R.id.ll_choose_lesson).performClick(); // the picker ticks the picked lesson
        // The picker is opened but never picked from, so the create screen keeps lesson 2. Idling
        // lets the rows draw before the tick on the chosen lesson is checked.
        Activity lessons = picker(started(create));
        ShadowLooper.idleMainLooper();
        assertDrawn(shownRow((ListView) lessons.findViewById(R.id.lv_select_subject), "第2课次").findViewById(R.id.iv_issubject));
        input(create, R.id.ft_picturerecord).setText("范围：第4单元");
        // Saving opens the new test's detail page. It lists the type, lesson, teacher and scope
        // text, and each student with no score yet.
        create.findViewById(R.id.lay_bar_collect).performClick();

        ActivityController<? extends Activity> page = open(create);
        awaitText(page.get(), "第2课次月考测试");
        assertTrue(texts(page.get()).containsAll(Arrays.asList("月考", " | 第2课次", " | 张慧", "范围：第4单元",
                "王小明", "未填成绩")));

        // The change screen opens with the current title loaded and finishes after saving. Pausing
        // and resuming the detail page makes it reload and show the new title.
        page.get().findViewById(R.id.ll_change_test).performClick();
        final Activity edit = next(page.get());
        final EditText title = edit.findViewById(R.id.et_test_name);
        waitFor(() -> "第2课次月考测试".equals(title.getText().toString()));
        title.setText("第4单元月考");
        edit.findViewById(R.id.lay_bar_collect).performClick();
        waitFor(edit::isFinishing);
        page.pause().resume();
        awaitText(page.get(), "第4单元月考");
    }

    @Test
    public void aTestOnAnotherTeachersLessonIsRefusedAndItsProgressCloses() throws Exception {
        // `OTHER` does not teach lesson 2, so the server refuses the save. The progress dialog
        // must be closed and the create screen must stay open.
        Activity create = newTest(OTHER, OTHER_PASSWORD, "周中测试", "第2课次");
        create.findViewById(R.id.lay_bar_collect).performClick();
        awaitToast("您不是该课次的任课教师");
        ShadowLooper.idleMainLooper();
        assertFalse(dialog().isShowing());
        assertFalse(create.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aStudentIsScoredOrExcusedMovingThroughTheClass() throws Exception {
        Activity list = testList(TEACHER, PASSWORD, "雅思6.5分强化班");
        tapRow(rows(list, R.id.lv_select_class, 3), "十二月月考");
        ActivityController<? extends Activity> page = open(list);
        awaitText(page.get(), "王小明");
        tapRow((ListView) page.get().findViewById(R.id.lv_test_student), "王小明");
        final Activity score = next(page.get());
        awaitText(score, "请假");
        assertTrue(texts(score).containsAll(Arrays.asList("学生测试成绩", "王小明")));

        // A score, a comment, a photo and a three-second recording are entered. Moving to the next
        // student is what saves them, as `result(603, ...)` shows right after.
        scoreField(score).setText("92.5");
        input(score, R.id.ft_picturerecord).setText("阅读进步明显");
        takePhoto(score, score.findViewById(R.id.ft_picturerecord), PhoneGallery.install());
        record(score, 3);
        score.findViewById(R.id.tv_next).performClick();
        awaitText(score, "王芳");
        JsonObject result = result(603, "30001");
        assertEquals("92.5", result.get("score").getAsString());
        assertEquals("阅读进步明显", result.get("comment").getAsString());
        // Files keep the order they were added: the photo with type 1, then the recording with
        // type 2 and a duration of 3 seconds.
        JsonArray files = result.getAsJsonArray("files");
        assertEquals(1, files.get(0).getAsJsonObject().get("type").getAsInt());
        assertEquals(2, files.get(1).getAsJsonObject().get("type").getAsInt());
        assertEquals(3, files.get(1).getAsJsonObject().get("duration").getAsInt());

        // Choosing the leave option and moving on stores that student's result with
        // `noCheckReasonId` 1.
        tap(score.findViewById(R.id.llt_data), "请假");
        score.findViewById(R.id.tv_next).performClick();
        awaitText(score, "李雷");
        assertEquals(1, result(603, "30002").get("noCheckReasonId").getAsInt());

        // Going back shows the previous student again. The share link built from there names test
        // 603 and student 30002, the student on screen.
        score.findViewById(R.id.tv_previous).performClick();
        awaitText(score, "王芳");
        png(score.getWindow().getDecorView(), "student_score");
        assertEquals(Arrays.asList("返回"), texts((View) score.findViewById(R.id.iv_back).getParent()));
        assertEquals(Arrays.asList("分享", "修改"), texts(score.findViewById(R.id.llt_bar_right)));
        score.findViewById(R.id.iv_share).performClick();
        assertEquals("/reportGH5/midwkTestCorrectInfoShare.do?midwkTestId=603&studentId=30002",
                ((ShareModle) started(score).getSerializableExtra("sharemodel")).actionUrl);

        // Pausing and resuming the test page makes it reload, showing the saved 92.5 and the
        // excused entry.
        page.pause().resume();
        awaitText(page.get(), "92.5");
        assertTrue(texts(page.get()).contains("未参加(请假)"));
    }

    @Test
    public void aScoreOverAHundredIsRefusedOnTheLessonsQuiz() throws Exception {
        // Reached from a lesson page instead of the test list, the same score screen checks quiz
        // scores against 0–100. Entering 101 brings a toast, and nothing is stored for student
        // 30003 on test 601.
        Activity lesson = lessonPage(TEACHER, PASSWORD, "第1课次");
        awaitText(lesson, "88");
        tapRow((ListView) lesson.findViewById(R.id.lv_feedback), "李雷");
        StudentScoreActivity score = (StudentScoreActivity) next(lesson);
        awaitText(score, "随堂测成绩");
        scoreField(score).setText("101");
        score.findViewById(R.id.tv_complete).performClick();
        assertEquals("请输入正确的成绩", ShadowToast.getTextOfLatestToast());
        assertEquals(null, result(601, "30003"));
    }

    static EditText scoreField(Activity score) {
        // The score input is the second child of the `ssresult` group.
        return (EditText) ((ViewGroup) score.findViewById(R.id.ssresult)).getChildAt(1);
    }

    JsonObject test(int id) {
        // Scans the store's `midwkTests` array and returns the first entry whose `midwkTestId`
        // matches, or null when none does.
        for (JsonElement e : server.store().getAsJsonArray("midwkTests")) {
            if (e.getAsJsonObject().get("midwkTestId").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject result(int testId, String studentId) {
        // Returns the student's entry in the test's results, or null when there is none. The test
        // itself must exist, because a null from `test()` throws a NullPointerException here.
        for (JsonElement e : test(testId).getAsJsonArray("results")) {
            if (studentId.equals(e.getAsJsonObject().get("studentId").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
