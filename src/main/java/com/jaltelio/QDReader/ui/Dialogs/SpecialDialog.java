package com.jaltelio.QDReader.ui.Dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import org.json.JSONObject;

/**
 * The channel's special notice that the status refresh may carry (X360Leidian object): its
 * Title and Content, closed with the button.
 */
public class SpecialDialog extends AlertDialog
{
	public SpecialDialog(Context context, JSONObject config)
	{
		super(context);
		setTitle(config.optString("Title"));
		setMessage(config.optString("Content"));
		setButton(BUTTON_POSITIVE, "确定", (DialogInterface.OnClickListener) null);
	}
}
