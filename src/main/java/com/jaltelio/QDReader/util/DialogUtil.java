package com.jaltelio.QDReader.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.PopupWindow;

/** Dialog helpers: closing a dialog or popup that may be gone already, and two notices. */
public class DialogUtil
{
	/** Closes the dialog; a dialog whose window is gone already is left as it is. */
	public static void dismiss(DialogInterface dialog)
	{
		if (dialog == null)
			return;
		try
		{
			dialog.dismiss();
		} catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		}
	}

	public static void dismiss(PopupWindow popup)
	{
		if (popup != null && popup.isShowing())
			popup.dismiss();
	}

	/** Told to a user who asks to log in while logged in. */
	public static void showLoggedInDialog(Activity activity)
	{
		new AlertDialog.Builder(activity).setTitle("提示").setMessage("您已经登录").setPositiveButton("确定", null).show();
	}

	/** Told when a chapter could not be loaded and has to be opened again. */
	public static void showReloadDialog(Context context)
	{
		new AlertDialog.Builder(context).setTitle("提示").setMessage("章节加载失败，请重新打开").setPositiveButton("确定", null).show();
	}
}
