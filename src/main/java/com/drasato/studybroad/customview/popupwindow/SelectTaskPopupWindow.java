/*
 * Shows a full-screen, focusable popup that lists four fixed task-type labels through
 * SelectTaskAdapter and hands row clicks to the listener the caller supplies. The constructor
 * fills list and stores the listener before findView runs, because findView builds the adapter
 * from list and attaches that listener to the ListView. A release above pop_layout dismisses the
 * popup.
 */
package com.drasato.studybroad.customview.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.minterface.RecordInterface;
import com.drasato.studybroad.ui.classmodule.taskassignment.adapter.SelectTaskAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelectTaskPopupWindow extends PopupWindow{

    private View mMenuView;
    private Activity context;
    private List<String> list=new ArrayList<>();
    private RecordInterface rclistener;
    private AdapterView.OnItemClickListener onItemClickListener;
    public SelectTaskPopupWindow(Activity context, AdapterView.OnItemClickListener onItemClickListener) {
        super(context);
        this.context=context;
        // The row positions the caller's listener receives follow this order: 0 all tasks, 1
        // speaking tasks, 2 writing tasks, 3 image-and-text tasks.
        list.add("全部");
        list.add("口语任务");
        list.add("写作任务");
        list.add("图文任务");
        this.onItemClickListener=onItemClickListener;
        findView();
        this.setContentView(mMenuView);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // Focusable, so the popup window takes input focus while it is shown.
        this.setFocusable(true);
        // This backdrop is fully transparent, so setAlpha(200) leaves it unseen and only the
        // inflated layout shows.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);
        this.getBackground().setAlpha(200);
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                       dismiss();
                    }
                }
                return true;
            }
        });
    }
    private void findView(){
        mMenuView=((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_select_task,null);
        ListView lv_select_task=(ListView)mMenuView.findViewById(R.id.lv_select_task);
        SelectTaskAdapter selectTaskAdapter=new SelectTaskAdapter(context,list);
        lv_select_task.setAdapter(selectTaskAdapter);
        lv_select_task.setOnItemClickListener(onItemClickListener);
    }
}
