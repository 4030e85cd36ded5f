/*
 * Signs a teacher in before each test and keeps the activity the sign-in leads to as main. The
 * tests then check its tabs: the schedule with its calendar marks and per-day lists, the class
 * list, the student list with its letter index and search box, the teacher's header, and the
 * double back press that closes it. awaitTexts is the common wait: it polls a view until a given
 * text appears, then returns every text under that view.
 */
package com.drasato.studybroad.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.AppRun;
import com.drasato.studybroad.ui.splash.LoginActivityTest;
import com.jeek.calendar.widget.calendar.CalendarUtils;
import com.jeek.calendar.widget.calendar.OnCalendarClickListener;
import com.jeek.calendar.widget.calendar.schedule.ScheduleLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppRun {

    private Activity main;

    @Before
    public void signIn() throws Exception {
        // next gives the activity started by the sign-in screen that LoginActivityTest.signIn
        // returns.
        main = next(LoginActivityTest.signIn("zhanghui@school.example", "teach123"));
    }

    private List<String> awaitTexts(final int viewId, final String text) throws Exception {
        try {
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    View v = main.findViewById(viewId);
                    return v != null && texts(v).contains(text);
                }
            });
        } catch (AssertionError e) {
            // On timeout the AssertionError is replaced by one listing every text in main, so the
            // failure shows what the screen held instead.
            throw new AssertionError(text + " not in " + texts(main));
        }
        return texts(main.findViewById(viewId));
    }

    @Test
    public void theScheduleShowsTheMonthsLessonMarksAndTodaysLessons() throws Exception {
        List<String> today = awaitTexts(R.id.tab_content, "雅思6.5分强化班");
        assertTrue(today.toString(), today.contains("IE26A01"));

        assertTrue(today.toString(), today.contains("TF26A02"));
        // The TF26A02 row must draw its iv_classsmerging mark; shownRow is given the schedule's
        // RecyclerView to find the row holding that text.
        View merged = shownRow(((ScheduleLayout) main.findViewById(R.id.slSchedule)).getSchedulerRecyclerView(), "TF26A02");
        assertDrawn(merged.findViewById(R.id.iv_classsmerging));
        Calendar day = Calendar.getInstance();
        // getTaskHints takes a month counted from 1, hence MONTH + 1, and its result must include
        // today's day of the month.
        assertTrue(CalendarUtils.getInstance(main).getTaskHints(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1)
                .contains(day.get(Calendar.DAY_OF_MONTH)));

        // Tapping another day of the month lists that day's lessons: the day before has only the
        // TOEFL class, the day after only the IELTS one.
        boolean before = day.get(Calendar.DAY_OF_MONTH) > 1;
        // On the 1st there is no earlier day in the month, so the day after is used and the
        // expected lists swap: before expects TF26A02 shown and IE26A01 gone, otherwise the
        // reverse.
        day.add(Calendar.DATE, before ? -1 : 1);
        OnCalendarClickListener calendar = (OnCalendarClickListener) ((FragmentActivity) main)
                .getSupportFragmentManager().findFragmentById(R.id.flMainContainer);
        // onClickDate is given Calendar's month counted from 0, unlike getTaskHints and
        // instantiateItem, which get MONTH + 1.
        calendar.onClickDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        final String shown = before ? "TF26A02" : "IE26A01";
        final String gone = before ? "IE26A01" : "TF26A02";
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                List<String> texts = texts(main.findViewById(R.id.tab_content));
                return texts.contains(shown) && !texts.contains(gone);
            }
        });

        // The month's reply coming again, as when its page is made anew, keeps that day's list.
        calendar.instantiateItem(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1);
        // The test waits on ANSWERED and then runs the main looper for 100 ms, so whatever the
        // renewed month reply posts is handled before the list is read; the day chosen above must
        // still show.
        waitFor(ANSWERED);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        List<String> again = texts(main.findViewById(R.id.tab_content));
        assertTrue(again.toString(), again.contains(shown) && !again.contains(gone));
    }

    @Test
    public void theClassTabListsTheTeachersRunningClasses() throws Exception {
        click(main.getWindow().getDecorView(), "班级");
        List<String> shown = awaitTexts(R.id.listview_class_fm, "雅思6.5分强化班");
        assertTrue(shown.toString(), shown.contains("托福100分基础班"));
        assertDrawn(shownRow((ListView) main.findViewById(R.id.listview_class_fm), "托福100分基础班")
                .findViewById(R.id.iv_classsmerging));
        assertFalse(shown.toString(), shown.contains("雅思口语小班")); // another teacher's
        assertFalse(shown.toString(), shown.contains("SAT数学精讲班")); // ended
    }

    @Test
    public void theStudentTabListsStudentsByPinyinWithTheLetterBar() throws Exception {
        click(main.getWindow().getDecorView(), "学员");
        awaitTexts(R.id.lv_contacts, "陈晨");
        ListView list = main.findViewById(R.id.lv_contacts);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The adapter's items are SortModel objects, and their names in adapter order must
            // follow the pinyin of the surnames.
            names.add(((com.drasato.studybroad.ui.studentmodule.bean.SortModel) list.getAdapter().getItem(i)).name);
        }
        assertEquals(Arrays.asList("陈晨", "韩梅梅", "李雷", "刘洋", "王芳", "王小明", "赵磊"), names);
        // Section W must start at position 4, the first 王 in the list above.
        assertEquals(4, ((com.drasato.studybroad.ui.studentmodule.adapter.StudentSortAdapter) list.getAdapter())
                .getPositionForSection('W'));

        EditText search = main.findViewById(R.id.et_search);
        View clear = main.findViewById(R.id.ivClearText);
        search.setText("王");
        // Idling the main looper runs what setText posted; after that the clear icon must be
        // drawn, and clicking it must empty the field.
        ShadowLooper.idleMainLooper();
        assertDrawn(clear);
        clear.performClick();
        assertEquals("", search.getText().toString());
    }

    @Test
    public void theMeTabShowsTheTeachersHeader() throws Exception {
        click(main.getWindow().getDecorView(), "我");
        List<String> header = awaitTexts(R.id.tab_content, "张慧");
        assertTrue(header.toString(), header.contains("北京学校"));
        awaitTexts(R.id.setting_view, "13800000001"); // LeCi bound to this phone
    }

    /**
     * ACTION_DOWN and ACTION_UP are both sent, as a real key press sends them, so code that reacts
     * to either sees the back key.
     */
    private void pressBack() {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backTwiceLeaves() {
        pressBack();
        // The first press only shows the toast, and the second, with no time passing in between,
        // must finish main.
        assertEquals("再按一次返回键退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        pressBack();
        assertTrue(main.isFinishing());
    }
}
