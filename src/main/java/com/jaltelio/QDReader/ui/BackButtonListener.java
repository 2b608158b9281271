package com.jaltelio.QDReader.ui;

import android.view.View;

/** Back button of the directory page: closes it without a result. */
final class BackButtonListener implements View.OnClickListener
{
	final DirectoryActivity activity;

	BackButtonListener(DirectoryActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View view)
	{
		activity.finish();
	}
}
