/*
 * Grid adapter over the shared ImgsActivity.picturelist: each cell loads the item's local image
 * and a check icon chosen from its state string. Clicks are not handled here but passed to the
 * OnItemClickClass callback. A tap on the check area goes to OnItemClick along with that cell's
 * icon, and a tap on the picture goes to ImageClick.
 */
package com.drasato.studybroad.ui.imgs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.imagecatch.ImageLoaderManager;
import com.drasato.studybroad.ui.imgs.activity.ImgsActivity;

public class ImgsAdapter extends BaseAdapter {
    /**
     * Callback supplied by the host. OnItemClick receives the check icon so the host can switch it
     * itself.
     */
    public interface OnItemClickClass {
        public void OnItemClick(View view, int position, ImageView iv);

        public void ImageClick(View view, int position);
    }

    Context context;

    OnItemClickClass onItemClickClass;

    public ImgsAdapter(Context context, OnItemClickClass onItemClickClass) {
        super();
        this.context = context;

        this.onItemClickClass = onItemClickClass;
    }

    @Override
    public int getCount()// 总的item总数
    {
        // Size is read from the shared list on each call; the adapter keeps no copy.
        return ImgsActivity.picturelist.size();
    }

    @Override
    public Object getItem(int position) {
        return ImgsActivity.picturelist.get(position);
    }

    @Override
    public long getItemId(int arg0)// 此位置的 ID
    {
        return arg0;
    }

    @Override
    public View getView(int arg0, View arg1, ViewGroup arg2)// 得到 view
    {
        Holder h;
        // Inflates only when no view is recycled and caches the child views in a Holder tag;
        // reused views take the else path.
        if (arg1 == null) {
            arg1 = LayoutInflater.from(context).inflate(R.layout.imgsitem,
                    null);
            h = new Holder();

            h.imageView = (ImageView) arg1.findViewById(R.id.imageView1);
            h.checkBox = (ImageView) arg1.findViewById(R.id.checkBox1);
            h.ll_checkBox = (LinearLayout) arg1.findViewById(R.id.ll_checkBox);
            arg1.setTag(h);
        } else {
            h = (Holder) arg1.getTag();
        }
        // The icon is set on every bind because a recycled cell may still show another item's
        // state.
        if (ImgsActivity.picturelist.get(arg0).getPictureState()
                .equals("0")) {
            h.checkBox.setImageResource(R.drawable.ic_noselect);
        } else {
            h.checkBox.setImageResource(R.drawable.ic_selected);
        }
        ImageLoaderManager.loadLocalImage(context, (String) ImgsActivity.picturelist.get(arg0).getObject(), h.imageView,
                R.drawable.icon_pic_loading, R.drawable.icon_pic_loading);

        // New listeners are made on every bind, so a recycled cell reports its current position,
        // not the one it was built for.
        h.ll_checkBox.setOnClickListener(new OnPhotoClick(arg0, h.checkBox));

        h.imageView.setOnClickListener(new OnPhotoClick(arg0));
        return arg1;
    }

    class OnPhotoClick implements View.OnClickListener {
        int position;
        ImageView checkBox;

        /**
         * checkBox stays null here, which routes onClick to ImageClick.
         */
        public OnPhotoClick(int position) {
            super();
            this.position = position;
            this.checkBox = checkBox;
        }

        public OnPhotoClick(int position, ImageView checkBox) {
            super();
            this.position = position;
            this.checkBox = checkBox;
        }

        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            // A non-null checkBox marks the listener on the check area.
            if (checkBox != null) {
                if (ImgsActivity.picturelist != null
                        && onItemClickClass != null)
                    onItemClickClass.OnItemClick(view, position, checkBox);
            } else {
                onItemClickClass.ImageClick(view, position);
            }
        }
    }

    class Holder {
        ImageView imageView;
        ImageView checkBox;
        LinearLayout ll_checkBox;
    }
}
