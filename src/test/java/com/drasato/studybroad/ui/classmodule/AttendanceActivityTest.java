/*
 * Exercises the attendance screen opened from a class's 出勤情况 cell. It covers marking a lesson and
 * submitting it, the report shown afterwards, amending a taken lesson, switching lessons from the
 * title popup, a class with no lessons, and sharing the report. The helpers stand for a user's
 * steps: open signs in and opens the screen, row waits for a student's row, pickLesson taps a row
 * of the title popup, submit confirms the summary dialog, and stored reads the marks the
 * replacement server kept for a lesson. Assertions compare what the screen shows with what
 * server.store() holds after each step.
 */
package com.drasato.studybroad.ui.classmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.AppRun;
import com.drasato.studybroad.customview.wheel.WheelView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AttendanceActivityTest extends AppRun {

    private Activity attendance;

    /** Signs in, opens the class and its 出勤情况 cell once the class has loaded. */
    private void open(final String className) throws Exception {
        attendance = openCell("zhanghui@school.example", "teach123", className, "出勤情况");
    }

    /** The row of the student once the list shows it. */
    private View row(final String name) throws Exception {
        final ListView list = attendance.findViewById(R.id.listview_attendance);
        final View[] found = new View[1];
        // Only the list's current children are scanned, not its adapter, so a row is found only
        // once it is laid out; found carries the match out of the lambda.
        waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView tv = list.getChildAt(i).findViewById(R.id.tv_name);
                if (tv != null && name.contentEquals(tv.getText())) {
                    found[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private String shown(int id) {
        return ((TextView) attendance.findViewById(id)).getText().toString();
    }

    private void awaitShown(final int id, final String text) throws Exception {
        // Both isShown and the exact text must hold, so a hidden view that already holds the text
        // does not end the wait.
        waitFor(() -> attendance.findViewById(id).isShown() && text.equals(shown(id)));
    }

    /** Taps 提交, then 确定 in the summary the code shows. */
    private String submit() {
        attendance.findViewById(R.id.lay_bar_collect).performClick();
        // The summary must be the current dialog right after the click, with no idling, and its
        // message is read before 确定 is pressed.
        AlertDialog confirm = (AlertDialog) dialog();
        String summary = shadowOf(confirm).getMessage().toString();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs what the 确定 click posted before the caller waits for the reply toast.
        ShadowLooper.idleMainLooper();
        return summary;
    }

    /** Opens the lesson popup from the title and taps the lesson's row. */
    private void pickLesson(String title) {
        click(attendance.getWindow().getDecorView(), shown(R.id.tv_title_bar_title));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView lessons = popup.getContentView().findViewById(R.id.class_listview);
        ListAdapter adapter = lessons.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built through getView instead of being read from the list, so rows that
            // are not laid out are compared too.
            if (title.contentEquals(((TextView) adapter.getView(i, null, lessons)).getText())) {
                // The click goes by position, with a null view and the position as id, and every
                // row whose title matches is clicked.
                lessons.performItemClick(null, i, i);
            }
        }
    }

    private List<JsonObject> stored(String lessonId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : server.store().getAsJsonArray("attendance")) {
            // lessonId is compared as a string, and matching marks keep the store's order, which
            // the tests index into.
            if (lessonId.equals(e.getAsJsonObject().get("lessonId").getAsString())) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    @Test
    public void theFirstAttendanceOfALessonIsMarkedSubmittedAndReported() throws Exception {
        open("SAT数学精讲班");
        // The first lesson was taken; the second is picked. 陈晨 left the class and is not listed.
        View liu = row("刘洋");
        row("王小明");
        assertEquals("第2课次", shown(R.id.tv_title_bar_title));
        assertTrue(shown(R.id.tv_teachinfo), shown(R.id.tv_teachinfo).endsWith("张慧"));
        assertTrue(shown(R.id.tv_time), shown(R.id.tv_time).endsWith(" 10:00 - 12:00"));
        assertEquals("1层108教室", shown(R.id.tv_address));
        // The adapter holds one item more than the students listed, so its count less one must be
        // 2.
        assertEquals(2, ((ListView) attendance.findViewById(R.id.listview_attendance)).getAdapter().getCount() - 1);

        attendance.findViewById(R.id.rl_switch_sound).performClick(); // collect phones
        click(liu, "迟到");
        // The latest popup holds the minute wheels, whose month and day wheels are set to items 1
        // and 5; the test later expects a delay of 15 in both the row and the store.
        PopupWindow minutes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((WheelView) minutes.getContentView().findViewById(R.id.month)).setCurrentItem(1);
        ((WheelView) minutes.getContentView().findViewById(R.id.day)).setCurrentItem(5);
        minutes.getContentView().findViewById(R.id.submit).performClick();
        click(row("刘洋"), "上交");

        // 王小明 is not marked yet: the code warns and sends nothing.
        attendance.findViewById(R.id.lay_bar_collect).performClick();
        // The title counts the students with no mark, here 1 of 2.
        assertEquals("您还有1位同学未录入，请返回检查", shadowOf((AlertDialog) dialog()).getTitle());
        assertTrue(stored("5008").isEmpty());

        click(row("王小明"), "正常");
        click(row("王小明"), "充电");
        String summary = submit();
        // The summary groups students by mark, so each name appears after its mark and its count.
        assertTrue(summary, summary.contains("迟到1人：刘洋") && summary.contains("手机充电1人：王小明"));
        waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // The lesson now shows its report, counted from the stored marks.
        awaitShown(R.id.tv_attendance_rate, "100%");
        assertEquals(Arrays.asList("出勤率", "100%", "修改", "旷课", "0", "请假", "0", "迟到", "1", "早退", "0", "正常", "1",
                "手机上交率", "100%", "拒交", "0", "没带", "0", "充电", "1", "上交", "1"),
                texts(attendance.findViewById(R.id.llt_attendacned)));
        assertEquals(Arrays.asList("刘洋", "S260007", "迟到(15分钟)", "上交"), texts(row("刘洋")));
        List<JsonObject> marks = stored("5008");
        // Marks are stored in row order: the late student, 30007, first with delayTime 15, then
        // the second student with collectPhoneState 1.
        assertEquals(2, marks.size());
        assertEquals("30007", marks.get(0).get("studentId").getAsString());
        assertEquals(15, marks.get(0).get("delayTime").getAsInt());
        assertEquals("1", marks.get(1).get("collectPhoneState").getAsString());
    }

    @Test
    public void aClassWithNoLessonsShowsTheTipAndCloses() throws Exception {
        open("托福写作预备班");
        waitFor(() -> "您在该班级暂无排课".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(attendance.isFinishing());
    }

    /** The report of the IELTS class's first lesson: one student was on leave. */
    private void openFirstLessonReport() throws Exception {
        open("雅思6.5分强化班");
        row("王小明");
        pickLesson("第1课次");
        awaitShown(R.id.tv_title_bar_title, "第1课次");
        awaitShown(R.id.tv_class_leave_count, "1"); // its own report: before 08:50, 第2课次's is shown first, with no one on leave
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aTakenLessonIsAmendedAndTheTitlePopupSwitchesOnlyToBegunLessons() throws Exception {
        openFirstLessonReport();
        assertEquals(Arrays.asList("王芳", "S260002", "迟到(10分钟)", "充电"), texts(row("王芳")));

        // 修改 brings back the editable list with the stored marks; 李雷 was on leave.
        click(attendance.getWindow().getDecorView(), "修改");
        waitFor(ANSWERED); // the report's rows hold the marks too: the editable list is the reply's
        waitFor(() -> row("李雷").findViewById(R.id.tv_class_leave).isSelected());
        // The stored late mark of the other student carries over as a selected label in the
        // editable list.
        assertTrue(row("王芳").findViewById(R.id.tv_class_belate).isSelected());
        click(row("李雷"), "正常");
        waitFor(() -> texts(row("李雷")).contains("上交")); // the row shows the switch at its next layout
        click(row("李雷"), "上交");
        submit();
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        awaitShown(R.id.tv_attendance_rate, "100%");
        // The third stored mark of lesson 5013, the student moved off leave, must now hold
        // attendance 4, which relies on the store keeping marks in their original order.
        assertEquals("4", stored("5013").get(2).get("attendance").getAsString());
        // The report's labels show whole, though they were given their texts in the editable list.
        png(attendance.getWindow().getDecorView(), "attendance_amended");
        // The NATIVE graphics mode on this test gives real text measuring and layout, so a label
        // narrower than its measured text would be clipped.
        for (String name : new String[]{"王小明", "王芳", "李雷"}) {
            for (int id : new int[]{R.id.tv_class_state, R.id.tv_phone_sate}) {
                TextView label = row(name).findViewById(id);
                assertTrue(name + " " + label.getText(), label.getWidth() >= label.getPaint().measureText(label.getText().toString()));
            }
        }

        // A lesson that has not begun can't be picked.
        pickLesson("第5课次");
        // The title stays unchanged, which is how the test sees that the tap on 第5课次 was refused.
        assertEquals("第1课次", shown(R.id.tv_title_bar_title));
        // Once it begins (ten minutes before), a reload of the lessons lets the popup pick it.
        for (JsonElement e : server.store().getAsJsonArray("lessons")) {
            if ("5006".equals(e.getAsJsonObject().get("lessonId").getAsString())) {
                // Lesson 5006's SectBegin is moved to five minutes from now, inside the ten-minute
                // lead named above; the store is edited in place, so the next load of the lessons
                // sees it.
                e.getAsJsonObject().addProperty("SectBegin", System.currentTimeMillis() + 5 * 60 * 1000);
            }
        }
        // Switching to 第2课次 first makes the screen load the lessons again, and its report, with
        // one truant, is awaited before 第5课次 is tried.
        pickLesson("第2课次");
        awaitShown(R.id.tv_class_truant_count, "1");
        pickLesson("第5课次");
        assertEquals("第5课次", shown(R.id.tv_title_bar_title));
    }

    @Test
    public void theReportIsSharedWithItsTitleAndLink() throws Exception {
        openFirstLessonReport();
        attendance.findViewById(R.id.lay_bar_right).performClick();
        // The share button starts another activity, which next returns.
        Activity share = next(attendance);
        assertEquals(Arrays.asList("雅思6.5分强化班(IE26A01)第1课次的出勤情况",
                "家长您好！我是本班的张慧老师，请您点击查看第1课次的出勤情况。",
                server.baseUrl() + "/ITS/reportGH5/attendanceReportShare.do?classID=2001&lessonID=5013"),
                texts((View) share.findViewById(R.id.tv_share_title).getParent()).subList(0, 3));
    }
}
