/*
 * Dialog button listener that opens the SMS code dialog on the owner's activity, passing the code
 * stored at construction as the phone argument.
 */
package com.jaltelio.QDReader.ui.woa;

import android.content.DialogInterface;

final class TokenSubmitClickListener implements android.content.DialogInterface.OnClickListener {

	final VerifyCodeClickListener owner;
	private final String code;
	
	TokenSubmitClickListener(VerifyCodeClickListener owner, String code) {
		this.owner = owner;
		this.code = code;
	}
	
	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		owner.activity.showSmsCodeDialog(code);
	}

}
