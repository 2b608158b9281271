/*
 * List adapter over the sort manager's shared static category list, showing each category name
 * with a delete button. Rows are read by position from SortManagerActivity.getCategories.
 * removeCategory and insertCategory edit that same list in place. saveSortOrder writes each item's
 * list position back to storage as its showOrder in one batch, then reloads the list.
 * notifyDataSetChanged is overridden to trigger that save, so any refresh of the adapter also
 * stores the current order.
 */
package com.jaltelio.QDReader.ui;

import android.content.ContentValues;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.DbAction;
import com.jaltelio.QDReader.DataAccess.DbOperation;
import com.jaltelio.QDReader.model.CategoryRecord;
import com.jaltelio.QDReader_C128373.R;

import java.util.ArrayList;

public final class SortCategoryAdapter extends BaseAdapter {
    final SortManagerActivity sortManagerActivity;

    public SortCategoryAdapter(SortManagerActivity qDBookSortManagerActivity) {
        super();
        this.sortManagerActivity = qDBookSortManagerActivity;
    }

    public final View getView(int position, View convertView,
                              ViewGroup parent) {
        SortItemViewHolder holder;
        // A new row view is inflated only when there is none to recycle, and its holder is kept as
        // the view's tag for later reuse.
        if (convertView == null) {
            convertView = this.sortManagerActivity.inflater.inflate(
                    R.layout.sort_manager_draglistview_item, null);
            holder = new SortItemViewHolder();
            holder.nameView = ((TextView) convertView
                    .findViewById(R.id.music_name));
            holder.cancelButton = ((ImageView) convertView
                    .findViewById(R.id.btn_cancel));
            convertView.setTag(holder);
        } else {
            holder = (SortItemViewHolder) convertView.getTag();
        }

        CategoryRecord category = (CategoryRecord) SortManagerActivity.getCategories().get(
                position);
        holder.nameView.setText(category.name);

        // The position is set again on every bind because a recycled view may now show a different
        // row; DeleteCategoryClickListener parses it.
        holder.cancelButton.setTag(Integer.valueOf(position));
        holder.cancelButton.setOnClickListener(sortManagerActivity.deleteClickListener);
        return convertView;
    }

    public final void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // This saves through the activity's adapter field, not necessarily this instance;
        // saveSortOrder then refreshes through super, so there is no loop.
        this.sortManagerActivity.adapter.saveSortOrder();
    }

    public final int getCount() {
        return SortManagerActivity.getCategories().size();
    }

    public final long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0L;
    }

    public final Object getItem(int position) {
        return SortManagerActivity.getCategories().get(position);
    }

    public static void removeCategory(CategoryRecord category) {
        SortManagerActivity.getCategories().remove(category);
    }

    /**
     * position must lie between 0 and the list size inclusive, or the list's add throws.
     */
    public static void insertCategory(CategoryRecord category,
                                      int position) {
        SortManagerActivity.getCategories().add(position, category);
    }

    public final void saveSortOrder() {
        ArrayList operations = new ArrayList();
        // The URI string is the application's content URI with "category" appended directly, with
        // no separator added.
        Uri uri = Uri.parse(new StringBuilder(
                String.valueOf(this.sortManagerActivity.application
                        .getContentUri())).append(
                "category").toString());
        for (int i = 0; i < SortManagerActivity.getCategories().size(); i++) {
            CategoryRecord category = (CategoryRecord) SortManagerActivity.getCategories()
                    .get(i);
            // Each category's list index becomes its stored showOrder, so the order on screen is
            // what gets saved.
            category.showOrder = i;
            ContentValues values = category.toContentValues();
            // Id is dropped from the values so the key itself is not rewritten; the where clause
            // Id=<id> picks the row to update.
            values.remove("Id");
            operations.add(new DbOperation(uri, DbAction.Update, values,
                    "Id=" + category.id));
        }
        sortManagerActivity.getDataAccess().applyBatch(
                operations);
        // Reloading replaces the in-memory list with the stored rows just written.
        SortManagerActivity.setCategories(sortManagerActivity.getDataAccess()
                .loadCategories());
        // super is used here because this class's notifyDataSetChanged would call saveSortOrder
        // again and recurse without end.
        super.notifyDataSetChanged();
    }
}
