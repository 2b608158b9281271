package com.jaltelio.QDReader.ui.widget;

/** Told when a dialog or panel closes. */
public interface DialogDismissListener
{
	void onDismiss();
}
