/*
 * Shows a full-screen dimmed popup listing SelectDatumTypeData rows through a
 * SelectDatumTypeAdapter, with row clicks forwarded to the caller's OnItemClickListener. The popup
 * holds the very list it was given, so setSelectData changes the caller's item objects in place
 * and then redraws the rows. setWindowHight fits the ListView to the first row's height times the
 * item count, up to a cap. A release above pop_layout closes the window.
 */
package com.drasato.studybroad.customview.popupwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.bean.SelectDatumTypeData;
import com.drasato.studybroad.ui.taskmodule.adapter.SelectDatumTypeAdapter;

import java.util.List;

public class SelectDaturmPopupWindow extends PopupWindow {
    private List<SelectDatumTypeData> datumTypeList;
    private SelectDatumTypeAdapter adapter;
    private View mMenuView;
    private ListView lv_select_daturm;

    @SuppressLint("InflateParams")
    public SelectDaturmPopupWindow(Activity context, OnItemClickListener itemsOnClick, List<SelectDatumTypeData> datumTypeList) {
        super(context);
        // Stored by reference, not copied, so changes made through either the caller or this popup
        // are seen by both.
        this.datumTypeList = datumTypeList;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.dialog_select_daturm, null);
        lv_select_daturm =  mMenuView.findViewById(R.id.lv_select_daturm);
        adapter = new SelectDatumTypeAdapter(context, datumTypeList);
        lv_select_daturm.setAdapter(adapter);
        lv_select_daturm.setOnItemClickListener(itemsOnClick);

        this.setContentView(mMenuView);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.MATCH_PARENT);
        this.setFocusable(true);

        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
        this.getBackground().setAlpha(200);

        mMenuView.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                // A release whose y, in mMenuView coordinates, lies above pop_layout's top edge
                // dismisses. Returning true consumes every touch reaching the root view.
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

    /**
     * 设置窗口高度
     */
    public void setWindowHight() {
        adapter.notifyDataSetChanged();
        // Builds a throwaway view for row 0 and measures it unconstrained; its height stands in
        // for every row.
        View listItem = adapter.getView(0, null, lv_select_daturm);
        listItem.measure(0, 0);
        LayoutParams layoutParams = lv_select_daturm.getLayoutParams();
        int listItemHight = listItem.getMeasuredHeight();
        // At most five rows show before the list scrolls: 60 px rows with 7 items give 300 px, and
        // with 3 items give 180 px.
        if(datumTypeList.size() > 5){
            layoutParams.height = listItemHight * 5;
        }else{
            layoutParams.height = (datumTypeList.size() * listItemHight);
        }
        lv_select_daturm.setLayoutParams(layoutParams);

    }

    public void setSelectData(int type) {
        // Exactly the item at index type ends up selected; a negative or too-large type leaves
        // every item unselected.
        for (int i = 0; i < datumTypeList.size(); i++) {
            if (i == type) {
                datumTypeList.get(i).setSelect(true);
            } else {
                datumTypeList.get(i).setSelect(false);
            }
        }
        adapter.notifyDataSetChanged();
    }
}
