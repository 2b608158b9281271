package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.widget.Toast;

/** Shows one toast at a time: a new text replaces the one still showing. */
public class Toaster
{
	private Toast toast;

	public void show(Context context, String text, int duration)
	{
		if (toast != null)
			toast.cancel();
		toast = Toast.makeText(context, text, duration);
		toast.show();
	}
}
