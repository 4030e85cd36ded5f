/*
 * Sets a ListView's or GridView's layout height to the total height of its rows so it never
 * scrolls on its own. Both methods measure row views taken from the adapter and write the sum into
 * the existing layout params, which must already be set.
 */
package com.drasato.studybroad.tool;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Sizes a list or grid placed inside a ScrollView so all its rows show.
 */
public class CalculateListviewGrideview {

	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			// measure(0, 0) is an unspecified measure in both directions, which gives each row its
			// natural height; 3 rows of 40 px with a 2 px divider total 124.
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
		listView.setLayoutParams(params);
	}

	public static void setGridViewHeightBasedOnChildrenx(GridView gridView) {
		ListAdapter adapter = gridView.getAdapter();
		if (adapter == null) {
			return;
		}
		// Before the grid is measured getNumColumns() is -1: a measure across the screen sets them.
		if (gridView.getNumColumns() < 1) {
			gridView.measure(View.MeasureSpec.makeMeasureSpec(gridView.getResources().getDisplayMetrics().widthPixels,
					View.MeasureSpec.AT_MOST), View.MeasureSpec.UNSPECIFIED);
		}
		int columns = Math.max(gridView.getNumColumns(), 1);
		// The row count rounds up, so 7 items in 3 columns make 3 rows. Only the first item of
		// each row is measured, and its height is taken as the row's height.
		int rows = (adapter.getCount() + columns - 1) / columns;
		int totalHeight = 0;
		for (int row = 0; row < rows; row++) {
			View item = adapter.getView(row * columns, null, gridView);
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		params.height = totalHeight + gridView.getVerticalSpacing() * Math.max(rows - 1, 0);
		gridView.setLayoutParams(params);
	}
}
