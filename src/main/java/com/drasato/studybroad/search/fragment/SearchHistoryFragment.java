/*
 * Search input screen: reads the search type and other extras from the host activity's intent,
 * then wires a SearchBar and a history list backed by SearchHistoryListAdapter. Non-blank text
 * submitted from the bar or the search button is saved through the adapter, the bar is cleared,
 * and results open via SearchInputActivity.goSearchResultActivity. Tapping a history row runs that
 * term again. The footer row clears all history for the type, and lifecycle calls are forwarded to
 * VdsAgent.
 */
package com.drasato.studybroad.search.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.search.activity.SearchInputActivity;
import com.drasato.studybroad.search.adapter.SearchHistoryListAdapter;
import com.drasato.studybroad.search.model.SearchHistory;
import com.drasato.studybroad.search.view.SearchBar;
import com.drasato.studybroad.ui.mymodule.mydetail.bean.ProfileType;
import com.drasato.studybroad.ui.mymodule.mydetail.bean.Tag;

/**
 * 搜索输入界面
 *
 */
@Instrumented
public class SearchHistoryFragment extends Fragment {
    private static final String TAG = SearchHistoryFragment.class.getSimpleName();
    private ViewGroup rootView;
    private SearchBar searchBar;//searchbar控件
    /**
     * Hint text chosen by SearchInputActivity.initSearchHint for the current search type.
     */
    private String searchHint = "";//搜索类型hint显示
    private TextView searchView;//搜索按钮
    private FrameLayout flt_content;
    private ListView historyListView;//搜索历史记录
    private View mFooterView; //search_history_footer_clear，清除历史记录
    private SearchHistoryListAdapter adapter;
    String labelId;
    String materialsType;
    ProfileType profileType;
    private LinearLayout llt_history;//包含需要设置显示隐藏的布局
    private FragmentActivity context;
    Tag tag;

    private int searchType;
    private ImageView backView;//返回按钮
    private String keyWord = "";//搜索关键字
    /**
     * Set to the latest instance in onCreateView, so it points at whichever history screen created
     * its view last.
     */
    public static SearchHistoryFragment self;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        context = getActivity();
        self = this;
        // Inflated without attaching; the fragment manager adds the returned view to container.
        rootView = (ViewGroup) inflater.inflate(R.layout.search_activity_input, container, false);

        // Reads intent extras and builds both parts of the screen; it must run after rootView is
        // inflated because every lookup uses it.
        initView();
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initView() {
        // Defaults to 0 when the extra is absent; the adapter uses it to choose which history
        // table to read and write.
        searchType = getActivity().getIntent().getIntExtra(SearchInputActivity.SEARCH_TYPE_KEY, 0);//搜索类型

        tag = (Tag) getActivity().getIntent().getSerializableExtra("tag");
        profileType = (ProfileType) getActivity().getIntent().getSerializableExtra("currentProfileType");
        labelId = getActivity().getIntent().getStringExtra("labelId");
        materialsType = getActivity().getIntent().getStringExtra("materialsType");

        //初始化搜索框
        initViewSearchBar();

        //初始化搜索历史列表
        initViewHistoryListView();
    }

    private void initViewHistoryListView() {
        //底部显示清除历史记录按钮
        mFooterView = ((LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.search_history_footer_clear, null);
        // Clearing is asynchronous in the adapter, so the history block is hidden at once rather
        // than after the delete finishes.
        mFooterView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                adapter.clearHistory();
                llt_history.setVisibility(View.GONE);
            }
        });
        historyListView = (ListView) rootView.findViewById(R.id.searchinput_listview);
        // The footer is added before setAdapter and handles its own clicks through the listener
        // above.
        historyListView.addFooterView(mFooterView);

        adapter = new SearchHistoryListAdapter(getActivity(), searchType);
        historyListView.setAdapter(adapter);

        historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                VdsAgent.onItemClick(this, adapterView, view, i, l);
                // The tapped record is searched again with the same type, without being saved
                // again here.
                SearchHistory history = adapter.getItem(i);
                String keyContent = SearchInputActivity.getKeyContent(searchType,history);
                SearchInputActivity.goSearchResultActivity(getActivity(), searchType,keyContent);
            }
        });

        // Each searchData() call runs a new database query, up to three here. llt_history was
        // found in initViewSearchBar, which initView calls first, and it is shown only when the
        // last query returns at least one entry.
        if (adapter.searchData() != null && adapter.searchData().size()>0) {
            llt_history.setVisibility(View.VISIBLE);
            adapter.setData(adapter.searchData());
        }else {
            llt_history.setVisibility(View.GONE);
        }

    }



    /**
     * 初始化搜索框
     */
    private void initViewSearchBar() {
        llt_history = (LinearLayout) rootView.findViewById(R.id.llt_history);
        searchBar = (SearchBar) rootView.findViewById(R.id.searchinput_search_bar);
        searchHint = SearchInputActivity.initSearchHint(searchType, context);
        searchBar.setQueryHintText(searchHint);

        // 搜索框的监听接口
        searchBar.setSearchBarListener(new SearchBar.SearchBarListener() {
            @Override
            public void onTextChanged(CharSequence text) {
            }

            @Override
            public void onSearchText(String text) {
                startSearch(text);
            }

            @Override
            public void onClearBtnClicked() {
            }
        });
        backView = (ImageView) rootView.findViewById(R.id.searchinput_back_btn);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                getActivity().finish();
            }
        });

        //搜索文字监听
        searchView = (TextView) rootView.findViewById(R.id.searchinput_search_button);
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The button and the bar's search action both go through startSearch, so both save
                // and navigate the same way.
                startSearch(searchBar.getQueryText());
            }
        });
        flt_content = (FrameLayout) rootView.findViewById(R.id.flt_content);
    }

    // 执行搜索：输入为空则不处理，否则保存搜索词并跳转到搜索结果
    private void startSearch(String input) {
        hideSoftKeyboard();
        // Whitespace-only input returns after hiding the keyboard, without saving or navigating;
        // otherwise the untrimmed text is saved and searched, e.g. " ielts " keeps its spaces.
        if (TextUtils.isEmpty(input.trim())) {
            return;
        }
        adapter.saveData(input);
        if (!TextUtils.isEmpty(input)) {
            llt_history.setVisibility(View.VISIBLE);
            // Clearing the bar before leaving means the field is empty when the user comes back.
            searchBar.setQueryText("");//清除已有文字
            SearchInputActivity.goSearchResultActivity(getActivity(), searchType, input);
        }
    }

    /**
     * 隐藏键盘
     */
    protected void hideSoftKeyboard() {
        // Compared against the exact hidden-state value. A window token from the focused view is
        // needed, so nothing happens when no view has focus.
        if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getActivity().getCurrentFocus() != null) {
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Lifecycle and visibility changes are forwarded to VdsAgent after the superclass call.
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
