/*
 * Single-method callback for requesting more items; loadMore takes and returns nothing.
 */
package com.drasato.studybroad.customview.loadmore;

public interface ILoadMoreCallback {

    void loadMore();
}
