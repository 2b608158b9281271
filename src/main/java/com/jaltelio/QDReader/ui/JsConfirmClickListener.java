/*
 * Resolves a JavaScript dialog's JsResult as confirmed when its dialog button is pressed, whatever
 * button index arrives, so the page's script can continue.
 */
package com.jaltelio.QDReader.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsConfirmClickListener
    implements android.content.DialogInterface.OnClickListener
{
	 final  ChargeWebChromeClient outer;
	 
	 private final JsResult result;

	 public final void onClick(DialogInterface dialoginterface, int i) {
	        result.confirm();
	    }
	    
	 JsConfirmClickListener(ChargeWebChromeClient chargewebchromeclient, JsResult jsresult)
	    {
	        super();
	        outer = chargewebchromeclient;
	        result = jsresult;
	    }
}
