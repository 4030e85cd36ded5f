/*
 * Shows a list of students sorted by pinyin, with a letter side bar, a search box and
 * pull-to-refresh. The response is JSON whose Data array holds objects that map a group key to
 * students. parserData turns it into mStudentList, and bindData flattens that into SortModel rows,
 * each with its group key, first letter and spelling tokens, then sorts the rows and hands them to
 * the adapter. The cached response is shown first; the network reply then replaces both the list
 * and the cache. Search builds filtered copies and leaves mDataList unchanged.
 */
package com.drasato.studybroad.ui.studentmodule.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.ConstantClickEvent;
import com.drasato.studybroad.customview.CharacterParser;
import com.drasato.studybroad.customview.PinyinComparator;
import com.drasato.studybroad.customview.SideBar;
import com.drasato.studybroad.network.RequestEngineImpl;
import com.drasato.studybroad.tool.ACache;
import com.drasato.studybroad.ui.base.BasePageFragment;
import com.drasato.studybroad.ui.studentmodule.activity.StudentDetailActivity;
import com.drasato.studybroad.ui.studentmodule.adapter.StudentSortAdapter;
import com.drasato.studybroad.ui.studentmodule.bean.SortModel;
import com.drasato.studybroad.ui.studentmodule.bean.SortToken;
import com.drasato.studybroad.ui.studentmodule.bean.Student;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudentFragment extends BasePageFragment {

    private SwipeRefreshLayout mRefreshLayout;

    private ListView mListView;
    private StudentSortAdapter adapter;
    private SideBar sideBar;
    private TextView dialog;

    /**
     * 汉字转换成拼音的类
     */
    private CharacterParser characterParser;
    /**
     * Full sorted list of rows. Search results are built from it, and an empty search box shows it
     * again. bindData clears and refills this same instance.
     */
    private List<SortModel> mDataList;

    /**
     * 根据拼音来排列ListView里面的数据类
     */
    private PinyinComparator pinyinComparator;

    private EditText etSearch;
    private ImageView ivClearText;
    /**
     * Matches one or more characters in the CJK range U+4E00–U+9FA5. It is used to split the Latin
     * parts out of a sort key and to test whether a key is entirely Chinese.
     */
    private String chReg = "[\\u4E00-\\u9FA5]+";

    /**
     * Key under which the raw response text is both read from and written to ACache.
     */
    private final static String CACHE_PATH = "STUDENTS_CACHE_PATH";

    /**
     * Last parsed response. Each map is one JSON object from Data, its keys are group keys, and
     * its values are the students under them; TreeMap keeps the keys in sorted order.
     */
    private ArrayList<TreeMap<String, ArrayList<Student>>> mStudentList;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_student;
    }

    @Override
    protected void getIntentvalue() {

    }

    @Override
    protected void init() {

        // Reports the Contact event name, then creates the parser, the empty list and the
        // comparator that initViews, bindData and search depend on.
        ConstantClickEvent.clickEvent(getActivity(), "Contact");

        characterParser = CharacterParser.getInstance();

        mDataList = new ArrayList<>();

        pinyinComparator = new PinyinComparator();

    }

    @Override
    protected void findViews() {
        // Views are looked up in the activity's hierarchy, not the fragment's own view, so these
        // ids must be unique across the activity. The refresh layout's id is not: ClassPageFragment
        // has one too, so it is looked up in this fragment's own view.
        mRefreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_refresh_layout);
        sideBar = (SideBar) getActivity().findViewById(R.id.sidrbar);
        dialog = (TextView) getActivity().findViewById(R.id.dialog);
        sideBar.setTextView(dialog);

        ivClearText = (ImageView) getActivity().findViewById(R.id.ivClearText);
        etSearch = (EditText) getActivity().findViewById(R.id.et_search);

        mListView = (ListView) getActivity().findViewById(R.id.lv_contacts);
    }

    @Override
    public void initViews() {

        // The adapter is bound to this mDataList instance, and later refills go through
        // updateListView.
        Collections.sort(mDataList, pinyinComparator);
        adapter = new StudentSortAdapter(getActivity(), mDataList);
        mListView.setAdapter(adapter);

        mRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        //请求刷新数据
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                // Posted, so the spinner starts from the UI thread's queue after this method
                // returns. By then loadCacheData below has already shown any cached list, and the
                // network request begins after that.
                mRefreshLayout.setRefreshing(true);
                loadDatas();
            }
        });

        loadCacheData();

    }

    @Override
    protected void bindListener() {
        ivClearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etSearch.setText("");
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable e) {
                // When the box is empty the clear button is made INVISIBLE rather than GONE, so
                // the layout does not shift.
                String content = etSearch.getText().toString();
                if ("".equals(content)) {
                    ivClearText.setVisibility(View.INVISIBLE);
                } else {
                    ivClearText.setVisibility(View.VISIBLE);
                }
                // Non-empty text shows a new filtered list, and empty text restores the full
                // mDataList. In both cases the list jumps back to the top.
                if (content.length() > 0) {
                    ArrayList<SortModel> fileterList = (ArrayList<SortModel>) search(content);
                    adapter.updateListView(fileterList);
                    ConstantClickEvent.clickEvent(getActivity(), "Search_Contact");
                } else {
                    adapter.updateListView(mDataList);
                }

                mListView.setSelection(0);
            }
        });

        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // -1 means no row starts with that letter, so the list does not move.
                if (position != -1) {
                    mListView.setSelection(position);
                    hideSoftInput();
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The item comes from the adapter, so while a search is active the stored position
                // is within the filtered list. The model is then passed as the serializable extra
                // "student".
                SortModel item = (SortModel) adapter.getItem(position);
                item.position = position;

                Intent intent = new Intent(getActivity(), StudentDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("student", item);
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView arg0, int scrollState) {
                // Starting a drag or a fling hides the keyboard; the idle state does nothing.
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        hideSoftInput();
                        break;
                    default:

                        break;
                }
            }

            @Override
            public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
            }
        });

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull only starts the request; onSuccessData or onFailure stops the spinner.
                loadDatas();
            }
        });

    }

    private void loadCacheData() {
        // With nothing cached, parserData skips the empty value and bindData keeps the current
        // rows.
        String resp = ACache.get(getActivity()).getAsString(CACHE_PATH);
        parserData(resp);
        bindData();
    }

    private void parserData(String resp) {
        // An empty response, a body without a Data array, or a JSONException leaves mStudentList
        // as it was.
        if (!TextUtils.isEmpty(resp)) {
            try {
                JSONObject json = new JSONObject(resp);
                JSONArray data = json.optJSONArray("Data");
                if (data != null) {
                    // The Data array is serialized again and parsed by Gson into the generic type
                    // captured by the TypeToken, because a plain class literal cannot carry the
                    // nested type arguments.
                    Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
                    ArrayList<TreeMap<String, ArrayList<Student>>> mStudentLists = gson.fromJson(data.toString(), new TypeToken<ArrayList<TreeMap<String, ArrayList<Student>>>>() {
                    }.getType());
                    mStudentList = mStudentLists;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void loadDatas() {
        // Requests the full student list with an empty string argument. This fragment is passed
        // in, and its onSuccessData and onFailure overrides handle the reply.
        RequestEngineImpl
                .getInstance()
                .studentAllList(getActivity(), this, "");
    }

    private void bindData() {
        // Rebuilds only when at least one group was parsed, so an empty reply keeps the rows
        // already shown.
        if (mStudentList != null && mStudentList.size() > 0) {
            if (mDataList == null) {
                mDataList = new ArrayList<SortModel>();
            } else {
                mDataList.clear();
            }
            SortModel sortModel;
            String key;
            ArrayList<Student> list;
            // Flattens every map of every object: each student becomes one row that carries the
            // key of the group it was listed under.
            for (TreeMap<String, ArrayList<Student>> item : mStudentList) {
                for (Map.Entry<String, ArrayList<Student>> entry : item.entrySet()) {
                    key = entry.getKey();
                    list = entry.getValue();
                    for (Student s : list) {
                        sortModel = new SortModel();
                        sortModel.sortKey = key;
                        sortModel.name = s.name;
                        sortModel.hradImg = s.hradImg;
                        sortModel.sex = s.sex;
                        sortModel.studentCode = s.studentCode;
                        sortModel.studentId = s.studentId;
                        sortModel.isbind = s.isbind;
                        sortModel.account = s.account;
                        sortModel.nSchoolId = s.nSchoolId;
                        sortModel.sCode = s.sCode;

                        // The group key decides the letter; only a null or blank key falls back to
                        // the student's name.
                        String sortLetters = getSortLetterBySortKey(key);
                        if (sortLetters == null) {
                            sortLetters = getSortLetter(s.name);
                        }
                        sortModel.sortLetters = sortLetters;

                        // Below Lollipop the key is read as Latin spelling mixed with Chinese.
                        // From Lollipop on, it is split into words and converted through the
                        // character parser.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            sortModel.sortToken = parseSortKey(key);
                        } else {
                            sortModel.sortToken = parseSortKeyLollipop(key);
                        }

                        mDataList.add(sortModel);
                    }
                }
            }
            Collections.sort(mDataList, pinyinComparator);
            adapter.updateListView(mDataList);
        }
    }

    private void hideSoftInput() {
        // Does nothing when the fragment has no activity or no view has focus.
        if (getActivity() != null && getActivity().getCurrentFocus() != null) {
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getActivity().getCurrentFocus()
                                    .getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 根据名字获取拼音首字母
     */
    private String getSortLetter(String name) {
        // Stays "#" for a null name, or when the spelling does not start with A–Z. For example, a
        // spelling of "wang" gives "W", and a spelling starting with "7" gives "#".
        String letter = "#";
        if (name == null) {
            return letter;
        }
        //汉字转换成拼音
        String pinyin = characterParser.getSelling(name);
        String sortString = pinyin.substring(0, 1).toUpperCase(Locale.CHINESE);

        // 正则表达式，判断首字母是否是英文字母
        if (sortString.matches("[A-Z]")) {
            letter = sortString.toUpperCase(Locale.CHINESE);
        }

        return letter;
    }

    /**
     * 根据sortKey获取首字拼音
     *
     * @param sortKey:分类字段，首字母，或中文
     */
    private String getSortLetterBySortKey(String sortKey) {
        // A null or blank key returns null, which tells bindData to fall back to the name; any
        // other key yields a letter or "#", never null.
        if (sortKey == null || "".equals(sortKey.trim())) {
            return null;
        }
        String letter = "#";
        // Only the first non-space character counts: "li" gives "L", a Chinese first character
        // goes through getSortLetter, and "7x" gives "#".
        String sort = sortKey.trim().substring(0, 1).toUpperCase(Locale.CHINESE);
        // 正则表达式，判断首字母是否是英文字母
        if (sort.matches("[A-Z]")) {
            letter = sort.toUpperCase(Locale.CHINESE);
        } else if (sort.matches("^[\u4e00-\u9fff]+$")) {
            letter = getSortLetter(sort.toUpperCase(Locale.CHINESE));
        }

        return letter;
    }

    /**
     * 根据输入框中的值来过滤数据
     */
    private List<SortModel> search(String str) {
        List<SortModel> filterList = new ArrayList<>();
        // Input starting with a digit, "/" or "+" is treated as a number. Hyphens and whitespace
        // are stripped for the code match, so "20-17 3" becomes "20173", while the name is matched
        // against the raw text.
        if (str.matches("^([0-9]|[/+]).*")) {
            String simpleStr = str.replaceAll("\\-|\\s", "");
            //根据学号或姓名匹配
            for (SortModel contact : mDataList) {
                // Rows without a code or a name are never matched, in either branch.
                if (!TextUtils.isEmpty(contact.studentCode)
                        && !TextUtils.isEmpty(contact.name)
                        && (contact.studentCode.contains(simpleStr) || contact.name.contains(str))) {
                    if (!filterList.contains(contact)) {
                        filterList.add(contact);
                    }
                }
            }
        } else {
            //根据姓名、分组键、姓名的拼音、简拼
            for (SortModel contact : mDataList) {
                if (TextUtils.isEmpty(contact.studentCode) || TextUtils.isEmpty(contact.name)) {
                    continue;
                }
                // Otherwise a case-insensitive substring of the name, group key, initials or full
                // spelling matches; for example, "zs" matches a row whose simpleSpell contains
                // "zs".
                boolean isNameContains = contact.name
                        .toLowerCase(Locale.CHINESE)
                        .contains(str.toLowerCase(Locale.CHINESE));

                boolean isSortKeyContains = contact.sortKey
                        .toLowerCase(Locale.CHINESE)
                        .contains(str.toLowerCase(Locale.CHINESE));

                boolean isSimpleSpellContains = contact.sortToken.simpleSpell
                        .toLowerCase(Locale.CHINESE)
                        .contains(str.toLowerCase(Locale.CHINESE));

                boolean isWholeSpellContains = contact.sortToken.wholeSpell
                        .toLowerCase(Locale.CHINESE)
                        .contains(str.toLowerCase(Locale.CHINESE));

                if (isNameContains || isSortKeyContains || isSimpleSpellContains || isWholeSpellContains) {
                    if (!filterList.contains(contact)) {
                        filterList.add(contact);
                    }
                }
            }
        }

        return filterList;

    }

    /**
     * 匹配拼音与汉字
     */
    public SortToken parseSortKey(String sortKey) {
        // Drops spaces, then splits on runs of Chinese characters and keeps the Latin pieces. For
        // example, "张 zhang 三 san" becomes "张zhang三san" with pieces "zhang" and "san", which
        // append "zs" to simpleSpell and "zhangsan" to wholeSpell. A null or empty key leaves the
        // token as created.
        SortToken token = new SortToken();
        if (sortKey != null && sortKey.length() > 0) {
            String[] enStrs = sortKey.replace(" ", "").split(chReg);
            for (String str : enStrs) {
                if (str.length() > 0) {
                    token.simpleSpell += str.charAt(0);
                    token.wholeSpell += str;
                }
            }
        }
        return token;
    }

    public SortToken parseSortKeyLollipop(String sortKey) {
        SortToken token = new SortToken();

        if (sortKey != null && sortKey.length() > 0) {
            // A key made only of Chinese characters is split into single characters. Any other key
            // is split before each capital letter and at whitespace, so "Zhang San" gives "Zhang",
            // an empty piece at the space, and "San"; the length check below skips the empty
            // piece.
            boolean isChinese = sortKey.matches(chReg);
            String[] enStrs = sortKey.split((isChinese) ? "" : "(?=[A-Z])|\\s");

            for (String str : enStrs) {
                if (str.length() > 0) {
                    // Each piece adds the sort letter of its first character to simpleSpell and
                    // its parser spelling to wholeSpell.
                    token.simpleSpell += getSortLetter(String.valueOf(str.charAt(0)));
                    token.wholeSpell += characterParser.getSelling(str);
                }
            }
        }
        return token;
    }

    @Override
    public void onFailure(String apiName, String errorInfo) {
        // Only stops the spinner; the rows from the cache or an earlier reply stay on screen.
        mRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onSuccessData(String resp, String apiName, String jsonBody) {

        // Stops the spinner and rebuilds the rows, then stores the raw text so the next
        // loadCacheData starts from it. The text is stored even when it held no usable Data.
        mRefreshLayout.setRefreshing(false);

        parserData(resp);
        bindData();

        //存缓存
        ACache.get(getActivity()).put(CACHE_PATH, resp);
    }

}
