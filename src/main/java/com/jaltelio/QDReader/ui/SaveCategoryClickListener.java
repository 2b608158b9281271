/*
 * Save-button handler that adds a new category from the text input. It trims the entered name and
 * reloads the categories from storage, then clears the name if any stored category already has it.
 * A name left non-empty is inserted with the current time, after which the list is reloaded and
 * the adapter refreshed. Otherwise a toast asks for a name. The input field is emptied in every
 * case.
 */
package com.jaltelio.QDReader.ui;

import android.view.View;
import android.widget.Toast;

import com.jaltelio.QDReader.model.CategoryRecord;

final class SaveCategoryClickListener implements View.OnClickListener {
	final SortManagerActivity sortManagerActivity;

	SaveCategoryClickListener(SortManagerActivity qDBookSortManagerActivity) {
		super();
		sortManagerActivity = qDBookSortManagerActivity;
	}

	@Override
	public final void onClick(View view) {
		sortManagerActivity.categoryName = sortManagerActivity.categoryInput
				.getText().toString().trim();
		SortManagerActivity.setCategories(sortManagerActivity.getDataAccess()
				.loadCategories());
		// Names are compared exactly after trimming, so "Work" and "work" count as different
		// categories.
		for (int j = 0; j < SortManagerActivity.getCategories().size(); j++) {
			if (sortManagerActivity.categoryName
					.equals(((CategoryRecord) SortManagerActivity
							.getCategories().get(j)).name)) {
				Toast.makeText(sortManagerActivity.context, "该分类已经存在,请编辑其他分类!",
						Toast.LENGTH_LONG).show();
				// Clearing the name sends a duplicate into the else branch below, so the user sees
				// the duplicate toast and then the enter-name toast.
				sortManagerActivity.categoryName = "";
			}
		}
		// A blank entry, a duplicate or a null adapter all end in the enter-name toast without
		// inserting anything.
		if (SortManagerActivity.getCategories() != null
				&& sortManagerActivity.adapter != null
				&& sortManagerActivity.categoryName.length() > 0) {
			CategoryRecord categoryRecord = new CategoryRecord();
			// createTime is stored in milliseconds since the epoch.
			categoryRecord.createTime = System.currentTimeMillis();
			categoryRecord.name = sortManagerActivity.categoryName;
			sortManagerActivity.getDataAccess().insert(categoryRecord);
			// Reloading brings in the new record with the id that storage gave it.
			SortManagerActivity.setCategories(sortManagerActivity.getDataAccess()
					.loadCategories());
			if (SortManagerActivity.getAdapter(sortManagerActivity) != null)
				SortManagerActivity.getAdapter(sortManagerActivity)
						.notifyDataSetChanged();
		} else {
			Toast.makeText(sortManagerActivity.context, "请输入分类名！",
					Toast.LENGTH_LONG).show();
		}
		sortManagerActivity.categoryInput.setText("");
	}
}
