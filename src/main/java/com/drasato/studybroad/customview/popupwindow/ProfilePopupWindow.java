/*
 * Shows a full-screen dimmed popup holding a ListView of ProfileType rows drawn by a
 * ProfileTypeAdapter, with row clicks passed straight to the caller's OnItemClickListener. The
 * popup and the adapter are handed the same list, so setDataList, setSelectedIndex and
 * setWindowHight all read or change that shared list. setWindowHight sizes the list from its
 * current items, so it gives a fitting height only once the list holds its rows. A release on the
 * backdrop above pop_layout closes the window.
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
import com.drasato.studybroad.ui.mymodule.mydetail.adapter.ProfileTypeAdapter;
import com.drasato.studybroad.ui.mymodule.mydetail.bean.ProfileType;

import java.util.ArrayList;
import java.util.List;

public class ProfilePopupWindow extends PopupWindow {

    private View mMenuView;
    private ListView lv_select_daturm;
    private ProfileTypeAdapter mAdapter;
    private List<ProfileType> mDataList;

    @SuppressLint("InflateParams")
    public ProfilePopupWindow(Activity context, OnItemClickListener itemsOnClick, List<ProfileType> dataList) {
        super(context);
        this.mDataList = dataList;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.dialog_select_daturm, null);
        lv_select_daturm =  mMenuView.findViewById(R.id.lv_select_daturm);
        mAdapter = new ProfileTypeAdapter(context, mDataList);
        lv_select_daturm.setAdapter(mAdapter);
        lv_select_daturm.setOnItemClickListener(itemsOnClick);

        this.setContentView(mMenuView);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.MATCH_PARENT);
        // Being focusable lets the popup take key input, so the back key can close it.
        this.setFocusable(true);

        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
        // The alpha of 200 out of 255 scales down the colour's own alpha, so the backdrop ends
        // lighter than the base colour alone.
        this.getBackground().setAlpha(200);

        mMenuView.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                // pop_layout's top edge, in mMenuView coordinates, splits backdrop from panel:
                // with a top of 600 px a release at y = 300 dismisses and one at y = 700 does not.
                // Returning true consumes every touch that reaches the root view.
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
        mAdapter.notifyDataSetChanged();
        // Only the first row is built and measured, with unspecified size specs (0, 0), and every
        // row is assumed to be that tall.
        View listItem = mAdapter.getView(0, null, lv_select_daturm);
        listItem.measure(0, 0);
        LayoutParams layoutParams = lv_select_daturm.getLayoutParams();
        int listItemHight = listItem.getMeasuredHeight();
        // The list is capped at six rows and scrolls past that: with 60 px rows, 9 items give 360
        // px and 4 items give 240 px.
        if(mDataList.size() > 6){
            layoutParams.height = listItemHight * 6;
        }else{
            layoutParams.height = (mDataList.size() * listItemHight);
        }
        lv_select_daturm.setLayoutParams(layoutParams);

    }
    /**
     * Replaces the popup's list and the adapter's list together so both refer to the same object,
     * then redraws the rows.
     */
    public void setDataList(List<ProfileType> data) {
        mDataList = data;
        mAdapter.setDataList(mDataList);
        mAdapter.notifyDataSetChanged();
    }
    public void setSelectedIndex(int type) {
        // Returns early when there is no adapter or data, or when type is larger than the size; a
        // type equal to the size passes and clears every flag, since no index matches it.
        if (mAdapter == null || mDataList == null || mDataList.size() <= 0 || mDataList.size() < type) return;
        // The same bean objects are gathered into a temporary list first, because clearing
        // mDataList first would leave nothing to copy back.
        ArrayList<ProfileType> datas = new ArrayList<>();
        for (int i = 0; i < mDataList.size(); i++) {
            ProfileType bean = mDataList.get(i);
            // Only the row at index type ends up selected; every other row is cleared.
            bean.setSelected(type == i);
            datas.add(bean);
        }
        mDataList.clear();
        mDataList.addAll(datas);
        mAdapter.setDataList(mDataList);

    }
}
