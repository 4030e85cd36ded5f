/*
 * Tests setting tasks: the main screen's centre-button dialog, the word task that binds a class to
 * a LeCi group, and the picture-and-text task with classes, subject, material, photo and
 * recording. The static helpers are shared with other test classes; they sign in, reopen the
 * dialog, wait for toasts, enter a group id, open pickers and publish. Robolectric does not
 * deliver activity results between screens, so pickFor opens a picker and returnResult hands its
 * result code and intent back by receiveResult. The test server's store records what was sent, and
 * the checks read it after publishing.
 */
package com.drasato.studybroad.ui.taskmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.AppRun;
import com.drasato.studybroad.ui.classmodule.taskassignment.TaskAssignmentTest;
import com.drasato.studybroad.ui.fragment.PictureRecordFragmentTest;
import com.drasato.studybroad.ui.imgs.PhoneGallery;
import com.drasato.studybroad.ui.splash.LoginActivityTest;
import com.drasato.studybroad.ui.taskmodule.activity.ImageTextTaskActivity;
import com.drasato.studybroad.ui.taskmodule.activity.SelectClassActivity;
import com.drasato.studybroad.ui.taskmodule.activity.WordTaskActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class SetTaskTest extends AppRun {

    static Activity signedIn() throws Exception {
        return next(LoginActivityTest.signIn("zhanghui@school.example", "teach123"));
    }

    /** The centre button's dialog, opened anew; its buttons have slid up. */
    static Dialog addTaskDialog(Activity main) throws Exception {
        main.findViewById(R.id.image_text_task).performClick();
        // The dialog is taken right after the click, but its buttons slide in, so the test waits
        // for the word-task button to become visible.
        final Dialog dialog = dialog();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return dialog.findViewById(R.id.word_task).getVisibility() == View.VISIBLE;
            }
        });
        return dialog;
    }

    @Test
    public void theCentreButtonOffersBothTasksUnderTodaysDate() throws Exception {
        Activity main = signedIn();
        assertTrue(texts(main).contains("任务")); // the centre button's word
        Dialog dialog = addTaskDialog(main);
        List<String> shown = texts(dialog.getWindow().getDecorView());
        Date now = new Date();
        // The first text starts with today's date in the Chinese pattern. The second is the
        // English short month and day, with June, July and Sept spelled out the way the app writes
        // them; for example "Jun 05" becomes "June 05".
        assertTrue(shown.toString(), shown.get(0).startsWith(new SimpleDateFormat("yyyy年MM月dd日").format(now)));
        assertEquals(new SimpleDateFormat("MMM dd", Locale.US).format(now).replace("Jun ", "June ")
                .replace("Jul ", "July ").replace("Sep ", "Sept "), shown.get(1));

        click(dialog.getWindow().getDecorView(), "图文任务");
        // Choosing an option closes the dialog and starts that task's screen.
        assertTrue(!dialog.isShowing());
        assertEquals(ImageTextTaskActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Each choice closes the dialog, so it is opened anew every time.
        click(addTaskDialog(main).getWindow().getDecorView(), "背单词任务");
        assertEquals(WordTaskActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        Dialog closed = addTaskDialog(main);
        // Tapping the bottom area closes the dialog without starting anything.
        closed.findViewById(R.id.bttom_ll).performClick();
        assertTrue(!closed.isShowing());
    }

    static void awaitToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /**
     * Types a LeCi group id and taps 下一步; the answer may be a toast or the confirm screen.
     */
    static void teamId(Activity word, String id) {
        ((EditText) word.findViewById(R.id.team_id)).setText(id);
        click(word.getWindow().getDecorView(), "下一步");
    }

    @Test
    public void aClassWithoutALeciGroupIsBoundToTheGroupNamed() throws Exception {
        Activity list = TaskAssignmentTest.taskList("托福100分基础班");
        list.findViewById(R.id.lay_bar_right).performClick(); // more
        click(TaskAssignmentTest.topWindow(list), "单词任务");
        final Activity word = next(list);
        // The word screen's intent is kept so its result can be handed back to the list later.
        Intent opened = word.getIntent();
        assertTrue(texts(word).contains("托福100分基础班"));

        // An unknown id leaves the screen open with the LeCi site's message; a known id goes on to
        // the confirm screen.
        teamId(word, "880009");
        awaitToast("小组ID不存在，请核对后重新输入"); // the LeCi site's answer
        teamId(word, "880002");
        final Activity confirm = next(word);
        List<String> shown = texts(confirm);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("TF26A02", "880002", "托福核心词汇", "4500", "80")));
        // Confirming finishes both the confirm and the word screens before the success toast is
        // read.
        click(confirm.getWindow().getDecorView(), "确定");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return confirm.isFinishing() && word.isFinishing();
            }
        });
        assertEquals("任务已发送成功，请到相应班级查看", ShadowToast.getTextOfLatestToast());

        // Back on the list, which reloads, the group shows and the class counts as bound.
        shadowOf(list).receiveResult(opened, Activity.RESULT_CANCELED, null);
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return TaskAssignmentTest.awaitRows(list, 1).contains("托福词汇冲刺组");
            }
        });
        // A second word task for the now bound class is refused.
        list.findViewById(R.id.lay_bar_right).performClick();
        click(TaskAssignmentTest.topWindow(list), "单词任务");
        awaitToast("已创建背单词任务\n请勿重复创建");
    }

    @Test
    public void fromTheCentreButtonTheWordTaskTakesOneClassNotBoundYet() throws Exception {
        Activity main = signedIn();
        click(addTaskDialog(main).getWindow().getDecorView(), "背单词任务");
        Activity word = next(main);
        word.findViewById(R.id.ll_choose_class).performClick();
        Activity pick = next(word);
        // awaitList waits until the class picker shows its 4 classes.
        ListView classes = TaskAssignmentTest.awaitList(pick, 4);
        tapRow(classes, "雅思写作冲刺班");
        tapRow(classes, "雅思6.5分强化班"); // one class only: this replaces the first
        pick.findViewById(R.id.lay_bar_collect).performClick(); // 确定
        // The picker's result is carried back to the word screen by hand.
        shadowOf(word).receiveResult(shadowOf(word).getNextStartedActivityForResult().intent,
                shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        assertTrue(texts(word).contains("已选择雅思6.5分强化班"));

        teamId(word, "880002");
        // The chosen class is already bound to a group, so the id is refused.
        awaitToast("当前班级已经绑定过乐词小组，请更换班级");
    }

    /** Opens the screen the row starts for its result and hands the result back, as the phone does. */
    static Activity pickFor(Activity from, int rowId) throws Exception {
        from.findViewById(rowId).performClick();
        return next(from);
    }

    static void returnResult(Activity from, Activity picker) {
        // Takes the request that from started for a result and delivers the picker's result code
        // and data to it.
        ShadowActivity.IntentForResult asked = shadowOf(from).getNextStartedActivityForResult();
        shadowOf(from).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    static void publish(Activity task) {
        task.findViewById(R.id.lay_bar_collect).performClick(); // 发布
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPictureTextTaskIsSetForClassesOfOneProject() throws Exception {
        // The gallery is installed before signing in; takePhoto uses it further on.
        PhoneGallery gallery = PhoneGallery.install();
        Activity main = signedIn();
        click(addTaskDialog(main).getWindow().getDecorView(), "图文任务");
        final Activity task = next(main);

        Activity classes = pickFor(task, R.id.ll_choose_class);
        ListView rows = TaskAssignmentTest.awaitList(classes, 4);
        tapRow(rows, "雅思6.5分强化班");
        tapRow(rows, "托福100分基础班");
        // A TOEFL class cannot join an IELTS selection; the toast refuses it and it is not added,
        // so the selection ends with 2 IELTS classes.
        assertEquals("请选择相同项目的班级!", ShadowToast.getTextOfLatestToast());
        tapRow(rows, "雅思写作冲刺班");
        classes.findViewById(R.id.lay_bar_collect).performClick(); // 确定
        returnResult(task, classes);
        assertTrue(texts(task).contains("已选择2个班级"));

        Activity subjects = pickFor(task, R.id.ll_choose_subject);
        final ListView subjectRows = subjects.findViewById(R.id.lv_select_subject);
        // The subject list is loaded from the server; the test waits for its 4 rows before
        // tapping.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return subjectRows.getAdapter().getCount() == 4;
            }
        });
        tapRow(subjectRows, "写作");
        returnResult(task, subjects);
        Activity materials = pickFor(task, R.id.ll_select_datum);
        tapRow(TaskAssignmentTest.awaitList(materials, 4), "雅思写作高分范文.pdf");
        returnResult(task, materials);
        assertTrue(texts(task).containsAll(Arrays.asList("写作", "雅思写作高分范文.pdf", "张慧")));

        ((EditText) task.findViewById(R.id.et_job_name)).setText("雅思小作文：流程图");
        ((EditText) task.findViewById(R.id.et_content)).setText("描述水循环流程图，不少于150词。");
        // record returns the cache file of a 3-second recording, which is deleted after
        // publishing.
        PictureRecordFragmentTest.takePhoto(task, task.findViewById(R.id.ft_picturerecord), gallery);
        java.io.File recording = PictureRecordFragmentTest.record(task, 3);
        // Turning on correction is what makes the sent task carry needCorrect "1".
        task.findViewById(R.id.iv_ifcorrect_select).performClick(); // 是否需要批改
        publish(task);
        // Publishing asks for confirmation in a dialog first.
        click(dialog().getWindow().getDecorView(), "发布");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return task.isFinishing();
            }
        });
        assertEquals("任务已发送成功，请到相应班级的任务作业列表查看。", ShadowToast.getTextOfLatestToast());
        // The task screen finishes with result code 1001 after sending.
        assertEquals(1001, shadowOf(task).getResultCode());
        // The app keeps the recording in the cache, which the JVM's tests share: made here, it goes here.
        recording.delete();
        com.google.gson.JsonArray tasks = server.store().getAsJsonArray("tasks");
        // The newest entry in the store is the task just sent.
        assertEquals("1", tasks.get(tasks.size() - 1).getAsJsonObject().get("needCorrect").getAsString());
        com.google.gson.JsonArray sent = tasks.get(tasks.size() - 1).getAsJsonObject().getAsJsonArray("attachments");
        assertEquals(3, sent.get(1).getAsJsonObject().get("audioDuration").getAsInt()); // the recording, after the picture
        String picture = sent.get(0).getAsJsonObject().get("fileUrl").getAsString();
        // The picture's URL must answer 200, which shows the upload reached the test server.
        assertEquals(200, ((java.net.HttpURLConnection) new java.net.URL(picture).openConnection()).getResponseCode());

        // It shows in each chosen class's list, with its content.
        Activity list = TaskAssignmentTest.taskList("雅思写作冲刺班");
        // The first chosen class's list has just this one task.
        assertEquals(Arrays.asList("雅思小作文：流程图"), TaskAssignmentTest.awaitRows(list, 1));
        tapRow((ListView) list.findViewById(R.id.lv_select_class), "雅思小作文：流程图");
        final Activity detail = next(list);
        click(detail.getWindow().getDecorView(), "任务内容");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return texts(detail).contains("描述水循环流程图，不少于150词。");
            }
        });
        assertTrue(texts(detail).containsAll(Arrays.asList("写作", "雅思写作高分范文.pdf")));
        // The detail shows the one photo and the one recording that were attached.
        assertEquals(1, ((android.widget.AdapterView<?>) detail.findViewById(R.id.gv_task_pictures)).getAdapter().getCount());
        assertEquals(1, ((android.view.ViewGroup) detail.findViewById(R.id.voice_layout)).getChildCount());
        // In the other chosen class, which has other tasks too, the new task is the second of 11
        // rows.
        assertEquals("雅思小作文：流程图", TaskAssignmentTest.awaitRows(TaskAssignmentTest.taskList(
                "雅思6.5分强化班"), 11).get(1));
    }

    @Test
    public void fromAClassListTheClassIsFixedAndATaskWithoutSubjectIsNotSent() throws Exception {
        // The count is taken first so the last check can show that nothing was sent.
        int tasks = server.store().getAsJsonArray("tasks").size();
        Activity list = TaskAssignmentTest.taskList("雅思6.5分强化班");
        list.findViewById(R.id.lay_bar_right).performClick(); // more
        click(TaskAssignmentTest.topWindow(list), "图文任务");
        Activity task = next(list);
        assertTrue(texts(task).contains("雅思6.5分强化班"));
        // Opened from a class's list, the class is fixed and its choose arrow is hidden.
        assertEquals(View.GONE, task.findViewById(R.id.iv_choose_class_).getVisibility());

        ((EditText) task.findViewById(R.id.et_job_name)).setText("听写练习");
        publish(task);
        // Without a subject the task is not published and a toast asks for one.
        assertEquals("请选择科目", ShadowToast.getTextOfLatestToast());

        // Back with something written asks before dropping it.
        task.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(
                android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("是否放弃该图文任务?"));
        click(dialog().getWindow().getDecorView(), "放弃任务");
        assertTrue(task.isFinishing());
        assertEquals(tasks, server.store().getAsJsonArray("tasks").size()); // nothing sent
    }

    @Test
    public void theClassAndTheMaterialCanBeSearchedForAndTheMaterialDropped() throws Exception {
        Activity main = signedIn();
        click(addTaskDialog(main).getWindow().getDecorView(), "图文任务");
        Activity task = next(main);
        Activity classes = pickFor(task, R.id.ll_choose_class);
        // The class picker's search opens an input screen, and that screen opens a result list.
        classes.findViewById(R.id.rl_search_select_class).performClick();
        Activity input = next(classes);
        TaskAssignmentTest.search(input, "托福");
        Activity found = next(input);
        tapRow(TaskAssignmentTest.awaitList(found, 1), "托福100分基础班");
        found.findViewById(R.id.lay_bar_collect).performClick(); // 确定: to the task by EventBus
        assertTrue(texts(task).contains("已选择托福100分基础班"));
        // Confirming a found class closes both the picker and its search input.
        assertTrue(classes.isFinishing() && input.isFinishing());

        Activity materials = pickFor(task, R.id.ll_select_datum);
        // Waits for the material list to load before opening its search; the count is not used.
        TaskAssignmentTest.awaitList(materials, 1).getAdapter().getCount();
        materials.findViewById(R.id.rl_search_select_class).performClick();
        input = next(materials);
        TaskAssignmentTest.search(input, "词汇");
        found = next(input);
        tapRow(TaskAssignmentTest.awaitList(found, 1), "托福阅读词汇题精讲.pptx");
        // Tapping a found material selects it at once with no confirm, and the picker closes.
        assertTrue(texts(task).contains("托福阅读词汇题精讲.pptx"));
        assertTrue(materials.isFinishing());

        materials = pickFor(task, R.id.ll_select_datum);
        // 删除附件 clears the material; the result goes back through returnResult, and the row shows
        // its empty prompt again.
        click(materials.getWindow().getDecorView(), "删除附件");
        returnResult(task, materials);
        assertTrue(texts(task).contains("添加文档附件"));
        assertTrue(!texts(task).contains("托福阅读词汇题精讲.pptx"));
    }
}
