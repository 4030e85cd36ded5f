/*
 * Builds its two child views in code and wires the input's text to both the clear button's
 * visibility and the listener's onTextChanged. The clear button empties the input and then reports
 * onClearBtnClicked. The keyboard's search action is consumed and reported with the current text.
 * The listener is optional and read at each event, so it can be set or replaced at any time.
 */
package com.drasato.studybroad.search.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Search box: a one-line input with a clear button shown while it holds text. The keyboard's
 * search key reports the text through onSearchText.
 */
public class SearchBar extends LinearLayout {

    private EditText mQueryView;
    private ImageView mClearView;
    private SearchBarListener mListener;

    public SearchBar(Context context) {
        super(context);
        init(context);
    }

    public SearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mQueryView = new EditText(context);
        mQueryView.setSingleLine(true);
        mQueryView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mQueryView.setBackgroundDrawable(null);
        // Zero width with weight 1, so the input takes all the width the clear button leaves.
        addView(mQueryView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mClearView = new ImageView(context);
        mClearView.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        // Hidden until text is entered.
        mClearView.setVisibility(View.GONE);
        addView(mClearView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mQueryView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs for every change, whether typed, set through setQueryText or cleared by the
                // button.
                mClearView.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                if (mListener != null) {
                    mListener.onTextChanged(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mQueryView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; other actions return false and get the
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (mListener != null) {
                        // The text is passed as it is, even when empty.
                        mListener.onSearchText(getQueryText());
                    }
                    return true;
                }
                return false;
            }
        });
        mClearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This fires onTextChanged with empty text before onClearBtnClicked.
                mQueryView.setText("");
                if (mListener != null) {
                    mListener.onClearBtnClicked();
                }
            }
        });
    }

    public void setQueryHintText(String hint) {
        mQueryView.setHint(hint);
    }

    public String getQueryText() {
        return mQueryView.getText().toString();
    }

    public void setQueryText(String text) {
        // Also triggers the watcher, so the listener gets onTextChanged and the clear button
        // updates.
        mQueryView.setText(text);
    }

    public void setSearchBarListener(SearchBarListener listener) {
        // Holds one listener at a time; a new one replaces the old, and null is allowed because
        // every call is guarded.
        mListener = listener;
    }

    public interface SearchBarListener {
        void onTextChanged(CharSequence text);

        void onSearchText(String text);

        void onClearBtnClicked();
    }
}
