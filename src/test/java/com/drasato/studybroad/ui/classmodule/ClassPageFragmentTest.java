/*
 * Covers the class tab of the main screen. Before each test it signs in as 张慧, and every test
 * starts from that main activity. The tests cover the state tabs with their ten-row paging, the
 * class details screen and the extras each grid cell passes on, the task completion percentages,
 * and the class search with its history kept in the database. Some tests change server.store(),
 * the JSON the test server answers from, before they open a screen. They then check the app's
 * requests by reading that store or the local database back.
 */
package com.drasato.studybroad.ui.classmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;

import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.AppRun;
import com.drasato.studybroad.db.DBManager;
import com.drasato.studybroad.search.model.SearchClassesHistory;
import com.drasato.studybroad.search.model.SearchHistory;
import com.drasato.studybroad.search.view.SearchBar;
import com.drasato.studybroad.ui.classmodule.activity.ClassParticularsActivity;
import com.drasato.studybroad.ui.classmodule.attendance.activity.AttendanceActivity;
import com.drasato.studybroad.ui.classmodule.classmember.activity.ClassMemberActivity;
import com.drasato.studybroad.ui.classmodule.correct.activity.CorrectListActivity;
import com.drasato.studybroad.ui.classmodule.feedback.activity.FeedBackListActivity;
import com.drasato.studybroad.ui.classmodule.taskassignment.activity.TaskAssignmentListActivity;
import com.drasato.studybroad.ui.classmodule.testachievement.activity.TestAchievementListActivity;
import com.drasato.studybroad.ui.splash.LoginActivityTest;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lidroid.xutils.db.sqlite.Selector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ClassPageFragmentTest extends AppRun {

    /**
     * Set afresh by signIn before every test; openSearch and the search test start from it.
     */
    private Activity main;

    @Before
    public void signIn() throws Exception {
        // signIn returns the login screen, and next gives the activity that screen went on to
        // start.
        main = next(LoginActivityTest.signIn("zhanghui@school.example", "teach123"));
    }

    /** The names of the class rows, once the list shows at least count of them. */
    static List<String> awaitRows(final ListView list, final int count) throws Exception {
        waitFor(() -> ((View) list.getParent()).getVisibility() == View.VISIBLE && list.getAdapter() != null
                && rows(list).size() >= count);
        return rows(list);
    }

    /**
     * Reads the adapter rather than the child views, so rows scrolled off screen are counted too.
     * Only Map items are taken, by their sName key, and any other kind of item is skipped.
     */
    private static List<String> rows(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            if (row instanceof Map) {
                names.add((String) ((Map<?, ?>) row).get("sName"));
            }
        }
        return names;
    }

    @Test
    public void theTabsListTheClassesOfEachStateAPageAtATime() throws Exception {
        // Twelve more ended classes: the 已结课 tab then holds thirteen, ten to a page.
        JsonArray classes = server.store().getAsJsonArray("classes");
        // Each copy of the fourth stored class keeps that class's state and gets a new ID from
        // 2901 to 2912 and a numbered name. With the one ended class already stored, the tab then
        // holds 13.
        JsonObject ended = classes.get(3).getAsJsonObject();
        for (int i = 1; i <= 12; i++) {
            JsonObject c = ended.deepCopy();
            c.addProperty("ID", String.valueOf(2900 + i));
            c.addProperty("sName", "SAT结课班" + i);
            classes.add(c);
        }
        click(main.getWindow().getDecorView(), "班级");
        ListView list = main.findViewById(R.id.listview_class_fm);
        // The tab shown first holds the two classes named here.
        assertEquals(Arrays.asList("雅思6.5分强化班", "托福100分基础班"), awaitRows(list, 2));

        click(main.findViewById(R.id.magic_indicator), "未开课");
        // Waits for the old tab's class to go, so the next assertion does not read rows left from
        // the previous tab.
        waitFor(() -> !rows(list).contains("雅思6.5分强化班"));
        assertEquals(Arrays.asList("雅思写作冲刺班", "托福写作预备班"), rows(list));

        click(main.findViewById(R.id.magic_indicator), "已结课");
        // Only 10 of the 13 arrive on the first page, and the class that was already stored comes
        // first.
        List<String> page = awaitRows(list, 10);
        assertEquals(10, page.size());
        assertEquals("SAT数学精讲班", page.get(0));

        // Scrolled to the end, the list asks for the next page and appends it.
        list.setSelection(9);
        waitFor(() -> list.getLastVisiblePosition() == 9);
        ((AbsListView.OnScrollListener) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The next page adds the remaining 3 rows, 13 in all, and the last copy added, SAT结课班12,
        // ends up at index 12.
        assertEquals("SAT结课班12", awaitRows(list, 13).get(12));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void classDetailsShowTheClassAndItsGridOpensEachScreen() throws Exception {
        final Activity details = openClass(main, "SAT数学精讲班");
        final View content = details.findViewById(R.id.lv_class_particuars);
        waitFor(() -> texts(content).contains("学员绑定率"));
        List<String> shown = texts(details);
        // The start and end dates are built from today, 90 and 5 days back, in the screen's dotted
        // format. The check therefore matches whatever day the test runs.
        SimpleDateFormat dots = new SimpleDateFormat("yyyy.MM.dd", Locale.US);
        Calendar begin = Calendar.getInstance();
        begin.add(Calendar.DATE, -90);
        Calendar end = Calendar.getInstance();
        end.add(Calendar.DATE, -5);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("SAT数学精讲班", "SA25C04", "2人班",
                dots.format(begin.getTime()), dots.format(end.getTime()))));
        // Both lessons are over; one of the two students is bound.
        assertEquals(Arrays.asList("课程进度", "2", "/", "2", "100%", "学员绑定率", "1", "/", "2", "50%"), texts(content));
        // This class shows no task section, while 雅思6.5分强化班 in the next test does.
        assertFalse(shown.toString(), shown.contains("任务完成情况"));

        // Each cell opens its screen with the class's id and what it needs of the loaded class.
        GridView grid = details.findViewById(R.id.gv_class_particuars);
        // The grid is as high as its two rows of cells, with the progress right below.
        png(details.getWindow().getDecorView(), "class_details");
        // Seven cells in two rows means the grid has at least four columns. Its height must be
        // exactly two cell heights, not clipped to one row and not stretched.
        assertEquals(2 * grid.getChildAt(0).getHeight(), grid.getHeight());
        // Each row gives the screen class, then pairs of string extra key and expected value. An
        // odd-length row would throw ArrayIndexOutOfBounds in the inner loop. Both
        // CorrectListActivity cells are told apart only by pagetype.
        Object[][] cells = {
                {ClassMemberActivity.class},
                {AttendanceActivity.class, "sName", "SAT数学精讲班", "sCode", "SA25C04"},
                {FeedBackListActivity.class, "cName", "SAT数学精讲班", "cCode", "SA25C04"},
                {TestAchievementListActivity.class, "projectCode", "0145", "sName", "SAT数学精讲班"},
                {TaskAssignmentListActivity.class, "nSchoolId", "1", "projectCode", "0145", "sCode", "SA25C04"},
                {CorrectListActivity.class, "pagetype", "correct", "projectCode", "0145"},
                {CorrectListActivity.class, "pagetype", "realresults"}};
        for (int i = 0; i < cells.length; i++) {
            grid.performItemClick(grid.getChildAt(i), i, i);
            // getNextStartedActivity removes the intent it returns, so each pass reads only the
            // intent its own click started.
            Intent opened = shadowOf(details).getNextStartedActivity();
            assertEquals(((Class<?>) cells[i][0]).getName(), opened.getComponent().getClassName());
            // 2004 is the id of SAT数学精讲班, the class this test opened.
            assertEquals("2004", opened.getStringExtra("classId"));
            for (int k = 1; k < cells[i].length; k += 2) {
                assertEquals(cells[i][k + 1], opened.getStringExtra((String) cells[i][k]));
            }
        }
    }

    @Test
    public void theTaskRowsCountTheStudentsWhoAnswered() throws Exception {
        final Activity details = openClass(main, "雅思6.5分强化班");
        final View tasks = details.findViewById(R.id.lv_task_finish_status);
        waitFor(() -> texts(tasks).contains("雅思大作文：城市化利弊"));
        List<String> rows = texts(tasks);
        // Two of the class's three students answered the essay, none the first reading paper.
        assertEquals("67%", rows.get(rows.indexOf("雅思大作文：城市化利弊") + 1));
        assertEquals("0%", rows.get(rows.indexOf("阅读真题第1套") + 1));
        assertTrue(texts(details).contains("任务完成情况"));
    }

    /** Taps the 班级 tab's search box. */
    private Activity openSearch() throws Exception {
        click(main.getWindow().getDecorView(), "班级");
        main.findViewById(R.id.search_class_rl).performClick();
        return next(main);
    }

    /** Types the word into the search screen's box and taps 搜索. */
    private static void search(Activity input, String word) {
        ((SearchBar) input.findViewById(R.id.searchinput_search_bar)).setQueryText(word);
        // The search is started by tapping the text 搜索, not by a key event.
        click(input.getWindow().getDecorView(), "搜索");
    }

    private static List<SearchHistory> storedHistory() throws Exception {
        // Reads every SearchClassesHistory row through the app's DBManager. A null answer is
        // turned into an empty list, so callers can use size and isEmpty directly.
        List<SearchHistory> stored = DBManager.getInstance().getDb().findAll(Selector.from(SearchClassesHistory.class));
        return stored == null ? new ArrayList<SearchHistory>() : stored;
    }

    @Test
    public void aSearchListsTheMatchingClassesAndKeepsTheWordsNewestFirst() throws Exception {
        Activity input = openSearch();
        search(input, "雅思");
        Activity result = next(input);
        ListView list = result.findViewById(R.id.listview_class_fm);
        // The result screen uses the same list id as the class tab, so awaitRows works on it
        // unchanged.
        assertEquals(Arrays.asList("雅思6.5分强化班"), awaitRows(list, 1));
        // The class opens with its school, which the word task's binding needs.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent opened = shadowOf(result).getNextStartedActivity();
        assertEquals(ClassParticularsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("2001", opened.getStringExtra("classId"));
        // nSchoolId is 1 here as well as for the task screen in the details test.
        assertEquals("1", opened.getStringExtra("nSchoolId"));

        // The second search runs from the same input screen. TF26 is not part of the class name it
        // finds, so the search matches on more than the name.
        search(input, "TF26");
        assertEquals(Arrays.asList("托福100分基础班"), awaitRows((ListView) next(input).findViewById(R.id.listview_class_fm), 1));
        // The history is newest first, so the later word TF26 comes before 雅思.
        assertEquals(Arrays.asList("搜索历史", "TF26", "雅思", "清除历史"), texts(input.findViewById(R.id.llt_history)));

        // A new search screen reads the words back from the database, newest first.
        waitFor(() -> storedHistory().size() == 2);
        main.findViewById(R.id.search_class_rl).performClick();
        Activity again = next(main);
        assertEquals(Arrays.asList("搜索历史", "TF26", "雅思", "清除历史"), texts(again.findViewById(R.id.llt_history)));
        click(again.getWindow().getDecorView(), "清除历史");
        assertEquals(View.GONE, again.findViewById(R.id.llt_history).getVisibility());
        // Clearing hides the block at once, but the rows leave the table only later, which is why
        // this is a wait and not an assertion.
        waitFor(() -> storedHistory().isEmpty());
    }

    @Test
    public void aWordMatchingNoClassShowsTheTip() throws Exception {
        Activity input = openSearch();
        search(input, "物理");
        Activity result = next(input);
        // The tip is a toast, and the screen also shows its no-data text.
        waitFor(() -> "未搜索到您要查找的班级".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(texts(result).toString(), result.findViewById(R.id.classfm_nodata_tv).isShown());
        assertDrawn(result.findViewById(R.id.searchinput_back_btn));
        result.findViewById(R.id.searchinput_back_btn).performClick();
        assertTrue(result.isFinishing());
    }
}
