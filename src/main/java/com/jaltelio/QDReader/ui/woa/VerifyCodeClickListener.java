package com.jaltelio.QDReader.ui.woa;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.snda.sdk.login.LoginManager;

/**
 * Sends the trimmed verification code for the stored username through LoginManager.login.
 */
final class VerifyCodeClickListener implements DialogInterface.OnClickListener {
  private final EditText codeEditText;
final LoginPopupwindowActivity activity;
  private final String username;

  VerifyCodeClickListener(final LoginPopupwindowActivity popupwindowactivity, final EditText verificationCode, final String userName)
  {
	super();
	activity = popupwindowactivity;
    codeEditText = verificationCode;
    username = userName;
  }
  
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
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
    	// The login call goes out first and reports back through SnsLoginCallback; the progress
    	// dialog is only set up and shown afterwards.
    	LoginManager.login(this.activity.SnsLoginCallback, this.username, str, this.activity);
    	this.activity.progressDialog.setTitle("登录中");
    	 this.activity.progressDialog.setMessage("登录中，请稍后..." + activity.getRandomSaying());
   	 this.activity.progressDialog.show();
   	
    }
  }
}
