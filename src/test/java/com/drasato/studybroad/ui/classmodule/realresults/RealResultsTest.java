package com.drasato.studybroad.ui.classmodule.realresults;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.AppRun;
import com.drasato.studybroad.bean.PictureData;
import com.drasato.studybroad.ui.classmodule.correct.activity.CorrectListActivity;
import com.drasato.studybroad.ui.classmodule.realresults.activity.RealResultsActivity;
import com.drasato.studybroad.ui.imgs.activity.CommentPicBrowseActivity;
import com.drasato.studybroad.ui.splash.LoginActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class RealResultsTest extends AppRun {

    /** The class's 实考成绩 list, as class details opens it. */
    static Activity openResults(String classId) throws Exception {
        Activity main = next(LoginActivityTest.signIn("zhanghui@school.example", "teach123"));
        Intent intent = new Intent(main, CorrectListActivity.class)
                .putExtra("classId", classId).putExtra("pagetype", "realresults");
        return Robolectric.buildActivity(CorrectListActivity.class, intent).setup().get();
    }

    static void awaitText(final View root, final String text) throws Exception {
        try {
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return texts(root).contains(text);
                }
            });
        } catch (AssertionError e) {
            throw new AssertionError(text + " not in " + texts(root));
        }
    }

    /** Taps the row of the list that shows the text. */
    static void tapRow(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (texts(row).contains(text)) {
                list.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Opens a student's results from the class's list. */
    static Activity openStudent(String classId, String name) throws Exception {
        Activity results = openResults(classId);
        awaitText(results.findViewById(R.id.lv_correctlist), name);
        tapRow((ListView) results.findViewById(R.id.lv_correctlist), name);
        return next(results);
    }

    @Test
    public void theListShowsWhoReportedAndATapOpensTheStudentsResults() throws Exception {
        Activity results = openResults("2001");
        View list = results.findViewById(R.id.lv_correctlist);
        awaitText(list, "王小明");
        List<String> shown = texts(list);
        assertTrue(shown.toString(), shown.contains("6.5")); // the best total
        assertFalse(shown.toString(), shown.contains("王芳"));

        click(results.getWindow().getDecorView(), "未提交");
        awaitText(list, "王芳");
        assertFalse(texts(list).contains("王小明"));

        click(results.getWindow().getDecorView(), "已提交");
        awaitText(list, "王小明");
        tapRow((ListView) list, "王小明");
        Intent opened = shadowOf(results).getNextStartedActivity();
        assertEquals(RealResultsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1515", opened.getStringExtra("typeId"));
    }

    @Test
    public void anUnboundStudentAndAnotherProjectOnlyShowTips() throws Exception {
        Activity results = openResults("2001");
        ListView list = results.findViewById(R.id.lv_correctlist);
        click(results.getWindow().getDecorView(), "未提交");
        awaitText(list, "李雷");
        tapRow(list, "李雷");
        assertEquals("该学生科目不可汇报", ShadowToast.getTextOfLatestToast());

        results = openResults("2002");
        list = results.findViewById(R.id.lv_correctlist);
        click(results.getWindow().getDecorView(), "未提交");
        awaitText(list, "陈晨");
        assertTrue(texts(list).contains("未绑定"));
        tapRow(list, "陈晨");
        assertEquals("该学生未绑定学员号", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(results).getNextStartedActivity());
    }

    @Test
    public void aStudentsResultsShowAndTheTeachersOwnRowCanBeDeleted() throws Exception {
        final Activity student = openStudent("2001", "王小明");
        final View root = student.getWindow().getDecorView();
        awaitText(root, "A类：学术类");
        List<String> shown = texts(root);
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("王小明", "S260001", "6.5",
                "G类：培训类", "7.0", "5.5")));
        final ListView rows = student.findViewById(R.id.list_recycle);
        assertEquals(2, rows.getAdapter().getCount());

        // The transcript opens in the picture browser.
        View first = rows.getAdapter().getView(0, null, rows);
        first.findViewById(R.id.iv_academic_transcript).performClick();
        Intent browse = shadowOf(student).getNextStartedActivity();
        assertEquals(CommentPicBrowseActivity.class.getName(), browse.getComponent().getClassName());
        String url = (String) ((PictureData) ((List<?>) browse.getSerializableExtra("list")).get(0)).getObject();
        assertTrue(url, url.endsWith("/upload/report/transcript_7001.png"));

        // Only the teacher's own report (the newer one) can be deleted, after the confirm.
        assertEquals(View.GONE, rows.getAdapter().getView(1, null, rows).findViewById(R.id.llt_del).getVisibility());
        first.findViewById(R.id.llt_del).performClick();
        click(dialog().getWindow().getDecorView(), "删除");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rows.getAdapter().getCount() == 1;
            }
        });
        awaitText(root, "6.0");
        assertFalse(texts(root).contains("A类：学术类"));
        assertEquals(1008, shadowOf(student).getResultCode());
    }

    @Test
    public void theToeflAndSatPagesShowTheirOwnRows() throws Exception {
        Activity toefl = openStudent("2002", "韩梅梅");
        awaitText(toefl.getWindow().getDecorView(), "95.0");
        List<String> shown = texts(toefl.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("95", "25", "26", "22")));
        assertFalse(shown.toString(), shown.contains("删除")); // the student's own report

        Activity sat = openStudent("2004", "王小明");
        awaitText(sat.getWindow().getDecorView(), "1350.0");
        shown = texts(sat.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("650", "700", "6", "5", "删除")));
    }
}
