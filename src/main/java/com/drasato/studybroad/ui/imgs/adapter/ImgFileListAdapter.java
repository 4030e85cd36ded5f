/*
 * Feeds a list view with one row per map in the list it was given, and reuses recycled rows. A new
 * row is inflated once, and its three child views are cached in a Holder stored as the row's tag,
 * so later binds skip findViewById. The adapter reads the caller's list directly, so changes to
 * that list show only after notifyDataSetChanged.
 */
package com.drasato.studybroad.ui.imgs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.imagecatch.ImageLoaderManager;

import java.util.HashMap;
import java.util.List;

/**
 * Rows of the gallery folder list: the folder's cover picture (key imgpath), its name (filename)
 * and its picture count (filecount, e.g. "12张").
 */
public class ImgFileListAdapter extends BaseAdapter {
    private Context mContext;
    private List<HashMap<String, String>> mList;

    class Holder {
        ImageView iv_filelist_cover;
        TextView tv_filelist_name;
        TextView tv_filelist_count;
    }

    public ImgFileListAdapter(Context context, List<HashMap<String, String>> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so ids do not stay the same when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_img_file_list, null);
            holder = new Holder();
            holder.iv_filelist_cover = (ImageView) convertView.findViewById(R.id.iv_filelist_cover);
            holder.tv_filelist_name = (TextView) convertView.findViewById(R.id.tv_filelist_name);
            holder.tv_filelist_count = (TextView) convertView.findViewById(R.id.tv_filelist_count);
            convertView.setTag(holder);
        } else {
            // A recycled row still shows an old folder; every field is set again below, so nothing
            // from the old folder survives.
            holder = (Holder) convertView.getTag();
        }
        HashMap<String, String> item = mList.get(position);
        ImageLoaderManager.loadLocalImage(mContext, item.get("imgpath"), holder.iv_filelist_cover,
                R.drawable.icon_pic_loading, R.drawable.icon_pic_loading);
        // A missing key gives null, which TextView shows as empty text.
        holder.tv_filelist_name.setText(item.get("filename"));
        holder.tv_filelist_count.setText(item.get("filecount"));
        return convertView;
    }
}
