package com.jaltelio.QDReader.ui.woa;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TableLayout;

import com.jaltelio.QDReader.download.NetworkUtil;
import com.snda.sdk.login.LoginManager;

/**
 * Collects the SMS code from the dialog's input fields and starts the SMS-code login only when
 * every field is filled.
 */
final class VerifyCodeClickListener implements DialogInterface.OnClickListener {

	final LoginPopupwindowActivity activity;
	private final String phoneNumber;
	private final TableLayout layout;
	private final String password;
    
    VerifyCodeClickListener(LoginPopupwindowActivity loginpopupwindowactivity, String s, TableLayout tablelayout, String s1) {
    	this.activity=loginpopupwindowactivity;
    	phoneNumber = s;
        layout = tablelayout;
        password = s1;
    }

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		StringBuffer stringbuffer;
		boolean flag;
		stringbuffer = new StringBuffer();
		flag = false;
		// Without a phone number the code is read from the single field with id 10.
		if (TextUtil.isEmpty(phoneNumber)) {
        	String s = ((EditText)layout.findViewById(10)).getText().toString().trim();
            if (!TextUtil.isEmpty((CharSequence) s)) {
            	stringbuffer.append(s);
                flag = true;
            }
        }else{
        	// one input field per position; every field has to be filled in
        	int j = 0;
        	do {
        		if (j >= password.length())
                    break;
        		String s1 = ((EditText)layout.findViewById(10 + j)).getText().toString().trim();
             if (TextUtil.isEmpty((CharSequence) s1)) {
                    flag = false;
                    break;
             }
            stringbuffer.append(s1);
            j++;
            flag = true;
        	} while (true);
        }
		// Nothing is shown or started once the activity is finishing.
		if (activity.isFinishing())
            return;
        if (!flag) {
        	android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
            builder.setMessage("\u8BF7\u8F93\u5165\u6240\u6709\u63D0\u793A\u4F4D\u7F6E\u7684\u6570\u5B57");
            // The reminder's button gets phoneNumber and password so the entry can be asked for
            // again.
            builder.setPositiveButton("\u786E\u5B9A", new VerifyCodeConfirmListener(this,phoneNumber, password));
            builder.show();
        	return;
        }else{
        	activity.progressDialog.show();
            if (NetworkUtil.isNetworkAvailable(activity)) {
            	LoginManager.loginWithSmsCode(activity.dynamicLoginCallback, activity.captchaCancelListener, stringbuffer.toString(), activity);
                return;
            }
        }
	}
}
