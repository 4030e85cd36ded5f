/*
 * Binds a list of Category items to single-text rows and highlights every row whose Name equals
 * the selected category's Name. The whole list is the adapter's data through ModelBaseAdapter, and
 * setSelectedCategory redraws all rows so the highlight moves.
 */
package com.drasato.studybroad.ui.mymodule.mydetail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.ui.mymodule.mydetail.bean.Category;

import java.util.List;

public class CategoryAdapter extends ModelBaseAdapter<List<Category>> {
    private LayoutInflater inflater;
    /**
     * Holds only the holder of the row bound most recently; each getView call reassigns it.
     */
    ViewHolder viewholer;
    Category selectedCategory;

    public CategoryAdapter(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
    }

    public void setSelectedCategory(Category selectedCategory) {
        this.selectedCategory = selectedCategory;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return getData() == null ? 0 : getData().size();
    }

    @Override
    public Category getItem(int position) {
        return getData() != null && getData().size() >= 0 ? getData().get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when no recycled view is given, and the holder stored as its
        // tag spares later findViewById calls.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_view_filetype, null);
            viewholer = new ViewHolder();
            viewholer.text_item = (TextView) convertView.findViewById(R.id.text_item);
            convertView.setTag(viewholer);
        } else {
            viewholer = (ViewHolder) convertView.getTag();
        }

        Category resultItem = getItem(position);
        viewholer.text_item.setText(resultItem.Name);
        // Matching is by Name text, so all rows sharing that name are highlighted.
        // selectedCategory and each item's Name must be non-null by the time rows are drawn.
        if (resultItem.Name.equals(selectedCategory.Name)) {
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
