/*
 * Handles the back button for two screens. In the charge screen it steps the web view back through
 * its history and closes the screen only when no history is left. In the file browser it moves up
 * one folder and closes only when that move fails.
 */
package com.jaltelio.QDReader.ui;

import android.view.View;

/**
 * Back button of ChargeActivity (web page back, else close) and of FileBrowserActivity (up one
 * folder, else close).
 */
final class BackButtonClickListener
    implements android.view.View.OnClickListener
{
	 final  ChargeActivity activity;
	 final FileBrowserActivity fileBrowser;

	 public final void onClick(View view) {
	        // Only one of the two fields is non-null, depending on the constructor used, and the
	        // file-browser case is checked first.
	        if (fileBrowser != null) {
	            if (!FileBrowserActivity.goToParentFor(fileBrowser))
	                fileBrowser.finish();
	            return;
	        }
	        if(activity.webView.canGoBack())
	            activity.webView.goBack();
	        else
	            activity.finish();
	    }
	    
	 BackButtonClickListener(ChargeActivity chargeactivity)
	    {
	        super();
	        activity=chargeactivity;
	        fileBrowser = null;
	    }

	 BackButtonClickListener(FileBrowserActivity filebrowseractivity)
	    {
	        super();
	        activity = null;
	        fileBrowser = filebrowseractivity;
	    }
}
