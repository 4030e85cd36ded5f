/*
 * Tests the student tab and a student's detail screen, reached from the main screen after signIn.
 * studentTab opens the tab and waits for the server's list. search then types into the search
 * field and reads the adapter at once, since the filter runs locally. open taps a named row and
 * follows the detail screen it starts. Rates on the detail depend on where it is opened: from the
 * tab they cover the student overall, and from a class's member grid they cover that class, while
 * the class history lists both classes either way. The free-call test goes through the phone
 * dialog three times, because each tap asks for the next missing step.
 */
package com.drasato.studybroad.ui.studentmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.AppRun;
import com.drasato.studybroad.manage.AppConfig;
import com.drasato.studybroad.ui.mymodule.MyFragmentTest;
import com.drasato.studybroad.ui.splash.LoginActivityTest;
import com.drasato.studybroad.ui.studentmodule.bean.SortModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** The student tab's search and a student's detail with the free call, from the signed-in main screen. */
@RunWith(RobolectricTestRunner.class)
public class StudentDetailActivityTest extends AppRun {

    /**
     * Taps the tab by its label and waits until the adapter has rows, because the list is loaded
     * from the server.
     */
    private static ListView studentTab(final Activity main) throws Exception {
        click(main.getWindow().getDecorView(), "学员");
        final ListView list = main.findViewById(R.id.lv_contacts);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() > 0;
            }
        });
        return list;
    }

    /**
     * Returns the names the adapter holds after filtering, in adapter order; no wait is needed
     * because the filter runs in place.
     */
    private static List<String> search(Activity main, ListView list, String words) {
        ((EditText) main.findViewById(R.id.et_search)).setText(words);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((SortModel) list.getAdapter().getItem(i)).name);
        }
        return names;
    }

    /**
     * Taps the first row whose name matches and returns the activity it starts. A missing name
     * fails with an AssertionError that carries the name.
     */
    private static Activity open(Activity main, ListView list, String name) throws Exception {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((SortModel) list.getAdapter().getItem(i)).name.equals(name)) {
                // A null view is passed; only the position reaches the list's click listener.
                list.performItemClick(null, i, i);
                return next(main);
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void theSearchFiltersLocallyAndAStudentShowsRatesAndClassHistory() throws Exception {
        Activity main = next(LoginActivityTest.signIn("zhanghui@school.example", "teach123"));
        ListView list = studentTab(main);
        // Matching works on pinyin initials, full pinyin and a number. For example "wang" finds
        // two students in list order, while "260007" and "ly" both narrow to one student.
        assertEquals(Arrays.asList("王小明"), search(main, list, "wxm"));
        assertEquals(Arrays.asList("王芳", "王小明"), search(main, list, "wang"));
        assertEquals(Arrays.asList("刘洋"), search(main, list, "260007"));
        assertEquals(Arrays.asList("刘洋"), search(main, list, "ly"));

        Activity detail = open(main, list, "刘洋");
        // The header's count of 2 appears only once the detail's request has returned, so it is
        // waited for.
        awaitText(detail, "近期报班记录(2)");
        List<String> shown = texts(detail);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("刘洋", "未绑定", "雅思6.5分强化班", "SAT数学精讲班", "已结课", "SA25C04")));
        // Marked present at the one SAT lesson, no task set that day, none of the classes' tasks answered.
        assertEquals(Arrays.asList("100%", "0%", "0%"), texts(detail.findViewById(R.id.ll_student_info_rate)));
        // The gender icon is checked by the resource it was created from, read through its shadow.
        assertEquals(R.drawable.woman_icon,
                shadowOf(detail.findViewById(R.id.iv_gender).getBackground()).getCreatedFromResId());
        ListView records = detail.findViewById(R.id.lv_content);
        // The first history row is built straight from the adapter, so the test does not depend on
        // the list being laid out.
        ImageView badge = records.getAdapter().getView(0, null, records).findViewById(R.id.ic_class_type);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals(R.drawable.ic_class_yan, shadowOf(badge.getDrawable()).getCreatedFromResId()); // 延: left the IELTS class
    }

    @Test
    public void openedFromAClassMemberTheRatesAreThatClasssAndTheHistoryStaysWhole() throws Exception {
        // This opens the member screen of the IELTS class as the teacher account.
        final Activity members = openCell("zhanghui@school.example", "teach123", "雅思6.5分强化班", "班级成员");
        final GridView students = members.findViewById(R.id.gv_student);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return texts(students).contains("王小明");
            }
        });
        // The wait only shows that this student is present; the first cell is taken to be that
        // student.
        students.performItemClick(students.getChildAt(0), 0, 0);
        Activity detail = next(members);
        awaitText(detail, "近期报班记录(2)");
        // Present at both IELTS lessons marked, a task set on the first one's day, 3 of the class's 12 tasks answered.
        assertEquals(Arrays.asList("100%", "50%", "25%"), texts(detail.findViewById(R.id.ll_student_info_rate)));
    }

    /**
     * Walks the open dialog's views breadth first, puts the text in the first EditText and taps
     * 确定. If the dialog holds no EditText, the walk fails.
     */
    private static void typeInDialog(String text) {
        ViewGroup root = (ViewGroup) dialog().getWindow().getDecorView();
        List<View> all = new ArrayList<>();
        all.add(root);
        // An index loop is used because children are appended while the list is being walked.
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i) instanceof EditText) {
                ((EditText) all.get(i)).setText(text);
                click(root, "确定");
                return;
            }
            if (all.get(i) instanceof ViewGroup) {
                for (int c = 0; c < ((ViewGroup) all.get(i)).getChildCount(); c++) {
                    all.add(((ViewGroup) all.get(i)).getChildAt(c));
                }
            }
        }
        throw new AssertionError("no input in the dialog");
    }

    @Test
    public void theFreeCallAsksForACallBackPhoneFirstThenCalls() throws Exception {
        // Signs in with the second account and opens its 我 tab, where the phone row is checked
        // later.
        final Activity main = MyFragmentTest.meTab(MyFragmentTest.signIn("liqiang@school.example", "manage456"), "李强");
        assertEquals(View.GONE, main.findViewById(R.id.ll_scan).getVisibility()); // no QR card for RoleID 5
        Activity detail = open(main, studentTab(main), "王芳");
        awaitText(detail, "S260002");

        // The first tap, with no phone set, asks for a call-back number instead of calling.
        detail.findViewById(R.id.ll_phone).performClick();
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("请设置联系电话"));
        // Seven digits are refused with a toast; the eleven-digit number below is accepted.
        typeInDialog("1391234");
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

        detail.findViewById(R.id.ll_phone).performClick();
        typeInDialog("13912345678");
        MyFragmentTest.awaitToast("设置成功");
        // The accepted number is saved in AppConfig and also appears in the 我 tab's 联系电话 row.
        assertEquals("13912345678", AppConfig.getConfig(main).getPhoneNum());
        assertTrue(texts(MyFragmentTest.row(main, "联系电话")).contains("13912345678"));

        // Once a phone is set, the same tap asks to confirm a call to the named student.
        detail.findViewById(R.id.ll_phone).performClick();
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("是否给王芳同学拨打电话？"));
        click(dialog().getWindow().getDecorView(), "确定");
        MyFragmentTest.awaitToast("呼叫成功，系统将回拨到13912345678，请注意接听");
        // The server records the call with the student's id, the call-back number and the
        // signed-in account's UID.
        JsonArray calls = server.store().getAsJsonArray("calls");
        JsonObject call = calls.get(0).getAsJsonObject();
        assertEquals("30002", call.get("studentId").getAsString());
        assertEquals("13912345678", call.get("mobilePhone").getAsString());
        assertEquals("10002", call.get("UID").getAsString());
    }
}
