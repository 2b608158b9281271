/*
 * Delete-button listener for a category row: it records which row was tapped, then asks the
 * activity to show the confirm dialog.
 */
package com.jaltelio.QDReader.ui;

import android.view.View;

final class DeleteCategoryClickListener implements View.OnClickListener {
	final SortManagerActivity sortManagerActivity;

	DeleteCategoryClickListener(SortManagerActivity qDBookSortManagerActivity) {
		super();
		sortManagerActivity = qDBookSortManagerActivity;
	}

	@Override
	public final void onClick(View view) {
		// The tag must hold the row position; SortCategoryAdapter sets it to an Integer, and a
		// null tag or a non-numeric one throws.
		sortManagerActivity.selectedIndex = Integer.parseInt(view.getTag()
				.toString());
		sortManagerActivity.showDialog("确认删除");
	}
}
