package com.drasato.studybroad.ui.taskmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.AppRun;
import com.drasato.studybroad.ui.splash.LoginActivityTest;
import com.drasato.studybroad.ui.taskmodule.activity.ImageTextTaskActivity;
import com.drasato.studybroad.ui.taskmodule.activity.WordTaskActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SetTaskTest extends AppRun {

    static Activity signedIn() throws Exception {
        return next(LoginActivityTest.signIn("zhanghui@school.example", "teach123"));
    }

    /** The centre button's dialog, opened anew; its buttons have slid up. */
    static Dialog addTaskDialog(Activity main) throws Exception {
        main.findViewById(R.id.image_text_task).performClick();
        final Dialog dialog = dialog();
        waitFor(new java.util.concurrent.Callable<Boolean>() {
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
}
