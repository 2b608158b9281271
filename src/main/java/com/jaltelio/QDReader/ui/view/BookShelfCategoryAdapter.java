/*
 * Feeds a ListView with one row per CategoryRecord held by its owning BookShelfCategoryView,
 * inflating book_shelf_category_item rows and reusing them through a BookShelfCategoryHolder kept
 * in each view's tag. How a row's count badge and title look depends on the owner's
 * showTryReadNotice flag and on the application's isNewShelfEnabled check.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltelio.QDReader.model.CategoryRecord;
import com.jaltelio.QDReader_C128373.R;

/**
 * Adapter over the owner's categories list. It reads the list on every call, so setData followed by
 * notifyDataSetChanged is enough to refresh it. A null list shows as empty.
 */
final class BookShelfCategoryAdapter extends BaseAdapter {
    final BookShelfCategoryView owner;

    BookShelfCategoryAdapter(BookShelfCategoryView owner) {
        super();
        this.owner = owner;
    }

    public final int getCount() {
        int count;
        if (owner.categories != null) {
            count = owner.categories.size();
        }
        else {
            count = 0;
        }
        return count;
    }

    public final Object getItem(int position) {
        CategoryRecord categoryRecord;
        if (owner.categories != null) {
            categoryRecord = (CategoryRecord) owner.categories.get(position);
        }
        else {
            categoryRecord = null;
        }
        return categoryRecord;
    }

    public final long getItemId(int position) {
        // Every row reports id 0, so the list cannot tell rows apart by id.
        return 0L;
    }

    public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
        BookShelfCategoryHolder holder = null;


        // A row is inflated only when the list offers no recycled view; otherwise the holder
        // stored on first inflation is read back, so a recycled view's tag is always a
        // BookShelfCategoryHolder.
        if (paramView == null) {
            paramView = owner.layoutInflater.inflate(R.layout.book_shelf_category_item, null);
            holder = new BookShelfCategoryHolder();


            holder.nameView = ((TextView) paramView.findViewById(R.id.shelf_category_name));
            holder.countView = ((TextView) paramView.findViewById(R.id.shelf_category_count));
            holder.titleView = ((TextView) paramView.findViewById(R.id.shelf_title));
            paramView.setTag(holder);
        } else {
            holder = (BookShelfCategoryHolder) paramView.getTag();
        }
        // getItem gives null when the owner's list is null, but getCount is then 0, so the list
        // asks for no rows.
        CategoryRecord localCategoryRecord = (CategoryRecord) getItem(paramInt);


        holder.nameView.setText(localCategoryRecord.name);
        // Concatenating with an empty string makes the count a String, so setText shows it as
        // text.
        holder.countView.setText(localCategoryRecord.count + "");
        // Only the record with id -10, and only while showTryReadNotice is set, gets white text
        // (-1 is opaque white) on the notice background. Every other row is set back to opaque
        // black (-16777216) with no background, so a recycled row never keeps the notice style.
        if ((localCategoryRecord.id == -10) && (owner.showTryReadNotice)) {
            holder.countView.setTextColor(-1);
            holder.countView.setBackgroundResource(R.drawable.icon_notice_bg);
        } else {
            holder.countView.setTextColor(-16777216);
            holder.countView.setBackgroundDrawable(null);
        }
        // The title is GONE by default. It becomes VISIBLE only for the kind 1, id 0 record while
        // the new shelf is disabled.
        holder.titleView.setVisibility(8);
        if ((!this.owner.activity.application.isNewShelfEnabled()) && (localCategoryRecord.type == 1) && (localCategoryRecord.id == 0)) {
            holder.titleView.setVisibility(0);
        }
        return paramView;
    }
}
