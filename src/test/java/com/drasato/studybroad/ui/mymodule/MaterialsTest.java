/*
 * Tests the materials screens reached from the me tab: tabs per project, pages of ten, the title
 * choice, the filter, search, and the teacher's collection. Each test signs in first. Lists are
 * read by binding every adapter position into a new view holder, so rows that are off screen are
 * read too. IELTS and COLLECTED are the full lists in the order the server sends them; subList(0,
 * 10) is the first page. Replies arrive in the background, so the helpers wait with waitFor,
 * either for ANSWERED or for a condition.
 */
package com.drasato.studybroad.ui.mymodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.AppRun;
import com.drasato.studybroad.manage.AppConfig;
import com.drasato.studybroad.network.Constants;
import com.drasato.studybroad.ui.mymodule.mycollect.activity.MyCollectActivity;
import com.drasato.studybroad.ui.mymodule.mydetail.adapter.ViewPagerAdapter;
import com.drasato.studybroad.ui.splash.LoginActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** 全部资料 (tabs, title choice, paging, filter, search) and 我的收藏, from the me tab. */
@RunWith(RobolectricTestRunner.class)
public class MaterialsTest extends AppRun {

    /** The IELTS materials, newest first. */
    static final List<String> IELTS = Arrays.asList("雅思阅读同义替换词表.docx", "口语Part2答题思路讲解", "剑桥雅思听力Test1.mp3",
            "雅思写作高分范文.pdf", "雅思听力真题精讲", "雅思听写训练音频", "雅思口语公开课", "雅思核心词汇表", "雅思阅读长难句解析",
            "雅思写作大作文范文", "雅思写作小作文图表", "雅思口语话题卡", "雅思听力场景词汇", "雅思阅读判断题技巧", "英国留学申请指南",
            "雅思考试回忆（上半年）", "雅思考试回忆（下半年）");
    /** The teacher's collection, the last collected first. */
    static final List<String> COLLECTED = Arrays.asList("托福听力讲座精听", "雅思口语公开课", "雅思考试回忆（下半年）",
            "雅思考试回忆（上半年）", "英国留学申请指南", "雅思阅读判断题技巧", "雅思听力场景词汇", "雅思口语话题卡",
            "雅思写作小作文图表", "雅思写作大作文范文", "雅思阅读长难句解析", "雅思核心词汇表");

    /**
     * The screen shown after sign-in, set again before every test.
     */
    private Activity main;

    @Before
    public void signIn() throws Exception {
        main = next(LoginActivityTest.signIn("zhanghui@school.example", "teach123"));
        // The title choice is reset to index 0, so no test inherits the choice a previous one
        // made.
        AppConfig.getConfig(main).setProFileIndex(0); // the title choice is kept across starts
    }

    // ---- helpers for the materials tests ----

    /** Taps the me tab's entry (R.id.ll_my_file 全部资料, R.id.ll_colllect 我的收藏) and opens its screen. */
    static Activity openFromMe(Activity main, int entry) throws Exception {
        showMe(main);
        main.findViewById(entry).performClick();
        return next(main);
    }

