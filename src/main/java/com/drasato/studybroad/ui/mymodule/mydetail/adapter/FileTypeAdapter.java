/*
 * Binds FileType items to the same single-text row layout that CategoryAdapter uses, showing each
 * item's fileType and highlighting the rows that match the selected type. Selection changes go
 * through setSelectedFileType, which redraws every row.
 */
package com.drasato.studybroad.ui.mymodule.mydetail.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.ui.mymodule.mycollect.bean.FileType;

import java.util.List;

public class FileTypeAdapter extends ModelBaseAdapter<List<FileType>> {
    private LayoutInflater inflater;
    ViewHolder viewholer;
    /**
     * Compared by its fileType text, not by reference, and it must be set before rows are drawn.
     */
    FileType selectedFileType;

    public FileTypeAdapter(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
    }

    public void setSelectedFileType(FileType selectedFileType) {
        this.selectedFileType = selectedFileType;
        // Redraws the whole list so the old highlight clears and the new one appears.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return getData() == null ? 0 : getData().size();
    }

    @Override
    public FileType getItem(int position) {
        return getData() != null && getData().size() >= 0 ? getData().get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows reuse the ViewHolder kept in their tag; only fresh rows are inflated and
        // looked up.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_view_filetype, null);
            viewholer = new ViewHolder();
            viewholer.text_item = (TextView) convertView.findViewById(R.id.text_item);
            convertView.setTag(viewholer);
        } else {
            viewholer = (ViewHolder) convertView.getTag();
        }

        FileType resultItem = getItem(position);
        viewholer.text_item.setText(resultItem.fileType);
        // An empty or null fileType is never highlighted and is not dereferenced. For example,
        // with items PDF and an empty type and PDF selected, only the first row is highlighted.
        if (!TextUtils.isEmpty(resultItem.fileType) && resultItem.fileType.equals(selectedFileType.fileType)) {
            viewholer.text_item.setBackgroundResource(R.drawable.choose_gv_item_bg_selected);
            viewholer.text_item.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            viewholer.text_item.setBackgroundResource(R.drawable.choose_gv_item_bg_normal);
            viewholer.text_item.setTextColor(context.getResources().getColor(R.color.black));
        }
        return convertView;
    }

    class ViewHolder {
        TextView text_item;
    }

}
