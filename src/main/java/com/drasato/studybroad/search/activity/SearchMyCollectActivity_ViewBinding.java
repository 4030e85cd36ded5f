/*
 * Assigns the activity's three view fields from a root view when it is constructed and sets them
 * back to null in unbind. The binding holds the activity until then and can be unbound only once.
 */
package com.drasato.studybroad.search.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.customview.loadmore.LoadMoreRecyclerView;

/**
 * Binds the result list, the refresh layout and the empty label, and clears them again in unbind.
 */
public class SearchMyCollectActivity_ViewBinding<T extends SearchMyCollectActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SearchMyCollectActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if source has no view with this id or the view has another type.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", LoadMoreRecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.tv_nodata = Utils.findRequiredViewAsType(source, R.id.tv_nodata, "field 'tv_nodata'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local so the check and the clearing use the same reference.
    T target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this the activity's view fields are null, so any later use of them fails.
    target.mListView = null;
    target.mRefreshLayout = null;
    target.tv_nodata = null;

    // Dropping target marks the binding as spent and releases the activity.
    this.target = null;
  }
}
