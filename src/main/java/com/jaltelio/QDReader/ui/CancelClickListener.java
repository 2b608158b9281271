/*
 * Click listener that closes the sort manager screen by calling finish on the activity it holds.
 */
package com.jaltelio.QDReader.ui;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
	final SortManagerActivity sortManagerActivity;

	CancelClickListener(SortManagerActivity qDBookSortManagerActivity) {
		super();
		sortManagerActivity = qDBookSortManagerActivity;
	}

	@Override
	public final void onClick(View view) {
		sortManagerActivity.finish();
	}
}
