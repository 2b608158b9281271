/*
 * Confirm handler for deleting a category: it deletes the row at the activity's selected index
 * from storage, reloads the shared category list, then refreshes the adapter.
 */
package com.jaltelio.QDReader.ui;

import android.content.DialogInterface;

import com.jaltelio.QDReader.model.CategoryRecord;

final class DeleteCategoryDialogListener implements DialogInterface.OnClickListener {
	final SortManagerActivity sortManagerActivity;

	DeleteCategoryDialogListener(SortManagerActivity qDBookSortManagerActivity) {
		super();
		sortManagerActivity = qDBookSortManagerActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		// selectedIndex comes from DeleteCategoryClickListener, set before the dialog opens; an
		// index beyond the list end throws.
		CategoryRecord category = (CategoryRecord) SortManagerActivity.getCategories()
				.get(sortManagerActivity.selectedIndex);
		sortManagerActivity.getDataAccess().delete(category.id);
		// The list is reloaded from storage rather than edited in place.
		SortManagerActivity.setCategories(sortManagerActivity.getDataAccess()
				.loadCategories());
		if (SortManagerActivity.getAdapter(sortManagerActivity) != null)
			SortManagerActivity.getAdapter(sortManagerActivity)
					.notifyDataSetChanged();
	}
}
