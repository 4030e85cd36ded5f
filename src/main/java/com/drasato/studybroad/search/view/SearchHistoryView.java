/*
 * A TextView that serves as one row of the search history list, showing the text
 * SearchInputActivity.getKeyContent builds from a SearchHistory and the search type.
 */
package com.drasato.studybroad.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.drasato.studybroad.search.activity.SearchInputActivity;
import com.drasato.studybroad.search.model.SearchHistory;

/**
 * One row of the search history list: the stored search term.
 */
public class SearchHistoryView extends TextView {

    public SearchHistoryView(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls this AttributeSet constructor when the row is declared in XML.
     */
    public SearchHistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(SearchHistory history, int searchType) {
        setText(SearchInputActivity.getKeyContent(searchType, history));
    }
}
