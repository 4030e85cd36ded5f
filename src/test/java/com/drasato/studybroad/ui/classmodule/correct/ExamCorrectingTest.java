/*
 * Robolectric tests cover correcting band-scored exam answers reached from a class's task list.
 * `completion` opens the task list once per test, keeps it in `tasks` and opens a task's
 * completion grid. `correct` taps a student there to reach the correcting screen, whose activity
 * class depends on the kind of task. Bands are entered with `fill` and the submit is followed by
 * `awaitFinish`. The stored total is read back through `CorrectingTest.answer`; it is the average
 * of the four bands, taken to a half band.
 */
package com.drasato.studybroad.ui.classmodule.correct;

import static com.drasato.studybroad.ui.classmodule.correct.CorrectingTest.answer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.AppRun;
import com.drasato.studybroad.ui.classmodule.correct.activity.Correct_listener_lxActivity;
import com.drasato.studybroad.ui.classmodule.correct.activity.Correct_listener_mkActivity;
import com.drasato.studybroad.ui.classmodule.correct.activity.Correct_writeActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ExamCorrectingTest extends AppRun {

    /**
     * Created on the first `completion` call and reused after that, so returning to the task list
     * needs no second login. JUnit makes a new instance for each test, so every test starts with
     * null.
     */
    private Activity tasks;

    /** The class's task list (its 任务作业 cell), then the completion of the task. */
    private Activity completion(String task) throws Exception {
        if (tasks == null) {
            tasks = openCell("zhanghui@school.example", "teach123", "雅思6.5分强化班", "任务作业");
        }
        // Waiting for the task's row before tapping covers the first load of the list.
        awaitText(tasks.findViewById(R.id.lv_select_class), task);
        tapRow((AdapterView<?>) tasks.findViewById(R.id.lv_select_class), task);
        final Activity detail = next(tasks);
        // The detail screen counts as ready once its completion grid has an adapter with at least
        // one student.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                AdapterView<?> done = detail.findViewById(R.id.gv_completion);
                return done.getAdapter() != null && done.getAdapter().getCount() > 0;
            }
        });
        return detail;
    }

    /** Taps the student in the completion grid and brings up the correcting screen that opens. */
    private Activity correct(Activity detail, String student) throws Exception {
        tapRow((AdapterView<?>) detail.findViewById(R.id.gv_completion), student);
        return next(detail);
    }

    private static void fill(Activity a, int[] ids, String... values) {
        // `ids` and `values` pair up by index, so `values` needs at least as many entries as
        // `ids`. An empty string leaves that field blank.
        for (int i = 0; i < ids.length; i++) {
            ((EditText) a.findViewById(ids[i])).setText(values[i]);
        }
    }

    private static void awaitFinish(final Activity a) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return a.isFinishing();
            }
        });
    }

    @Test
    public void spokenExamsAreCorrectedWithTheirBandsAndShowTheServersTotal() throws Exception {
        // Registers a 60-second duration for the data source of the Part 1 recording, so
        // `ShadowMediaPlayer` can report it and the row shows /01:00.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://launch.example/upload/task/6401.mp3"),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        Activity mock = correct(completion("雅思口语模考（一）"), "王小明");
        assertTrue(mock instanceof Correct_listener_mkActivity);
        awaitText(mock.getWindow().getDecorView(), "王小明");
        ListView answers = mock.findViewById(R.id.lv_answer);
        assertEquals(3, answers.getAdapter().getCount());
        awaitText(answers.getChildAt(0), "/01:00"); // Part 1's recording is ready
        ImageView play = answers.getChildAt(0).findViewById(R.id.iv_play);
        assertDrawn(play);
        play.performClick();
        // Playing switches the button's background to the stop drawable. Comparing constant states
        // checks that it is the same drawable resource.
        assertSame(mock.getDrawable(R.drawable.tingzhi).getConstantState(), play.getBackground().getConstantState());
        // Four band fields plus a reason. For the mock, 6 + 6.5 + 6 + 7 = 25.5, and 25.5 / 4 =
        // 6.375, which is stored as 6.5.
        int[] bands = {R.id.et_fcv, R.id.et_lrv, R.id.et_grav, R.id.et_pv, R.id.et_reason};
        fill(mock, bands, "6", "6.5", "6", "7", "Part 2 展开充分。");
        mock.findViewById(R.id.btn_submit).performClick();
        awaitFinish(mock);
        assertEquals("批改完成", ShadowToast.getTextOfLatestToast());
        JsonObject stored = answer(server, 6205).getAsJsonObject("correct");
        assertEquals("6.5", stored.get("score").getAsString()); // 6.375 to the half band
        assertEquals("Part 2 展开充分。", stored.get("reason").getAsString());
        // Opening the completion again from the cached task list shows the student's total with
        // its suffix and no uncorrected mark.
        Activity again = completion("雅思口语模考（一）");
        awaitText(again.findViewById(R.id.gv_completion), "6.5分");
        assertFalse(texts(again.findViewById(R.id.gv_completion)).contains("未批改"));

        // The practice task opens a different screen class but uses the same fields. The bands 5,
        // 5, 5.5 and 5.5 average 5.25, which is stored as 5.5, and an empty reason is accepted.
        Activity practice = correct(completion("口语练习：Part 2 话题卡"), "王芳");
        assertTrue(practice instanceof Correct_listener_lxActivity);
        awaitText(practice.getWindow().getDecorView(), "王芳");
        fill(practice, bands, "5", "5", "5.5", "5.5", "");
        practice.findViewById(R.id.btn_submit).performClick();
        awaitFinish(practice);
        assertEquals("5.5", answer(server, 6208).getAsJsonObject("correct").get("score").getAsString());
    }

    @Test
    public void aWrittenExamWithABandLeftEmptyIsRefused() throws Exception {
        final Activity write = correct(completion("写作练习：小作文图表题"), "王小明");
        assertTrue(write instanceof Correct_writeActivity);
        awaitText(write.getWindow().getDecorView(), "The bar chart compares how households spent their money in 2000 and 2020.");
        int[] bands = {R.id.et_trv, R.id.et_ccv, R.id.et_lrv, R.id.et_reason};
        // The grammar band is left blank, so submit is refused with a toast. The screen stays open
        // and nothing is stored.
        fill(write, bands, "6", "6", "6.5", "图表数据描述准确。");
        write.findViewById(R.id.btn_submit).performClick();
        assertEquals("请填写全部分数", ShadowToast.getTextOfLatestToast());
        assertFalse(write.isFinishing());
        assertTrue(answer(server, 6207).get("correct").isJsonNull());

        // Filling only the blank field completes the set. The bands 6, 6, 6.5 and 7 average 6.375,
        // stored as 6.5, and each band is kept under its own key, such as GRAV.
        fill(write, new int[]{R.id.et_grav}, "7");
        write.findViewById(R.id.btn_submit).performClick();
        awaitFinish(write);
        JsonObject stored = answer(server, 6207).getAsJsonObject("correct");
        assertEquals("6.5", stored.get("score").getAsString());
        assertEquals("7", stored.get("GRAV").getAsString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aWrittenAndSpokenExamAsksWhichPartToCorrect() throws Exception {
        Activity detail = completion("综合练习：写作与口语");
        // For a task with both writing and speaking parts, tapping a student brings up a choice
        // popup instead of a screen. Choosing writing opens `Correct_writeActivity` on the
        // student's essay.
        tapRow((AdapterView<?>) detail.findViewById(R.id.gv_completion), "李雷");
        View choice = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        png(choice.getRootView(), "correct_choice");
        assertEquals(Arrays.asList("口语", "写作", "取消"), texts(choice));
        click(choice, "写作");
        Activity write = next(detail);
        assertTrue(write instanceof Correct_writeActivity);
        awaitText(write.getWindow().getDecorView(), "Free museums let everyone learn about their history.");
    }
}