    static void showMe(final Activity main) throws Exception {
        click(main.getWindow().getDecorView(), "我");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The collect entry appears only once the me tab's view has been built.
                return main.findViewById(R.id.ll_colllect) != null;
            }
        });
    }

    /** The list of the materials screen's current tab. */
    static RecyclerView currentList(final Activity profile) throws Exception {
        waitFor(ANSWERED); // the tabs are built again from the projects' reply
        final ViewPager pager = profile.findViewById(R.id.viewPager);
        // Waits for an adapter with at least one page whose current fragment already has a view;
        // before that, the list below cannot be found.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return pager.getAdapter() != null && pager.getAdapter().getCount() > 0
                        && ((ViewPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView() != null;
            }
        });
        return ((ViewPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView().findViewById(R.id.listView);
    }

    /** The material names of all the list's rows, as each row shows them. */
    static List<String> names(RecyclerView list) {
        return names(list, false);
    }

    /** The names of the list's rows; with downloadedOnly, of those that show the downloaded mark. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static List<String> names(RecyclerView list, boolean downloadedOnly) {
        List<String> out = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        // A null adapter gives an empty list. Each position is bound into its own new holder,
        // outside the list's layout, so every row is read whether it is on screen or not.
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            // The mark is checked only when downloadedOnly is set, so rows used with the plain
            // names need no material_isDownload view.
            if (!downloadedOnly || holder.itemView.findViewById(R.id.material_isDownload).getVisibility() == View.VISIBLE) {
                out.add(((TextView) holder.itemView.findViewById(R.id.tv_name)).getText().toString());
            }
        }
        return out;
    }

    /** Waits until the list's rows are the expected ones. */
    static void awaitNames(final RecyclerView list, final List<String> expected) throws Exception {
        // If waitFor gives up, it throws AssertionError. The assertEquals below then reports the
        // expected and actual rows instead of a bare timeout.
        try {
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return names(list).equals(expected);
                }
            });
        } catch (AssertionError e) {
            assertEquals(expected, names(list));
        }
    }

    /** Scrolls to the list's end, as a user does to load the next page. */
    static void scrollToEnd(RecyclerView list) throws Exception {
        waitFor(ANSWERED); // a page's late second answer would follow the next page
        // Smooth-scrolls to the last row, then runs 2 s of looper time so the scroll finishes and
        // the next page is requested.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
    }

    /** Scrolls the list to the row that shows the text and gives that row as laid out. */
    static View scrollToRow(RecyclerView list, String name) {
        int at = names(list).indexOf(name);
        assertTrue(name + " not in " + names(list), at >= 0);
        // The looper must idle after scrolling; otherwise the row has no laid-out holder and
        // findViewHolderForAdapterPosition returns null.
        list.scrollToPosition(at);
        ShadowLooper.idleMainLooper();
        return list.findViewHolderForAdapterPosition(at).itemView;
    }

    /** Taps the row that shows the text. */
    static void tapRow(RecyclerView list, String name) throws Exception {
        scrollToRow(list, name).performClick();
    }

    /** Types the word into the search screen and taps 搜索. */
    static Activity search(Activity input, String word) throws Exception {
        ((EditText) ((ViewGroup) input.findViewById(R.id.searchinput_search_bar)).getChildAt(0)).setText(word);
        // The search button opens the results screen, which the caller gets back.
        input.findViewById(R.id.searchinput_search_button).performClick();
        return next(input);
    }

    // ---- the jobs ----

    @Test
    public void materialsHaveATabPerProjectComeTenAPageAndFollowTheTitleChoice() throws Exception {
        Activity profile = openFromMe(main, R.id.ll_my_file);
        RecyclerView list = currentList(profile);
        // The first page holds ten rows. The second page adds the other 7, which brings the list
        // to all 17.
        awaitNames(list, IELTS.subList(0, 10));
        List<String> shown = texts(profile);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("全部资料", "IELTS", "TOEFL", "SAT")));

        scrollToEnd(list);
        awaitNames(list, IELTS);

        // The title lists the fixed choices and the schools; 我的资料 shows the teacher's own.
        profile.findViewById(R.id.tv_title_bar_title).performClick();
        // The title choices are read from the latest popup window's list.
        ListView choices = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.lv_select_daturm);
        assertEquals(Arrays.asList("全部资料", "我的资料", "集团资料", "北京学校", "上海学校"), items(choices));
        ShadowLooper.idleMainLooper();
        // The choice currently in use, 全部资料, must show its tick once drawn.
        assertDrawn(shownRow(choices, "全部资料").findViewById(R.id.iv_type_selected));
        pick(choices, "我的资料");
        // 我的资料 lists only five of the materials, in the same order as the full list.
        awaitNames(currentList(profile), Arrays.asList("剑桥雅思听力Test1.mp3", "雅思写作高分范文.pdf", "雅思听力真题精讲",
                "雅思听写训练音频", "雅思写作小作文图表"));
        assertTrue(texts(profile).contains("我的资料"));
    }

    @Test
    public void aFilterAfterPagingListsOnlyItsMatches() throws Exception {
        Activity profile = openFromMe(main, R.id.ll_my_file);
        RecyclerView list = currentList(profile);
        awaitNames(list, IELTS.subList(0, 10));
        scrollToEnd(list);
        awaitNames(list, IELTS);

        profile.findViewById(R.id.lay_bar_right).performClick();
        final Activity filter = next(profile);
        assertTrue(texts(filter).containsAll(Arrays.asList("全部", "雅思", "留学", "考情回顾")));
        ((ViewPager) filter.findViewById(R.id.viewPager)).setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        // The filter's page 1 fragment is read after the looper idles, so its view exists.
        final View page = ((ViewPagerAdapter) ((ViewPager) filter.findViewById(R.id.viewPager)).getAdapter()).getItem(1).getView();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return texts(page).contains("阅读");
            }
        });
        assertFalse(texts(page).toString(), texts(page).contains("年份")); // years only for 考情回顾
        pick((AdapterView<?>) page.findViewById(R.id.gv_file_type), "pdf");
        pick((AdapterView<?>) page.findViewById(R.id.gv_subject), "阅读");
        // Confirming finishes the filter, and its result is handed to the materials screen by
        // hand.
        filter.findViewById(R.id.lay_bar_collect).performClick();
        assertTrue(filter.isFinishing());
        shadowOf(profile).receiveResult(filter.getIntent(), shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());

        // 雅思阅读判断题技巧 is row 14, past the first page of ten. So the filter covers every material,
        // not just the rows on the first page.
        awaitNames(currentList(profile), Arrays.asList("雅思阅读长难句解析", "雅思阅读判断题技巧"));
    }

    /** Taps the grid's item that shows the text. */
    static void pick(AdapterView<?> list, String text) {
        List<String> items = items(list);
        assertTrue(text + " not in " + items, items.contains(text));
        int at = items.indexOf(text);
        // The view passed is a new one from getView, not the row on screen; the item is chosen by
        // position.
        list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
        ShadowLooper.idleMainLooper();
    }

    /** The texts of the list's items, as each item shows them. */
    static List<String> items(AdapterView<?> list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            List<String> shown = texts(list.getAdapter().getView(i, null, list));
            // An item that shows no text is recorded as "", so indexes still line up with
            // positions.
            out.add(shown.isEmpty() ? "" : shown.get(0));
        }
        return out;
    }

    @Test
    public void searchingMaterialsKeepsTheFiltersAndSaysWhenNothingMatches() throws Exception {
        Activity profile = openFromMe(main, R.id.ll_my_file);
        awaitNames(currentList(profile), IELTS.subList(0, 10));
        // Only the file type is set to pdf; the label and year are empty.
        Intent pdfOnly = new Intent().putExtra("labelId", "").putExtra("materialsType", "pdf").putExtra("year", "");
        profile.findViewById(R.id.lay_bar_right).performClick();
        Activity filter = next(profile);
        // The filter screen's result is handed back directly with this intent, without tapping
        // through the filter.
        shadowOf(profile).receiveResult(filter.getIntent(), 100, pdfOnly);

        profile.findViewById(R.id.fl_search).performClick();
        Activity input = next(profile);
        Activity found = search(input, "写作");
        awaitNames((RecyclerView) found.findViewById(R.id.listView), Arrays.asList("雅思写作高分范文.pdf", "雅思写作大作文范文"));

        // The same input screen is used for a second search; nothing matches, so the empty-result
        // text must show.
        final Activity none = search(input, "托福");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return texts(none).contains("未搜索到相关资料");
            }
        });
        assertDrawn(none.findViewById(R.id.searchinput_back_btn));
        none.findViewById(R.id.searchinput_back_btn).performClick();
        assertTrue(none.isFinishing());
    }

    @Test
    public void collectionsComeTenAPageReloadFromTheTopAndCanBeSearched() throws Exception {
        showMe(main);
        main.findViewById(R.id.ll_colllect).performClick();
        // The screen is built through a controller rather than taken with next, so that it can be
        // paused and resumed below.
        ActivityController<MyCollectActivity> controller = Robolectric.buildActivity(MyCollectActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        Activity collect = controller.get();
        RecyclerView list = collect.findViewById(R.id.listView);
        awaitNames(list, COLLECTED.subList(0, 10));
        scrollToEnd(list);
        awaitNames(list, COLLECTED);

        // Back from a material, the list is read again from its first page.
        controller.pause().resume();
        // After pause and resume the list drops back to the first ten rows, even though 12 were
        // loaded before.
        awaitNames(list, COLLECTED.subList(0, 10));

        collect.findViewById(R.id.fl_search).performClick();
        Activity found = search(next(collect), "考试回忆");
        awaitNames((RecyclerView) found.findViewById(R.id.listView),
                Arrays.asList("雅思考试回忆（下半年）", "雅思考试回忆（上半年）"));
    }

    @Test
    public void collectionsShowTheListLastReadWhenTheServerCannotBeReached() throws Exception {
        Activity collect = openFromMe(main, R.id.ll_colllect);
        awaitNames((RecyclerView) collect.findViewById(R.id.listView), COLLECTED.subList(0, 10));
        // The collection screen is closed, so it can be opened again from the me tab, which main
        // still shows.
        collect.finish();

        server.stop();
        main.findViewById(R.id.ll_colllect).performClick();
        Activity again = next(main);
        // Asserted at once, without waiting. With the server stopped, the first page must come
        // from what was read before.
        assertEquals(COLLECTED.subList(0, 10), names((RecyclerView) again.findViewById(R.id.listView)));
    }

    @Test
    public void aCollectionPageThatFailedIsAskedForAgain() throws Exception {
        RecyclerView list = openFromMe(main, R.id.ll_colllect).findViewById(R.id.listView);
        awaitNames(list, COLLECTED.subList(0, 10));
        // Nothing answers on port 1, so the next page fails.
        Constants.URL_Base = "http://127.0.0.1:1";
        // Scrolling now asks for page 2 from the closed port, and the test waits until that
        // request has been answered with a failure.
        scrollToEnd(list);
        waitFor(ANSWERED);

        Constants.URL_Base = server.baseUrl();
        // Scrolling back to the top and then to the end triggers a fresh request. All 12 rows
        // appearing shows that the failed page was asked for again.
        list.scrollToPosition(0);
        ShadowLooper.idleMainLooper();
        scrollToEnd(list);
        awaitNames(list, COLLECTED);
    }
}
