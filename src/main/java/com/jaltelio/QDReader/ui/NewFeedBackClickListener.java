/*
 * Routes three controls of NewFeedBackActivity by view id. submit_btn and btnBack both open
 * SubmitFeedBackActivity and close this screen, while id 999 opens the feedback box home. The
 * checks are separate ifs, so an unmatched id does nothing.
 */
package com.jaltelio.QDReader.ui;

import android.content.Intent;
import android.view.View;

// 反馈页点击监听
final class NewFeedBackClickListener implements View.OnClickListener
{
	final com.jaltelio.QDReader.ui.NewFeedBackActivity activity;

	NewFeedBackClickListener(com.jaltelio.QDReader.ui.NewFeedBackActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View view)
	{
		if( view.getId() == com.jaltelio.QDReader_C128373.R.id.submit_btn)
		{
			Intent intent = new Intent(activity, com.jaltelio.QDReader.ui.SubmitFeedBackActivity.class);
			activity.startActivity(intent);
			activity.finish();
		}
		if( view.getId() == com.jaltelio.QDReader_C128373.R.id.btnBack)
		{
			Intent intent = new Intent(activity, com.jaltelio.QDReader.ui.SubmitFeedBackActivity.class);
			activity.startActivity(intent);
			activity.finish();
			activity.finish();
		}
		// 999 must equal the id set on the TextView built in NewFeedBackActivity.onCreate;
		// changing one needs the other.
		if( view.getId() == 999)
			com.jaltelio.QDReader.ui.NewFeedBackActivity.onFeedBackItemClick(activity);
	}
}
