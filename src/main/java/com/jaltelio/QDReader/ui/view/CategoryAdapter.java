/*
 * Fills the category grid of a CategoryPanelView with the category records of its topList's
 * categoryView list, one text row per record. The row at topList.selectedPosition is drawn as the
 * chosen one. Rows are recycled through a GridItemViewHolder kept in the view tag.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltelio.QDReader.model.CategoryRecord;
import com.jaltelio.QDReader_C128373.R;

final class CategoryAdapter extends BaseAdapter {
    final CategoryPanelView main;

    private CategoryAdapter(CategoryPanelView category) {
        this.main = category;
    }

    /**
     * The byte argument is ignored; this constructor only forwards to the private one.
     */
    CategoryAdapter(CategoryPanelView category, byte unused) {
        this(category);
    }

    @Override
    public final int getCount() {
        // The count is read on each call, so the grid follows the current size of the list.
        return main.topList.categoryView.size();
    }

    @Override
    public final Object getItem(int position) {
        // No item objects or ids are exposed: getItem returns null and every id is 0.
        return null;
    }

    @Override
    public final long getItemId(int id) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = main.inflater.inflate(R.layout.bookstore_category_item, null);
            // The holder is built only when a row is inflated; recycled rows reuse it through the
            // tag.
            GridItemViewHolder holder = new GridItemViewHolder(main, (byte) 0);
            holder.title = (TextView) view.findViewById(R.id.bookstore_category_item_name);
            holder.layout = view.findViewById(R.id.bookstore_category_line);
            view.setTag(holder);
        }
        GridItemViewHolder holder = (GridItemViewHolder) view.getTag();
        if (!(main.topList == null || main.topList.categoryView == null)) {
            try {
                // A bad position or a record of another type is printed, and the title keeps the
                // text it had before.
                CategoryRecord category = (CategoryRecord) main.topList.categoryView.get(position);
                holder.title.setText(category.name);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The selected row is disabled, hides its divider line and indents its title 5 dp on the
        // left; other rows are enabled, show the line and have no left indent. Both branches set
        // color, line and padding, so a recycled row carries no old state.
        if (main.topList.selectedPosition == position) {
            view.setEnabled(false);
            holder.title.setTextColor(-16777216);
            holder.layout.setVisibility(8);
            holder.title.setPadding(this.main.activity.dpToPx(5.0f), this.main.activity.dpToPx(10.0f), 0, this.main.activity.dpToPx(5.0f));
        } else {
            view.setEnabled(true);
            holder.title.setTextColor(-16777216);
            holder.layout.setVisibility(0);
            holder.title.setPadding(this.main.activity.dpToPx(0.0f), this.main.activity.dpToPx(10.0f), 0, this.main.activity.dpToPx(5.0f));
        }
        return view;
    }
}
