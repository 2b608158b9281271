/*
 * Dialog button handler that submits the dynamic password. It first shows the progress dialog,
 * then calls LoginManager.loginWithDynamicPassword with the activity's dynamicCallback, its
 * captchaCancelListener and the dynamic password field's text, which is passed untrimmed.
 */
package com.jaltelio.QDReader.ui.woa;

import android.content.DialogInterface;

import com.snda.sdk.login.LoginManager;

final class PopupLoginClickListener implements DialogInterface.OnClickListener {

	final LoginPopupwindowActivity activity;
    
    PopupLoginClickListener(LoginPopupwindowActivity loginpopupwindowactivity) {
    	this.activity=loginpopupwindowactivity;
    }

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		activity.progressDialog.setTitle("\u767B\u5F55\u4E2D");
        activity.progressDialog.setMessage((new StringBuilder("\u767B\u5F55\u4E2D\uFF0C\u8BF7\u7A0D\u5019...")).append(activity.getRandomSaying()).toString());
        activity.progressDialog.show();
        LoginManager.loginWithDynamicPassword(activity.dynamicCallback, activity.captchaCancelListener, LoginPopupwindowActivity.getDynamicPasswordEdit(activity).getText().toString(), activity);
	}
}
