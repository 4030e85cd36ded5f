/*
 * RecyclerView that, whenever scrolling settles and the list can move no further down, asks its
 * ILoadMoreCallback for more. The same mLoading and mHasMore pair gates requests, and loadComplete
 * must be called before the next one can happen.
 */
package com.drasato.studybroad.customview.loadmore;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView that asks its ILoadMoreCallback for the next page when the user scrolls to the
 * bottom, as long as loadComplete(true) said more may follow and no page is being loaded.
 */
public class LoadMoreRecyclerView extends RecyclerView {

    private ILoadMoreCallback mLoadMoreCallback;
    private boolean mHasMore = true;
    private boolean mLoading;

    public LoadMoreRecyclerView(Context context) {
        super(context);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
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
    public void onScrollStateChanged(int state) {
        // The super call keeps RecyclerView's own scroll-state handling and listeners working.
        super.onScrollStateChanged(state);
        // canScrollVertically(1) false means the bottom edge is reached; a missing or empty
        // adapter never starts a load.
        if (state == SCROLL_STATE_IDLE && getAdapter() != null && getAdapter().getItemCount() > 0
                && !canScrollVertically(1) && mHasMore && !mLoading && mLoadMoreCallback != null) {
            mLoading = true;
            mLoadMoreCallback.loadMore();
        }
    }
}
