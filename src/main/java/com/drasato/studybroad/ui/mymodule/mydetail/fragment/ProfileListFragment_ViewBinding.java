/*
 * Finds the refresh layout and the load-more list of ProfileListFragment in the given root view
 * and sets the fragment's fields to them, then clears those fields on unbind.
 */
package com.drasato.studybroad.ui.mymodule.mydetail.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.customview.loadmore.LoadMoreRecyclerView;

/**
 * 自动生成的ViewBinding类
 */
public class ProfileListFragment_ViewBinding<T extends ProfileListFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ProfileListFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The lookup throws with the quoted field name if the id is absent or the view is not of the
    // requested class.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", LoadMoreRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of unbind, so calling it twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRefreshLayout = null;
    target.mListView = null;

    this.target = null;
  }
}
