package com.jaltelio.QDReader.ui;

import android.content.DialogInterface;

import com.jaltelio.QDReader.model.BookItem;

/** Confirmed: the selected books stop giving update notices and the list is loaded again. */
final class CancelConfirmListener implements DialogInterface.OnClickListener
{
	final UpdateNotifyActivity activity;

	CancelConfirmListener(UpdateNotifyActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		for (int i = 0; i < activity.selectedBooks.size(); i++)
			activity.getDataAccess().setUpdateNotify(((BookItem) activity.selectedBooks.get(i)).qdBookId, 0);
		activity.selectedBooks.clear();
		activity.allSelected = false;
		UpdateNotifyActivity.refreshNotifyList(activity);
	}
}
