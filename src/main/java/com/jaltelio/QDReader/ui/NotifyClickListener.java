/*
 * Dispatches the update-notice buttons by view id. Select-all flips allSelected and rebuilds
 * selectedBooks, then redraws the list through the activity's adapter.
 */
package com.jaltelio.QDReader.ui;

import android.app.AlertDialog;
import android.view.View;

import com.jaltelio.QDReader_C128373.R;

/** The update-notice screen's buttons: cancel notices, select all/none, back, help. */
final class NotifyClickListener implements View.OnClickListener
{
	final UpdateNotifyActivity activity;

	NotifyClickListener(UpdateNotifyActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(View v)
	{
		int id = v.getId();
		if (id == R.id.updatenotify_cancel)
			activity.confirmCancelSelected();
		else if (id == R.id.updatenotify_selectall)
		{
			activity.allSelected = !activity.allSelected;
			// The selection is cleared first, so a second press deselects everything, including
			// rows picked one by one.
			activity.selectedBooks.clear();
			if (activity.allSelected && activity.notifyBooks != null)
				activity.selectedBooks.addAll(activity.notifyBooks);
			// The null checks let the button work before the list or its adapter exist.
			if (activity.adapter != null)
				activity.adapter.notifyDataSetChanged();
		} else if (id == R.id.btnBack)
			activity.finish();
		else if (id == R.id.btnHelp)
			new AlertDialog.Builder(activity).setMessage("选中的书籍有新章节时不再提醒").setPositiveButton(R.string.queding, null).show();
	}
}
