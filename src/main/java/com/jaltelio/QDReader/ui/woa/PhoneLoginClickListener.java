/*
 * Dialog button handler for phone login. It reads the trimmed number from the layout's view with
 * id 101. If that is blank, it shows an alert whose OK button goes to PhoneAlertListener.
 * Otherwise it starts LoginManager.loginWithPhone with the activity's snsCallback and then shows
 * the progress dialog.
 */
package com.jaltelio.QDReader.ui.woa;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TableLayout;

import com.snda.sdk.login.LoginManager;

final class PhoneLoginClickListener implements DialogInterface.OnClickListener {

	final LoginPopupwindowActivity activity;
    private final TableLayout layout;
    
    PhoneLoginClickListener(LoginPopupwindowActivity loginpopupwindowactivity, TableLayout tablelayout) {
    	this.activity=loginpopupwindowactivity;
    	layout = tablelayout;
    }

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		String s=((EditText)layout.findViewById(101)).getText().toString().trim();
		if(TextUtil.isEmpty((CharSequence) s)){
			android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
            builder.setMessage("\u8BF7\u8F93\u5165\u624B\u673A\u53F7\u7801");
            builder.setPositiveButton("\u786E\u5B9A", new PhoneAlertListener(this));
            builder.show();
            // Returning here leaves login unstarted, so the user must press the button again after
            // the alert.
            return;
		}else{
			LoginManager.loginWithPhone(activity.snsCallback, s, activity);
			activity.progressDialog.setTitle("\u767B\u5F55\u4E2D");
            activity.progressDialog.setMessage((new StringBuilder("\u767B\u5F55\u4E2D\uFF0C\u8BF7\u7A0D\u540E...")).append(activity.getRandomSaying()).toString());
            activity.progressDialog.show();
		}
	}
}
