package com.jaltelio.QDReader.ui.GroupActivity;

/** A shelf action that waits for the drawer to close (BooksViewActivity.userManager). */
interface ActionCallback
{
	void onConfirm();
}
