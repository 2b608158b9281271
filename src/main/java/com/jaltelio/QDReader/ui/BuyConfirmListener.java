/*
 * Confirms a purchase from a dialog by swapping the content view for the loading view and starting
 * the activity's buy thread. It does this for any button, since the button index is never checked.
 */
package com.jaltelio.QDReader.ui;

import android.content.DialogInterface;

final class BuyConfirmListener implements DialogInterface.OnClickListener
{
	final  BuyChapterActivity activity;

	 public final void onClick(DialogInterface dialoginterface, int i)
    {
        activity.loadingLayout.setVisibility(0);
        activity.contentLayout.setVisibility(8);
        BuyChapterActivity.startBuyThread(activity, 1, 0, "");
    }
    
	 BuyConfirmListener(BuyChapterActivity buychapteractivity)
    {
        super();
        activity=buychapteractivity;
    }
}
