/*
 * Signs in as a teacher, opens the member screen of 雅思6.5分强化班 and checks the four groups: their
 * headings with counts, their names in order, and the badge on each student. It then taps cells in
 * the grids and checks what each tap leads to. A co-teacher gets a confirmation and then the
 * dialer. The signed-in teacher and a class manager without a phone get tips. A student who left
 * opens the student detail screen. Each tap idles the main looper, so the dialog, toast or started
 * intent is in place before it is asserted.
 */
package com.drasato.studybroad.ui.classmodule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.AppRun;
import com.drasato.studybroad.ui.studentmodule.activity.StudentDetailActivity;
import com.drasato.studybroad.ui.studentmodule.bean.Student;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ClassMemberActivityTest extends AppRun {

    /** The badge each member of the grid shows (0 for none), by the drawable's resource id. */
    private static List<Integer> badges(GridView grid) {
        List<Integer> out = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            ImageView badge = grid.getChildAt(i).findViewById(R.id.ic_class_type);
            out.add(badge.getVisibility() == View.VISIBLE ? shadowOf(badge.getDrawable()).getCreatedFromResId() : 0);
        }
        return out;
    }

    private static void tap(GridView grid, int position) {
        // The id argument is simply the position. The looper is idled next so that whatever the
        // click posts has run before the caller asserts.
        grid.performItemClick(grid.getChildAt(position), position, position);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theFourGroupsShowWithBadgesAndMembersCanBeCalledOrOpened() throws Exception {
        // The arguments are the account, the password, the class name and the label of the
        // detail-grid cell to open.
        final Activity members = openCell("zhanghui@school.example", "teach123", "雅思6.5分强化班", "班级成员");
        // The last group is the one waited for; the assertion below reads the parent of
        // ll_teacher, which holds all four groups.
        waitFor(() -> texts(members).contains("退转班学生（3人）"));
        assertEquals(Arrays.asList("搭班老师（2人）", "张慧", "王敏", "学管（1人）", "李强", "学生（3人）", "王小明", "王芳", "李雷",
                "退转班学生（3人）", "赵磊", "周婷", "刘洋"), texts((View) members.findViewById(R.id.ll_teacher).getParent()));
        // 李雷 joined from another class (插); of those who left, one changed school (转), one quit (退)
        // and one deferred (延).
        assertEquals(Arrays.asList(0, 0, R.drawable.ic_class_cha), badges((GridView) members.findViewById(R.id.gv_student)));
        assertEquals(Arrays.asList(R.drawable.ic_class_zhuan, R.drawable.ic_class_tui, R.drawable.ic_class_yan),
                badges((GridView) members.findViewById(R.id.gv_zhaun_student)));

        // A co-teacher is called after a confirmation, through the phone's dialer.
        GridView teachers = members.findViewById(R.id.gv_teacher);
        // Position 1 is 王敏, the second co-teacher. Position 0 is 张慧, the signed-in account, tapped
        // further down.
        tap(teachers, 1);
        AlertDialog confirm = (AlertDialog) dialog();
        assertEquals("是否给王敏拨打电话？", shadowOf(confirm).getTitle());
        // Only the positive button leads to a started activity. The looper is idled so that
        // activity is recorded before it is read.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent dial = shadowOf(members).getNextStartedActivity();
        // ACTION_DIAL opens the dialer with the number filled in rather than placing the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000003", dial.getDataString());
        // Oneself and a class manager with no phone get the code's tips instead.
        tap(teachers, 0);
        assertEquals("您不能给自己打电话", ShadowToast.getTextOfLatestToast());
        tap((GridView) members.findViewById(R.id.gv_stu_manager), 0);
        assertEquals("当前学管未设置联系电话", ShadowToast.getTextOfLatestToast());

        // A student who left opens the student's details with the class.
        tap((GridView) members.findViewById(R.id.gv_zhaun_student), 2);
        Intent opened = shadowOf(members).getNextStartedActivity();
        assertEquals(StudentDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("2001", opened.getStringExtra("classId"));
        Student student = (Student) opened.getSerializableExtra("student");
        assertEquals("刘洋", student.name);
        assertEquals("30007", student.studentId);
    }
}
