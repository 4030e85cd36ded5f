/*
 * Backs a list of messages, each a map with Title, CreateTime, MR_ID and MI_ID entries, and shows
 * a title, a time and an unread dot in each row. A tap goes to the ClickMessage callback with the
 * row position. A long press opens a confirm dialog whose positive button sends a delete request
 * for the row's MI_ID, removes the row from the shared list, and then either redraws or, once the
 * list is empty, calls gonelV. The request callbacks are empty, so the row is removed locally at
 * once rather than after a server reply. updataforlist swaps in a new list and redraws.
 */
package com.drasato.studybroad.ui.mymodule.mymessage.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.network.RequestCallBackInterface;
import com.drasato.studybroad.network.RequestEngineImpl;

import java.util.HashMap;
import java.util.List;

@SuppressLint("InflateParams")
public class MyMessageAdapter extends BaseAdapter implements
        RequestCallBackInterface {

    /**
     * Held by reference, so removals made in the dialog change the caller's list as well.
     */
    private List<HashMap<String, Object>> mlist;
    private Context mContext;
    private LayoutInflater inflater;
    private RequestEngineImpl uei;
    private ClickMessage cm;

    public MyMessageAdapter(Context mContext,
                            List<HashMap<String, Object>> mlist, String userName,
                            ClickMessage cm) {
        super();
        this.mContext = mContext;
        this.mlist = mlist;
        this.inflater = LayoutInflater.from(this.mContext);
        this.uei = RequestEngineImpl.getInstance();
        this.cm = cm;
    }

    /**
     * Replaces the list reference rather than copying it, then asks the attached views to redraw.
     */
    public void updataforlist(List<HashMap<String, Object>> mlist) {
        this.mlist = mlist;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mlist.size() > 0 ? mlist.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewholer;
        // A row is inflated only when no recycled view is offered. A recycled row reuses the
        // ViewHolder stored in its tag, which avoids repeating the findViewById calls.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_my_message, null);
            viewholer = new ViewHolder();

            viewholer.textview_message_title = (TextView) convertView.findViewById(R.id.textview_message_title);

            viewholer.textview_message_time = (TextView) convertView.findViewById(R.id.textview_message_time);

            //是否阅读标志
            viewholer.v_red_point = convertView.findViewById(R.id.v_red_point);

            convertView.setTag(viewholer);

        } else {
            viewholer = (ViewHolder) convertView.getTag();
        }
        //显示item信息
        HashMap<String, Object> item = mlist.get(position);
        if (item != null) {
            viewholer.textview_message_title.setText(mlist.get(position).get("Title").toString());
            viewholer.textview_message_time.setText(mlist.get(position).get("CreateTime").toString());
            //判断是否阅读
            if (mlist.get(position).get("MR_ID").toString().equalsIgnoreCase("null")) {
                viewholer.v_red_point.setVisibility(View.VISIBLE);
            } else {
                viewholer.v_red_point.setVisibility(View.INVISIBLE);
            }
        }

        // Both listeners are set on every call, so a recycled view always carries the position it
        // now shows rather than the one it was built for.
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                try {
                    cancelPublicCollection(position);
                } catch (Exception e) {
                }
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });

        //View设置监听事件
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                cm.clockItem(position);
            }
        });

        return convertView;
    }


    //删除接口
    private void deletetest(int position) {
        this.uei.deleteTest(mContext, mlist.get(position).get("MI_ID")
                .toString(), this, "");
    }

    @Override
    public void onSuccessData(String response, String type, String parameters) {
    }

    @Override
    public void onErrorRsp(String info, String type) {
    }

    @Override
    public void onFailure(String type, String infomation) {
    }

    class ViewHolder {
        TextView textview_message_title;
        TextView textview_message_time;
        View v_red_point;
    }

    public void cancelPublicCollection(final int position) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
        dialog.setTitle("你确定要删除消息吗？");
        dialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {

                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        VdsAgent.onClick(this, dialog, which);
                        // The MI_ID is read for the request before the row is removed. In the
                        // other order the request would take the next row's id, or fail when the
                        // last row is deleted.
                        deletetest(position);
                        mlist.remove(position);
                        // While rows remain, the list redraws. Deleting the single remaining row
                        // leaves size 0, so gonelV is called instead and the caller takes over.
                        if (mlist.size() > 0) {
                            notifyDataSetChanged();
                        } else {
                            cm.gonelV();
                        }
                    }
                });
        dialog.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {

                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        VdsAgent.onClick(this, dialog, which);
                        dialog.dismiss();
                    }
                });
        // dialog is declared as an AlertDialog.Builder, so the else branch is the one taken and
        // the builder goes to VdsAgent.showAlertDialogBuilder rather than being shown directly.
        if (!(dialog instanceof AlertDialog.Builder)) {
            dialog.show();
        } else {
            VdsAgent.showAlertDialogBuilder((AlertDialog.Builder) dialog);
        }
    }

    /**
     * Implemented by the list's host: clockItem receives the tapped position, and gonelV is called
     * once the list becomes empty.
     */
    public interface ClickMessage {
        void clockItem(int position);

        void gonelV();
    }

}
