/*
 * Drives the real exam results screens through their UI against the test server the tests share
 * through AppRun. The screens covered are a class's list of students with submitted and
 * unsubmitted tabs, a student's results page, and the form that reports a new result. The static
 * helpers chain the navigation: openResults opens the class's results, openStudent taps a row and
 * returns the started screen, and openReport goes one screen further. pick, pickToday and
 * takePhoto fill the form through its popups. Tests check both what the screens show and what the
 * server kept in its examScores array. Result codes are handed back by hand with receiveResult,
 * since Robolectric does not deliver them from one activity to another.
 */
package com.drasato.studybroad.ui.classmodule.realresults;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.AppRun;
import com.drasato.studybroad.bean.PictureData;
import com.drasato.studybroad.customview.TwoTextViewWithArrow;
import com.drasato.studybroad.customview.popupwindow.ScorePopupWindows;
import com.drasato.studybroad.ui.classmodule.realresults.activity.RealResultsActivity;
import com.drasato.studybroad.ui.imgs.PhoneGallery;
import com.drasato.studybroad.ui.imgs.activity.CommentPicBrowseActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class RealResultsTest extends AppRun {

    /**
     * Every test signs in with the same teacher account; only the class name varies, and the last
     * argument is the label of the entry that opens the results.
     */
    static Activity openResults(String className) throws Exception {
        return openCell("zhanghui@school.example", "teach123", className, "实考成绩");
    }

    /** Opens a student's results from the class's list. */
    static Activity openStudent(String className, String name) throws Exception {
        Activity results = openResults(className);
        // The list fills from the server after the screen opens, so the row is tapped only once
        // its name shows; tapping earlier would find no row.
        awaitText(results.findViewById(R.id.lv_correctlist), name);
        tapRow((ListView) results.findViewById(R.id.lv_correctlist), name);
        // next turns the screen the tap started into the activity this helper returns, so callers
        // can keep driving it.
        return next(results);
    }

    @Test
    public void theListShowsWhoReportedAndATapOpensTheStudentsResults() throws Exception {
        // The list opens on the submitted tab: the reported student shows with the best total, and
        // the student who has not reported is absent.
        Activity results = openResults("雅思6.5分强化班");
        View list = results.findViewById(R.id.lv_correctlist);
        awaitText(list, "王小明");
        List<String> shown = texts(list);
        assertTrue(shown.toString(), shown.contains("6.5")); // the best total
        assertFalse(shown.toString(), shown.contains("王芳"));

        // Switching tabs reloads the list, so each tab is awaited by a name only it holds; the two
        // tabs never share a student.
        click(results.getWindow().getDecorView(), "未提交");
        awaitText(list, "王芳");
        assertFalse(texts(list).contains("王小明"));

        click(results.getWindow().getDecorView(), "已提交");
        awaitText(list, "王小明");
        tapRow((ListView) list, "王小明");
        // getNextStartedActivity consumes the intent, so the tap is checked through the intent it
        // started, not through a screen shown in place.
        Intent opened = shadowOf(results).getNextStartedActivity();
        assertEquals(RealResultsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1515", opened.getStringExtra("typeId"));
    }

    @Test
    public void anUnboundStudentAndAnotherProjectOnlyShowTips() throws Exception {
        Activity results = openResults("雅思6.5分强化班");
        ListView list = results.findViewById(R.id.lv_correctlist);
        click(results.getWindow().getDecorView(), "未提交");
        awaitText(list, "李雷");
        tapRow(list, "李雷");
        // In this class the unsubmitted student has no reportable subject, so the tap only raises
        // a toast.
        assertEquals("该学生科目不可汇报", ShadowToast.getTextOfLatestToast());

        results = openResults("托福100分基础班");
        list = results.findViewById(R.id.lv_correctlist);
        click(results.getWindow().getDecorView(), "未提交");
        awaitText(list, "陈晨");
        // A student without a bound student number is marked in the row itself, before any tap.
        assertTrue(texts(list).contains("未绑定"));
        tapRow(list, "陈晨");
        assertEquals("该学生未绑定学员号", ShadowToast.getTextOfLatestToast());
        // A null next intent proves that the refused tap on this screen started nothing.
        assertEquals(null, shadowOf(results).getNextStartedActivity());
    }

    @Test
    public void aStudentsResultsShowAndTheTeachersOwnRowCanBeDeleted() throws Exception {
        final Activity student = openStudent("雅思6.5分强化班", "王小明");
        final View root = student.getWindow().getDecorView();
        // The page loads from the server, so its text is awaited before anything is read.
        awaitText(root, "A类：学术类");
        List<String> shown = texts(root);
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("王小明", "S260001", "6.5",
                "G类：培训类", "7.0", "5.5")));
        final ListView rows = student.findViewById(R.id.list_recycle);
        // Each report is one row of list_recycle, so two rows mean two stored reports for this
        // student.
        assertEquals(2, rows.getAdapter().getCount());

        // The transcript opens in the picture browser.
        View first = rows.getAdapter().getView(0, null, rows);
        first.findViewById(R.id.iv_academic_transcript).performClick();
        Intent browse = shadowOf(student).getNextStartedActivity();
        assertEquals(CommentPicBrowseActivity.class.getName(), browse.getComponent().getClassName());
        // The browser receives a list of PictureData whose object is the transcript's URL string,
        // the server path of the stored picture.
        String url = (String) ((PictureData) ((List<?>) browse.getSerializableExtra("list")).get(0)).getObject();
        assertTrue(url, url.endsWith("/upload/report/transcript_7001.png"));

        // Only the teacher's own report (the newer one) can be deleted, after the confirm.
        assertEquals(View.GONE, rows.getAdapter().getView(1, null, rows).findViewById(R.id.llt_del).getVisibility());
        // Deleting first asks for confirmation; the row goes only after the dialog's delete button
        // is clicked, and the request finishes asynchronously, hence the polling below.
        first.findViewById(R.id.llt_del).performClick();
        click(dialog().getWindow().getDecorView(), "删除");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rows.getAdapter().getCount() == 1;
            }
        });
        // With the newer report gone, the remaining report's 6.0 shows and the deleted report's
        // category no longer does.
        awaitText(root, "6.0");
        assertFalse(texts(root).contains("A类：学术类"));
        // The page sets 1008 once something changed; handed to the list screen, this code makes it
        // reload, as the report test below shows.
        assertEquals(1008, shadowOf(student).getResultCode());
    }

    @Test
    public void theToeflAndSatPagesShowTheirOwnRows() throws Exception {
        Activity toefl = openStudent("托福100分基础班", "韩梅梅");
        awaitText(toefl.getWindow().getDecorView(), "95.0");
        List<String> shown = texts(toefl.getWindow().getDecorView());
        // The TOEFL page shows the total and its section scores as whole numbers, beside the 95.0
        // it waits for.
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("95", "25", "26", "22")));
        assertFalse(shown.toString(), shown.contains("删除")); // the student's own report

        // The same student opens a different page in the SAT class, and this report belongs to the
        // teacher, so a delete button shows.
        Activity sat = openStudent("SAT数学精讲班", "王小明");
        awaitText(sat.getWindow().getDecorView(), "1350.0");
        shown = texts(sat.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("650", "700", "6", "5", "删除")));
    }

    public static PopupWindow popup() {
        // Only the latest popup of the whole application is returned, so it must be read straight
        // after the click that opened it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Picks a value on the form row's score wheel and confirms it. */
    static void pick(Activity report, int rowId, String value) {
        report.findViewById(rowId).performClick();
        // The cast fails if the row opened some other popup than the score wheel.
        ScorePopupWindows wheel = (ScorePopupWindows) popup();
        // The wheel is moved by the value's text, so value must match one of its items exactly.
        wheel.goItem(value);
        wheel.getContentView().findViewById(R.id.scorepicker_true_tv).performClick();
    }

    static String message(Activity report, int rowId) {
        // Reads the value a form row shows, which is where the screen writes picked and computed
        // scores.
        return ((TwoTextViewWithArrow) report.findViewById(rowId)).getMessage();
    }

    /** Picks today on the exam date's wheels. */
    static void pickToday(Activity report) {
        report.findViewById(R.id.ttwa_date).performClick();
        // The date popup's submit button confirms the wheels' current position without moving
        // them.
        popup().getContentView().findViewById(R.id.submit).performClick();
    }

    /** Takes a photo for the form: the camera writes the picture where the app asked, and returns. */
    public static void takePhoto(Activity report, int addButton) throws Exception {
        // The gallery is installed before the click, so the file the app names for the camera can
        // be resolved.
        PhoneGallery gallery = PhoneGallery.install();
        report.findViewById(addButton).performClick();
        click(popup().getContentView(), "拍照");
        Intent camera = shadowOf(report).getNextStartedActivity();
        // The camera is played by the test: a red picture is written to the file behind the
        // EXTRA_OUTPUT Uri, then RESULT_OK is delivered with no data, as a camera that saved to
        // that Uri returns.
        PhoneGallery.picture(gallery.file((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)), Color.RED);
        shadowOf(report).receiveResult(camera, Activity.RESULT_OK, null);
    }

    @Test
    public void aReportedResultShowsInTheStudentsResultsAndMovesThemToSubmitted() throws Exception {
        Activity results = openResults("雅思6.5分强化班");
        final ListView list = results.findViewById(R.id.lv_correctlist);
        click(results.getWindow().getDecorView(), "未提交");
        awaitText(list, "王芳");
        tapRow(list, "王芳");
        final Activity student = next(results);
        // A student with no report shows the not-reported mark, and the bar's right button opens
        // the report form.
        awaitText(student.getWindow().getDecorView(), "未汇报");
        student.findViewById(R.id.ll_bar_right).performClick(); // 汇报
        final Activity report = next(student);

        pickToday(report);
        pick(report, R.id.ttwa_category, "A类：学术类");
        // Listening 6.0, reading 6.5, writing 6.5 and speaking 6.0 add to 25.0, and 25.0 / 4 gives
        // 6.25.
        pick(report, R.id.ttwa_listening, "6.0");
        pick(report, R.id.ttwa_reading, "6.5");
        pick(report, R.id.ttwa_writing, "6.5");
        pick(report, R.id.ttwa_speaking, "6.0");
        assertEquals("6.5", message(report, R.id.ttwa_total_score)); // 6.25 rounds to the half band
        takePhoto(report, R.id.iv_add);
        // The picture preview shows only once the picture has been taken.
        assertEquals(View.VISIBLE, report.findViewById(R.id.iv_pic_show).getVisibility());
        report.findViewById(R.id.ll_bar_collect).performClick(); // 提交
        // Submitting uploads first and finishes afterwards, so the test polls until the form is
        // finishing.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return report.isFinishing();
            }
        });
        // 1001 is the code the form finishes with after a successful submit.
        assertEquals(1001, shadowOf(report).getResultCode());
        JsonArray scores = server.store().getAsJsonArray("examScores");
        // The newest stored score is the last element of the server's examScores array.
        JsonObject stored = scores.get(scores.size() - 1).getAsJsonObject();
        assertEquals("30002", stored.get("studentId").getAsString());
        assertEquals("1", stored.get("examType").getAsString());

        // The form's result is handed to the student screen by hand; the 1001 code makes that
        // screen reload its rows.
        shadowOf(student).receiveResult(report.getIntent(), 1001, null);
        awaitText(student.getWindow().getDecorView(), "A类：学术类");
        ListView rows = student.findViewById(R.id.list_recycle);
        View row = rows.getAdapter().getView(0, null, rows);
        assertTrue(texts(row).toString(), texts(row).containsAll(java.util.Arrays.asList("6.5", "6.0", "删除")));
        row.findViewById(R.id.iv_academic_transcript).performClick();
        String url = (String) ((PictureData) ((List<?>) shadowOf(student).getNextStartedActivity()
                .getSerializableExtra("list")).get(0)).getObject();
        // The picture is now served from the server's upload/files path, so the local photo was
        // uploaded with the report.
        assertTrue(url, url.startsWith(server.baseUrl() + "/upload/files/"));

        // The student screen keeps 1008 as its result, and passing it to the list screen moves the
        // student between the tabs.
        assertEquals(1008, shadowOf(student).getResultCode());
        shadowOf(results).receiveResult(student.getIntent(), 1008, null);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The student must first leave the unsubmitted tab before the submitted tab is
                // checked.
                return !texts(list).contains("王芳");
            }
        });
        click(results.getWindow().getDecorView(), "已提交");
        awaitText(list, "王芳");
    }

    static Activity openReport(String className, String name) throws Exception {
        Activity student = openStudent(className, name);
        // The bar's right button opens the report form from the student's results page.
        student.findViewById(R.id.ll_bar_right).performClick(); // 汇报
        return next(student);
    }

    @Test
    public void theSatTotalLeavesTheEssayOut() throws Exception {
        final Activity report = openReport("SAT数学精讲班", "王小明");
        // Turning the essay switch on adds the essay rows to the form.
        report.findViewById(R.id.rl_switch).performClick(); // the essay is taken
        pick(report, R.id.ttwa_essay_reading, "8");
        // The total stays empty until both scored sections are picked; an essay score alone does
        // not start it.
        assertEquals("", message(report, R.id.ttwa_total_score));
        pick(report, R.id.ttwa_evidenced_base, "650");
        pick(report, R.id.ttwa_essay_analysis, "7");
        pick(report, R.id.ttwa_math, "700");
        pick(report, R.id.ttwa_essay_writing, "6");
        // 650 plus 700 gives 1350.0; the essay scores 8, 7 and 6 are not added to it.
        assertEquals("1350.0", message(report, R.id.ttwa_total_score));
        pickToday(report);
        report.findViewById(R.id.ll_bar_collect).performClick(); // 提交
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return report.isFinishing();
            }
        });
        JsonArray scores = server.store().getAsJsonArray("examScores");
        JsonObject stored = scores.get(scores.size() - 1).getAsJsonObject();
        assertEquals("1350.0", stored.get("totalScore").getAsString());
        // The switch is stored as 1 and each essay part keeps its own field, so the essay is sent
        // apart from the total.
        assertEquals("1", stored.get("openEssay").getAsString());
        assertEquals("7", stored.get("essayAnaylsisScore").getAsString());
    }

    @Test
    public void aPictureAloneIsNotLostOnBackAndAnIncompleteReportIsNotSent() throws Exception {
        Activity report = openReport("托福100分基础班", "韩梅梅");
        takePhoto(report, R.id.iv_add);
        // Back with only a picture taken does not leave the form; it asks whether to submit.
        report.findViewById(R.id.ll_bar_back).performClick();
        assertFalse(report.isFinishing());
        List<String> prompt = texts(dialog().getWindow().getDecorView());
        assertTrue(prompt.toString(), prompt.contains("成绩汇报未提交，是否提交？"));
        // The count is taken before submitting so that an added row would show.
        int before = server.store().getAsJsonArray("examScores").size();
        click(dialog().getWindow().getDecorView(), "提交");
        // No exam date was picked, so submit stops at the first missing field with a toast.
        assertEquals("请选择考试日期", ShadowToast.getTextOfLatestToast());
        assertFalse(report.isFinishing());
        // The pause gives any request time to reach the server; an unchanged count proves nothing
        // was sent.
        Thread.sleep(300);
        assertEquals(before, server.store().getAsJsonArray("examScores").size());
    }
}
