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
import com.drasato.studybroad.ui.splash.LoginActivityTest;
import com.drasato.studybroad.ui.taskmodule.activity.ImageTextTaskActivity;
import com.drasato.studybroad.ui.taskmodule.activity.WordTaskActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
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
        assertTrue(shown.toString(), shown.get(0).startsWith(new SimpleDateFormat("yyyy年MM月dd日").format(now)));
        assertEquals(new SimpleDateFormat("MMM dd", Locale.US).format(now).replace("Jun ", "June ")
                .replace("Jul ", "July ").replace("Sep ", "Sept "), shown.get(1));

        click(dialog.getWindow().getDecorView(), "图文任务");
        assertTrue(!dialog.isShowing());
        assertEquals(ImageTextTaskActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        click(addTaskDialog(main).getWindow().getDecorView(), "背单词任务");
        assertEquals(WordTaskActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        Dialog closed = addTaskDialog(main);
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

    static void teamId(Activity word, String id) {
        ((EditText) word.findViewById(R.id.team_id)).setText(id);
        click(word.getWindow().getDecorView(), "下一步");
    }

    @Test
    public void aClassWithoutALeciGroupIsBoundToTheGroupNamed() throws Exception {
        Activity list = TaskAssignmentTest.taskList(server.store(), "托福100分基础班");
        list.findViewById(R.id.lay_bar_right).performClick(); // more
        click(TaskAssignmentTest.topWindow(list), "单词任务");
        final Activity word = next(list);
        Intent opened = word.getIntent();
        assertTrue(texts(word).contains("托福100分基础班"));

        teamId(word, "880009");
        awaitToast("小组ID不存在，请核对后重新输入"); // the LeCi site's answer
        teamId(word, "880002");
        final Activity confirm = next(word);
        List<String> shown = texts(confirm);
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("TF26A02", "880002", "托福核心词汇", "4500", "80")));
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
        ListView classes = TaskAssignmentTest.awaitList(pick, 4);
        TaskAssignmentTest.tapRow(classes, "雅思写作冲刺班");
        TaskAssignmentTest.tapRow(classes, "雅思6.5分强化班"); // one class only: this replaces the first
        pick.findViewById(R.id.lay_bar_collect).performClick(); // 确定
        shadowOf(word).receiveResult(shadowOf(word).getNextStartedActivityForResult().intent,
                shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        assertTrue(texts(word).contains("已选择雅思6.5分强化班"));

        teamId(word, "880002");
        awaitToast("当前班级已经绑定过乐词小组，请更换班级");
    }
}
