/*
 * Drives a RecyclerView strip of StudentFeed items, each showing a name coloured by whether that
 * item is submitted, with an underline under the current item. A click on a row reports its
 * position through the public ItemClick listener. setCurrentPosition stores the new selection and
 * redraws every row so the underline moves, and setDatas likewise rebinds everything.
 */
package com.drasato.studybroad.ui.classmodule.feedback.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.ui.classmodule.feedback.bean.StudentFeed;

import java.util.ArrayList;
import java.util.List;

public class FeedItemAdapter extends RecyclerView.Adapter<FeedItemAdapter.MyViewHolder> {


    /**
     * Starts as an empty list so getItemCount is 0 before setDatas. setDatas keeps the caller's
     * list by reference, and that list must not be null.
     */
    List<StudentFeed> datas=new ArrayList<>();
    private Context context;

    public List<StudentFeed> getDatas() {
        return datas;
    }

    public void setDatas(List<StudentFeed> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public FeedItemAdapter(Context context) {
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies the parent's layout parameters
        // without adding the view, since RecyclerView adds it itself.
        MyViewHolder holder=new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.feed_recycle_item,parent,false));
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.tv.setText(datas.get(position).getName());
                // Submitted items use the grey option colour and the others use red.
                if(datas.get(position).isTabSubmmit()){
                    holder.tv.setTextColor(context.getResources().getColor(R.color.noselectoptioncolor));
                }else {
                    holder.tv.setTextColor(context.getResources().getColor(R.color.red_default));
                }
        if(currentPosition==position){
            holder.bootm_line.setVisibility(View.VISIBLE);
        }else {
            // INVISIBLE keeps the line's space, so rows stay the same height whether underlined or
            // not.
            holder.bootm_line.setVisibility(View.INVISIBLE);
        }
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                // The click first goes to the GrowingIO agent and is then forwarded only if a
                // listener is set; with none set it does nothing more.
                VdsAgent.onClick(this, view);
                if(itemClick!=null){
                    // position is the value captured at bind time. It stays current because every
                    // data or selection change rebinds all rows.
                    itemClick.itemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public interface ItemClick{
        void itemClick(int position);
    }
    public ItemClick itemClick;
    /**
     * Defaults to 0, so the first item is underlined until set. It is not range-checked, and a
     * value outside the list leaves every underline hidden.
     */
    private int currentPosition;

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
        notifyDataSetChanged();
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    class  MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv;
        View bootm_line;
        View view;

        public MyViewHolder(View view) {
            super(view);
            this.view=view;
            tv= (TextView) view.findViewById(R.id.feed_item_name);
            bootm_line=view.findViewById(R.id.bootm_line);
        }
    }
}
