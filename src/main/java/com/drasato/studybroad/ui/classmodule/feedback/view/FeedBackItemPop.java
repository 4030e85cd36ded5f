/*
 * A full-screen popup that lists StudentFeed items in a four-column grid through a
 * FeedItemAdapter, sending item clicks to the ItemClick passed in. setDatas and setCurrentPosition
 * forward to the adapter. The popup also keeps its own copy of the position for
 * getCurrentPosition.
 */
package com.drasato.studybroad.ui.classmodule.feedback.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.ui.classmodule.feedback.adapter.FeedItemAdapter;
import com.drasato.studybroad.ui.classmodule.feedback.bean.StudentFeed;

import java.util.List;

public class FeedBackItemPop extends PopupWindow{

    Context context;
    FeedItemAdapter feedItemAdapter;
    RecyclerView pop_recycle;
    private int currentPosition;

    public FeedBackItemPop(Context context, FeedItemAdapter.ItemClick itemClick) {
        super(context);
        this.context =context;
        View view = View.inflate(context, R.layout.feed_pop, null);
        // Tapping this image closes the popup.
        ImageView feed_item_more = view.findViewById(R.id.feed_item_more);
        feed_item_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        pop_recycle = view.findViewById(R.id.pop_recycle);
        feedItemAdapter = new FeedItemAdapter(context);
        // The click handler is set on the adapter before it is attached to the list, so the first
        // bound items already use it.
        feedItemAdapter.itemClick = itemClick;
        pop_recycle.setLayoutManager(new GridLayoutManager(context,4));
        pop_recycle.setAdapter(feedItemAdapter);

        setContentView(view);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // Focusable so the popup receives key events such as back while shown.
        setFocusable(true);
        setOutsideTouchable(true);
        //设置背景，要么窗口没有背景，没有焦点。
        ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.white));
        setBackgroundDrawable(dw);
    }

    public void setDatas(List<StudentFeed> datas) {
        feedItemAdapter.setDatas(datas);
    }

    public void setCurrentPosition(int currentPosition) {
        // Stored here as well as in the adapter so both agree. getCurrentPosition returns 0 before
        // any call.
        this.currentPosition = currentPosition;
        feedItemAdapter.setCurrentPosition(currentPosition);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }
}
