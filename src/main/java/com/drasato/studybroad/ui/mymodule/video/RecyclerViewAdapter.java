/*
 * Base for adapters that report row clicks as positions: it stores one OnItemClickListener, and
 * subclasses wrap it in a SubOnClickListener for each bound row.
 */
package com.drasato.studybroad.ui.mymodule.video;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public abstract class RecyclerViewAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Holds a fixed position; onClick first hands the click to VdsAgent, then passes that position
     * to the listener.
     */
    public static final class SubOnClickListener implements View.OnClickListener {
        private int position;
        private OnItemClickListener listener;

        public SubOnClickListener(int position, OnItemClickListener listener) {
            this.position = position;
            this.listener = listener;
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            listener.onItemClick(position);
        }
    }

    protected OnItemClickListener mListener;

    public RecyclerViewAdapter(OnItemClickListener listener) {
        mListener = listener;
    }
}
