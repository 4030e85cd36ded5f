/*
 * List adapter that shows one thumbnail per PictureData. A String object goes to disPlayImage with
 * the loading drawable as placeholder. Any other object is taken as a File and loaded from its
 * absolute path. A null list counts as empty.
 */
package com.drasato.studybroad.ui.imgs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.bean.PictureData;
import com.drasato.studybroad.imagecatch.ImageLoaderManager;

import java.io.File;
import java.util.List;

public class PicturesAdapter extends BaseAdapter {

    private Context context;
    private List<PictureData> pfilelist;

    public PicturesAdapter(Context context, List<PictureData> pfilelist) {
        this.context = context;
        this.pfilelist = pfilelist;
    }

    @Override
    public int getCount() {
        // A null list yields no cells.
        return pfilelist == null ? 0 : pfilelist.size();
    }

    @Override
    public Object getItem(int item) {
        // Returns the position itself rather than the PictureData at it.
        return item;
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    //创建View方法
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Inflates and looks up the ImageView only for a new view; recycled views get their holder
        // back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_upload_pictures, null);
            holder = new ViewHolder();
            holder.upload_pictures_iv = (ImageView) convertView.findViewById(R.id.upload_pictures_iv);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Anything that is not a String is cast to File, so list entries must hold one of these
        // two types.
        if (pfilelist.get(position).getObject() instanceof String) {
            ImageLoaderManager.disPlayImage(context, (String) pfilelist.get(position).getObject()
                    , R.drawable.icon_pic_loading, holder.upload_pictures_iv);
        } else {
            ImageLoaderManager.loadLocalImage(context,
                    ((File) pfilelist.get(position).getObject()).getAbsolutePath()
                    , holder.upload_pictures_iv, 0, 0);
        }

        return convertView;
    }

    //通过ViewHoler内部类对控件进行实例化
    class ViewHolder {
        ImageView upload_pictures_iv;
    }

}
