/*
 * Shows up to ten saved search terms for one search type, reading and writing them through the
 * DbUtils taken from DBManager. The whole history list is the single data object of
 * ModelBaseAdapter, so getCount and getItem read getData(). searchData() loads the first list, and
 * saveData puts a term first in memory and then rewrites its row on ThreadPoolManager.
 * clearHistory deletes the type's table there before emptying the list. The Filter runs an
 * exact-match query and copies the rows into the current list.
 */
package com.drasato.studybroad.search.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.TeacherApplication;
import com.drasato.studybroad.db.DBManager;
import com.drasato.studybroad.search.ThreadPoolManager;
import com.drasato.studybroad.search.activity.SearchInputActivity;
import com.drasato.studybroad.search.model.SearchHistory;
import com.drasato.studybroad.search.view.SearchHistoryView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 搜索历史数据列表
 */
public class SearchHistoryListAdapter extends ModelBaseAdapter<List<SearchHistory>> implements Filterable {
	private DbUtils db;
	private Filter filter;//自定义过滤器
	/**
	 * Handed to the SearchInputActivity helpers to pick the table class and history record type
	 * for this screen.
	 */
	private int searchType;
	private String mInput;

	public SearchHistoryListAdapter(Context context, int searchType) {
		super(context);
		this.searchType = searchType;
		db = DBManager.getInstance().getDb();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchHistoryView searchHistoryView;
		// Rows are recycled: a new SearchHistoryView is inflated only when the list has no view to
		// reuse.
		if (convertView == null) {
			searchHistoryView = (SearchHistoryView) View.inflate(context, R.layout.search_view_searchhistoryitem, null);
		} else {
			searchHistoryView = (SearchHistoryView) convertView;
		}
        SearchHistory historyItem = getItem(position);
        if (historyItem != null) {
            searchHistoryView.setData(historyItem,searchType);
        }
		return searchHistoryView;
	}

	@Override
	public int getCount() {
		return getData() == null ? 0 : getData().size();
	}

	@Override
	public SearchHistory getItem(int position) {
		// A position past the end, such as one beyond the last row, yields null instead of
		// throwing; getView then leaves that row unbound.
		if(getData() != null && getData().size() > position)
			return getData().get(position);
		else
			return null;
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public Filter getFilter() {
		// Built once and reused; Android's Filter runs performFiltering on a worker thread and
		// publishResults on the UI thread.
		if (filter == null) {
			filter = new Filter() {

				@Override
				protected void publishResults(CharSequence constraint, FilterResults result) {
					publishResult((List<SearchHistory>) result.values);
				}

				@Override
				protected FilterResults performFiltering(CharSequence constraint) {
					mInput = constraint.toString();
					FilterResults result = new FilterResults();
					List<SearchHistory> data = searchData(mInput);
					result.count = data == null ? 0 : data.size();
					result.values = data;
					return result;
				}
			};
		}
		return filter;

	}

	// 查询监听
	private void publishResult(List<SearchHistory> data) {
        // When a list already exists its contents are replaced in place, so a null or empty result
        // leaves an empty list rather than null.
        if (getData() == null) {
            setData(data);
        } else {
            getData().clear();
            if(data != null )
                getData().addAll(data);
        }
		notifyDataSetChanged();
	}

	/**
	 * 查询
	 * @param input 输入文字
	 */
	public List<SearchHistory> searchData(String input) {
        Class clazz = null;
		clazz = SearchInputActivity.getaTypeClass(clazz, searchType);
		List<SearchHistory> data = null;
		try {
			// Exact match on the key column, not a prefix search, so typing "iel" does not find a
			// stored "ielts".
			Selector selector = Selector.from(clazz).where(WhereBuilder.b("key", "=", input));
			data = db.findAll(selector);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	public List<SearchHistory> searchData() {
        Class clazz = null;
        clazz = SearchInputActivity.getaTypeClass(clazz, searchType);
        try {
            List<SearchHistory> tmpData = db.findAll(Selector.from(clazz));
            // Rows are reversed and cut to ten, so with 15 rows only the last ten returned by
            // findAll are shown, the last one first.
            Collections.reverse(tmpData);
            return tmpData.subList(0, tmpData.size()>=10 ? 10:tmpData.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

	//保存数据
	public void saveData(final String input) {
        if (getData() == null) {
            data = new ArrayList<SearchHistory>();
        }
        SearchHistory history = null;
        history = SearchInputActivity.getSearchHistory(input, history, searchType);
        // Moves the term to the front: an equal entry is removed first, and the list is then cut
        // to ten, so eleven entries lose the oldest one.
        data.remove(history);
        data.add(0,history);
        data = data.subList(0,data.size()>=10?10:data.size());
        notifyDataSetChanged();

		// Persisting happens on ThreadPoolManager after the in-memory list has already changed;
		// the matching row is deleted before the new record is saved.
		ThreadPoolManager.getInstance().addAsyncTask(new Runnable() {
			@Override
			public void run() {
                SearchHistory history = null;
				try {
                    history = SearchInputActivity.getSearchHistory(input, history, searchType);
					db.delete(history);
                    //保存新纪录
                    db.saveBindingId(history);
                } catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

    public void clearHistory() {
        ThreadPoolManager.getInstance().addAsyncTask(new Runnable() {
            @Override
            public void run() {
                Class clazz = null;
                clazz = SearchInputActivity.getaTypeClass(clazz, searchType);
                try {
                    db.deleteAll(clazz);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Posted through the application handler so the in-memory list is cleared only
                // after the delete attempt, whether or not it threw.
                TeacherApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (getData() != null) {
                            getData().clear();
                        }
                        notifyDataSetChanged();
                    }
                });
            }
        });
    }

}
