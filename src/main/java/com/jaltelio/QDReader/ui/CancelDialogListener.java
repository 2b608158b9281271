/*
 * Dialog button listener that keeps a sort manager activity but takes no action when clicked.
 */
package com.jaltelio.QDReader.ui;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
	final SortManagerActivity sortManagerActivity;

	CancelDialogListener(SortManagerActivity qDBookSortManagerActivity) {
		super();
		sortManagerActivity = qDBookSortManagerActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
	}
}
