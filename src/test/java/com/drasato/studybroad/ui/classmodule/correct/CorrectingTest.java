/*
 * Robolectric tests cover the homework correcting list and the correcting screen, run against the
 * store of the `server` from `AppRun`. The list is driven through its two tabs, paging on scroll
 * and a subject filter popup. A correction is entered with a score, a remark, a photo and a voice
 * recording, and submitted through a confirm dialog. The test then checks the stored answer, the
 * share intent and the result the list receives. `answer` finds a stored answer by `examID` across
 * all tasks, and `ExamCorrectingTest` uses it too. `record` wraps the popup recorder, and
 * `openHomework` wraps the path to one student's homework.
 */
package com.drasato.studybroad.ui.classmodule.correct;

import static com.drasato.studybroad.ui.classmodule.realresults.RealResultsTest.popup;
import static com.drasato.studybroad.ui.classmodule.realresults.RealResultsTest.takePhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.AppRun;
import com.drasato.studybroad.customview.loadmore.LoadMoreListView;
import com.drasato.studybroad.share.ShareActivity;
import com.drasato.studybroad.share.ShareModle;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class CorrectingTest extends AppRun {

    static void awaitCount(final AdapterView<?> list, final int count) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waits for an exact count. A list with no adapter yet counts as not ready, so a
                // count of zero cannot pass before loading starts.
                return list.getAdapter() != null && list.getAdapter().getCount() == count;
            }
        });
    }

    /** The answer of the task store with this examID. */
    static JsonObject answer(ReplacementServer server, int examId) {
        // Searches the answers of every task and returns the first with a matching `examID`, or
        // null. An answer that has not been corrected holds a JSON null under `correct`, as the
        // refusal test checks.
        for (JsonElement t : server.store().getAsJsonArray("tasks")) {
            for (JsonElement a : t.getAsJsonObject().getAsJsonArray("answers")) {
                if (a.getAsJsonObject().get("examID").getAsInt() == examId) {
                    return a.getAsJsonObject();
                }
            }
        }
        return null;
    }

    @Test
    public void theCorrectingListPagesByTabAndSubject() throws Exception {
        // A second teacher account opens this class's list. The first row shows subject, title and
        // student as its first three texts.
        Activity correcting = openCell("liqiang@school.example", "manage456", "雅思口语小班", "批改列表");
        final LoadMoreListView list = correcting.findViewById(R.id.lv_correctlist);
        awaitCount(list, 10); // 未批改, newest first
        assertEquals(Arrays.asList("口语", "口语Part 1：家乡", "李雷"), texts(list.getAdapter().getView(0, null, list)).subList(0, 3));

        // `setSelection` only takes effect after layout, so the test waits for the last visible
        // position to reach 9. Only then does it send the idle scroll event that loads the next
        // page, which adds one row.
        list.setSelection(9);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getLastVisiblePosition() == 9;
            }
        });
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        awaitCount(list, 11);
        assertTrue(texts(list.getAdapter().getView(10, null, list)).contains("写作：观点类大作文"));

        // Tabs are switched by their label. The corrected tab holds one entry along with its
        // score.
        click(correcting.getWindow().getDecorView(), "已批改");
        awaitCount(list, 1);
        assertTrue(texts(list).toString(), texts(list).containsAll(Arrays.asList("周婷", "78")));

        // Returning to the uncorrected tab reloads its first page of ten before the subject filter
        // is used.
        click(correcting.getWindow().getDecorView(), "未批改");
        awaitCount(list, 10);
        correcting.findViewById(R.id.tv_title_bar_title).performClick(); // 全部 ▾
        ListView subjects = popup().getContentView().findViewById(R.id.lv_select_daturm);
        // Picking a subject reloads the list to that subject's three rows and puts the subject's
        // name in the title bar. Each row's first text must then be that subject.
        tapRow(subjects, "口语");
        awaitCount(list, 3);
        assertEquals("口语", ((TextView) correcting.findViewById(R.id.tv_title_bar_title)).getText().toString());
        for (int i = 0; i < 3; i++) {
            assertEquals("口语", texts(list.getAdapter().getView(i, null, list)).get(0));
        }
    }

    /** Records a voice comment of the seconds given through the record popup. */
    static void record(Activity correct, int seconds) {
        // The first tap on `rl_record` starts recording and the second stops it. Each loop moves
        // the main looper clock on by one second, so the stored duration equals `seconds`; 4 gives
        // an `audioDuration` of 4 later.
        correct.findViewById(R.id.iv_record).performClick();
        View recorder = popup().getContentView();
        recorder.findViewById(R.id.rl_record).performClick();
        for (int i = 0; i < seconds; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        recorder.findViewById(R.id.rl_record).performClick();
        // Idling after the stop lets the work it queued run before the caller goes on.
        ShadowLooper.idleMainLooper();
    }

    /** 批改列表 of the class, its 未批改 tab loaded; then the homework of the student opened. */
    static Activity openHomework(String name) throws Exception {
        // Uses the same account and class as the correction tests, and waits for the named student
        // to appear before tapping.
        Activity correcting = openCell("zhanghui@school.example", "teach123", "雅思6.5分强化班", "批改列表");
        ListView list = correcting.findViewById(R.id.lv_correctlist);
        awaitText(list, name);
        tapRow(list, name);
        return next(correcting);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCorrectionWithItsPictureIsKeptAndTheHomeworkMovesToCorrected() throws Exception {
        // The student's homework opens on its own tab. The task content tab shows the task text,
        // two pictures, one recording and a material file.
        Activity correcting = openCell("zhanghui@school.example", "teach123", "雅思6.5分强化班", "批改列表");
        final ListView list = correcting.findViewById(R.id.lv_correctlist);
        awaitText(list, "王芳");
        tapRow(list, "王芳");
        final Activity correct = next(correcting);
        View root = correct.getWindow().getDecorView();

        // 学生作业: the student's answer and its picture.
        awaitText(root, "In my opinion the advantages of city life outweigh its problems.");
        assertTrue(texts(root).containsAll(Arrays.asList("王芳", "S260002")));
        // `png` relies on the NATIVE graphics mode set on this test.
        png(root, "correcting");
        assertTrue(texts(correct.findViewById(R.id.rl_remark)).contains("语音输入"));
        assertEquals(1, ((AdapterView<?>) correct.findViewById(R.id.gv_task_pictures)).getAdapter().getCount());

        // 任务内容: the task's text, pictures, recording and material.
        click(root, "任务内容");
        awaitText(root, "雅思写作高分范文.pdf");
        List<String> task = texts(correct.findViewById(R.id.sv_taskparticulars));
        assertTrue(task.toString(), task.containsAll(Arrays.asList("雅思大作文：城市化利弊", "写作", "张慧",
                "阅读范文后完成一篇250词的议论文：城市化带来的利与弊。写完拍照上传，并录一段1分钟的思路说明。")));
        View content = correct.findViewById(R.id.sv_taskparticulars);
        assertEquals(2, ((AdapterView<?>) content.findViewById(R.id.gv_task_pictures)).getAdapter().getCount());
        assertEquals(1, ((ViewGroup) content.findViewById(R.id.voice_layout)).getChildCount());

        click(root, "学生作业");
        ((EditText) correct.findViewById(R.id.et_work_performance)).setText("92");
        ((EditText) correct.findViewById(R.id.et_remark)).setText("论证完整，注意连接词。");
        takePhoto(correct, R.id.iv_choose_picture);
        record(correct, 4);
        // Submit first asks for confirmation. Once the server accepts, the share button in the bar
        // becomes visible, which is the sign the wait watches for.
        correct.findViewById(R.id.lay_bar_collect).performClick(); // 提交
        click(dialog().getWindow().getDecorView(), "提交");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return correct.findViewById(R.id.lay_bar_right).getVisibility() == View.VISIBLE;
            }
        });
        // The stored correction keeps its score as a string and its attachments in the order
        // added: photo, then recording. The photo's URL lies under the server's upload path, and
        // the recording is an mp3 of 4 seconds.
        JsonObject stored = answer(server, 6202).getAsJsonObject("correct");
        assertEquals("92", stored.get("score").getAsString());
        assertEquals("论证完整，注意连接词。", stored.get("content").getAsString());
        JsonObject picture = stored.getAsJsonArray("attachments").get(0).getAsJsonObject();
        JsonObject recording = stored.getAsJsonArray("attachments").get(1).getAsJsonObject();
        assertEquals(1, picture.get("type").getAsInt());
        assertTrue(picture.get("fileUrl").getAsString().startsWith(server.baseUrl() + "/upload/files/"));
        assertEquals(2, recording.get("type").getAsInt());
        assertEquals(4, recording.get("audioDuration").getAsInt());
        assertTrue(recording.get("fileUrl").getAsString().endsWith(".mp3"));
        // After a correction is saved, the score field can no longer take focus and the remark is
        // shown as text.
        assertFalse(correct.findViewById(R.id.et_work_performance).isFocusable());
        assertTrue(texts(root).contains("论证完整，注意连接词。"));

        correct.findViewById(R.id.lay_bar_right).performClick(); // share
        // The share intent targets `ShareActivity` with a model whose title and action URL name
        // the student and the scheduled task.
        Intent share = shadowOf(correct).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        ShareModle model = (ShareModle) share.getSerializableExtra("sharemodel");
        assertEquals("王芳同学雅思大作文：城市化利弊的批改情况", model.title);
        assertEquals("/reportGH5/workCorrectionReportShare.do?uid=30002&scheduleTaskID=6101", model.actionUrl);

        // The correcting screen sets result code 1008. The test delivers it to the list by hand,
        // and the list then reloads: the uncorrected tab is empty and the corrected tab shows the
        // student with 92.
        assertEquals(1008, shadowOf(correct).getResultCode());
        shadowOf(correcting).receiveResult(correct.getIntent(), 1008, null);
        awaitText(correcting.getWindow().getDecorView(), "暂无批改列表");
        click(correcting.getWindow().getDecorView(), "已批改");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return texts(list).contains("王芳") && texts(list).contains("92");
            }
        });
    }

    @Test
    public void aScoreOverAHundredIsRefused() throws Exception {
        Activity correct = openHomework("王芳");
        View root = correct.getWindow().getDecorView();
        awaitText(root, "In my opinion the advantages of city life outweigh its problems.");
        ((EditText) correct.findViewById(R.id.et_work_performance)).setText("120");
        correct.findViewById(R.id.lay_bar_collect).performClick(); // 提交
        assertEquals("评分为0-100范围内的整数", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog() == null || !dialog().isShowing());
        assertTrue(answer(server, 6202).get("correct").isJsonNull());
    }
}
