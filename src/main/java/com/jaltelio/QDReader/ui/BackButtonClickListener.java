package com.jaltelio.QDReader.ui;

import android.view.View;

final class BackButtonClickListener
    implements android.view.View.OnClickListener
{
	 final  ChargeActivity activity;

	 public final void onClick(View view) {
	        if(activity.webView.canGoBack())
	            activity.webView.goBack();
	        else
	            activity.finish();
	    }
	    
	 BackButtonClickListener(ChargeActivity chargeactivity)
	    {
	        super();
	        activity=chargeactivity;
	    }
}
