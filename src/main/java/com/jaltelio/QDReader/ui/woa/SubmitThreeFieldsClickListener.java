/*
 * Confirm button of the security card dialog. It reads three digits from the fields with ids 10,
 * 11 and 12 and reopens the dialog through an alert when any of them is blank. Otherwise, when the
 * network is available, it starts the security card login.
 */
package com.jaltelio.QDReader.ui.woa;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TableLayout;

import com.snda.sdk.login.LoginManager;

final class SubmitThreeFieldsClickListener implements DialogInterface.OnClickListener {
	final LoginPopupwindowActivity activity;
  private final TableLayout layout;
  /**
   * Passed unchanged to the retry listener so the dialog can be rebuilt with it.
   */
  private final String[] ss;

  SubmitThreeFieldsClickListener(final LoginPopupwindowActivity popupwindowactivity, final TableLayout poplayout, final String[] numbers)
  {
	super();
	activity = popupwindowactivity;
    layout = poplayout;
    ss = numbers;
  }
  
  public final void onClick(DialogInterface dialoginterface, int paramInt)
  {
    EditText localEditText1 = (EditText)layout.findViewById(10);
    EditText localEditText2 = (EditText)layout.findViewById(11);
    EditText localEditText3 = (EditText)layout.findViewById(12);
    String s1 = localEditText1.getText().toString().trim();
    String s2 = localEditText2.getText().toString().trim();
    String s3 = localEditText3.getText().toString().trim();
    // The trimmed entries, kept in field order, are the values sent to the login when all are
    // filled.
    String[] numbers = new String[] { s1, s2, s3 };
    if ((TextUtil.isEmpty(s1)) || (TextUtil.isEmpty(s2)) || (TextUtil.isEmpty(s3)))
    {
      AlertDialog.Builder alertdialogbuilder = new AlertDialog.Builder(this.activity);
      alertdialogbuilder.setMessage("请输入所有提示位置的数字");
      // The alert's button reopens the dialog with ss and the entries typed so far, for example
      // {"3","","7"}.
      alertdialogbuilder.setPositiveButton("确定", new RetryLoginClickListener(this, ss, numbers));
      alertdialogbuilder.show();
    }
    else
    {
   		if(com.jaltelio.QDReader.download.NetworkUtil.isNetworkAvailable(this.activity)){
   			// The progress dialog is shown before the call, and the result comes back through
   			// dynamicCallback.
   			this.activity.progressDialog.show();
   			LoginManager.loginWithSecurityCard(this.activity.dynamicCallback, this.activity.captchaCancelListener, numbers, this.activity);
   		} else {
   			// With no network, nothing is sent and the dialog's entries are not kept.
   			LoginPopupwindowActivity.showAlertMessage(this.activity, "联网失败，请检查网络");
   		}
    }
  }
}
