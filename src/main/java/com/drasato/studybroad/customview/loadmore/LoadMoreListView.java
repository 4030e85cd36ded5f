/*
 * ListView that is its own scroll listener and requests further pages through ILoadMoreCallback.
 * mLoading and mHasMore gate each request: the scroll handler sets mLoading before calling
 * loadMore, and the caller must call loadComplete when that page ends, or no later request is ever
 * made.
 */
package com.drasato.studybroad.customview.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * ListView that asks its ILoadMoreCallback for the next page when the user scrolls to the last
 * row, as long as loadComplete(true) said more may follow and no page is being loaded.
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    private ILoadMoreCallback mLoadMoreCallback;
    private boolean mHasMore = true;
    /**
     * True from a loadMore call until loadComplete; blocks repeat requests while a page is
     * loading.
     */
    private boolean mLoading;

    public LoadMoreListView(Context context) {
        super(context);
        // Another setOnScrollListener call would replace this view as the listener and stop
        // paging.
        setOnScrollListener(this);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public void setLoadMoreListener(ILoadMoreCallback callback) {
        mLoadMoreCallback = callback;
    }

    /**
     * Ends the current load; hasMore false means the last page has arrived.
     */
    public void loadComplete(boolean hasMore) {
        mLoading = false;
        mHasMore = hasMore;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Checked only when scrolling stops, so reaching the last row asks for one page, not one
        // per scroll event.
        if (scrollState == SCROLL_STATE_IDLE && getCount() > 0
                && getLastVisiblePosition() == getCount() - 1
                && mHasMore && !mLoading && mLoadMoreCallback != null) {
            mLoading = true;
            mLoadMoreCallback.loadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
