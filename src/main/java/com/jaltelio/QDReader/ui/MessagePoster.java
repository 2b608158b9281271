package com.jaltelio.QDReader.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Shows a message of ExtendBagActivity in a dialog; a null title or button text leaves it off. The
 * positive button closes the screen, the negative one the dialog.
 */
final class MessagePoster implements Runnable, DialogInterface.OnClickListener
{
	final ExtendBagActivity activity;
	private final String message;
	private final String title;
	private final String positiveText;
	private final String negativeText;

	MessagePoster(ExtendBagActivity activity, String message, String title, String positiveText, String negativeText)
	{
		this.activity = activity;
		this.message = message;
		this.title = title;
		this.positiveText = positiveText;
		this.negativeText = negativeText;
	}

	@Override
	public void run()
	{
		if (activity.isFinishing())
			return;
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(message);
		if (title != null)
			builder.setTitle(title);
		if (positiveText != null)
			builder.setPositiveButton(positiveText, this);
		if (negativeText != null)
			builder.setNegativeButton(negativeText, this);
		builder.show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		if (which == DialogInterface.BUTTON_POSITIVE)
			activity.finish();
	}
}
