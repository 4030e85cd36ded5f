/*
 * Points the correction list screen's view fields at the views in source, looked up by id. unbind
 * sets them back to null so the activity stops holding them. One binding serves exactly one bind
 * and one unbind.
 */
package com.drasato.studybroad.ui.classmodule.correct.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.customview.loadmore.LoadMoreListView;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Binds the empty views, the tab indicator, the list and the refresh layout, and clears them again
 * in unbind.
 */
public class CorrectListActivity_ViewBinding<T extends CorrectListActivity> implements Unbinder {
  /**
   * Set in the constructor and cleared at the end of unbind; it is this binding's only link to the
   * activity.
   */
  protected T target;

  @UiThread
  public CorrectListActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if source has no view with this id or the view has another type.
    target.tvNodata = Utils.findRequiredViewAsType(source, R.id.tv_nodata, "field 'tvNodata'", TextView.class);
    // Ids and field names don't always match here (swipe_refresh_layout fills mRefreshLayout). The
    // quoted name only appears in a failed lookup's message.
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.lvCorrectlist = Utils.findRequiredViewAsType(source, R.id.lv_correctlist, "field 'lvCorrectlist'", LoadMoreListView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.llNoData = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'llNoData'", LinearLayout.class);
  }

  /**
   * CallSuper means a subclass that overrides unbind must still call this one.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field set in the constructor is cleared here, so a field added to one list must also
    // be added to the other.
    target.tvNodata = null;
    target.magicIndicator = null;
    target.lvCorrectlist = null;
    target.mRefreshLayout = null;
    target.llNoData = null;

    this.target = null;
  }
}
