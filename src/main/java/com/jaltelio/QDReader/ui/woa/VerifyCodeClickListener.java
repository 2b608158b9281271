package com.jaltelio.QDReader.ui.woa;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TableLayout;

import com.jaltelio.QDReader.download.NetworkUtil;
import com.snda.sdk.login.LoginManager;

/**
 * Confirm button of two dialogs. Built with the SMS code field: sends the trimmed verification
 * code for the stored username through LoginManager.login. Built with the dynamic password table:
 * collects the code from the dialog's input fields and starts the dynamic password login only when
 * every field is filled.
 */
final class VerifyCodeClickListener implements DialogInterface.OnClickListener {
  private final EditText codeEditText;
final LoginPopupwindowActivity activity;
  private final String username;
	private final String phoneNumber;
	private final TableLayout layout;
	private final String password;

  VerifyCodeClickListener(final LoginPopupwindowActivity popupwindowactivity, final EditText verificationCode, final String userName)
  {
	super();
	activity = popupwindowactivity;
    codeEditText = verificationCode;
    username = userName;
    phoneNumber = null;
    layout = null;
    password = null;
  }

    VerifyCodeClickListener(LoginPopupwindowActivity loginpopupwindowactivity, String s, TableLayout tablelayout, String s1) {
    	this.activity=loginpopupwindowactivity;
    	phoneNumber = s;
        layout = tablelayout;
        password = s1;
        codeEditText = null;
        username = null;
    }
  
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    if (layout != null) {
      onDynamicPasswordClick();
      return;
    }
    String str = codeEditText.getText().toString().trim();
    // An empty code sends no login and shows an alert whose button goes to
    // TokenSubmitClickListener.
    if (TextUtil.isEmpty(str))
    {
      AlertDialog.Builder localBuilder = new AlertDialog.Builder(this.activity);
      localBuilder.setMessage("请输入验证码");
       localBuilder.setPositiveButton("确定", new TokenSubmitClickListener(this, this.username));
       localBuilder.show();
    }
    else
    {
    	// The login call goes out first and reports back through snsCallback; the progress
    	// dialog is only set up and shown afterwards.
    	LoginManager.login(this.activity.snsCallback, this.username, str, this.activity);
    	this.activity.progressDialog.setTitle("登录中");
    	 this.activity.progressDialog.setMessage("登录中，请稍后..." + activity.getRandomSaying());
   	 this.activity.progressDialog.show();
   	
    }
  }

	private void onDynamicPasswordClick() {
		StringBuffer stringbuffer;
		boolean flag;
		stringbuffer = new StringBuffer();
		flag = false;
		// With a challenge (phoneNumber) the dialog has the single field with id 10.
		if (!TextUtil.isEmpty(phoneNumber)) {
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
            builder.setPositiveButton("\u786E\u5B9A", new RegisterConfirmListener(this,phoneNumber, password));
            builder.show();
        	return;
        }else{
            if (NetworkUtil.isNetworkAvailable(activity)) {
            	activity.progressDialog.show();
            	LoginManager.loginWithSmsCode(activity.dynamicCallback, activity.captchaCancelListener, stringbuffer.toString(), activity);
                return;
            }
            LoginPopupwindowActivity.showAlertMessage(activity, "联网失败，请检查网络");
        }
	}
}
