package com.jaltelio.QDReader.ui.GroupActivity;

import android.view.MotionEvent;
import android.view.View;

/** Closes the third guide popup when the finger lifts; the popup takes every touch. */
final class Popup03TouchListener implements View.OnTouchListener
{
	final BooksViewActivity activity;

	Popup03TouchListener(BooksViewActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_UP)
			activity.dismissGuidePopup03();
		return true;
	}
}
