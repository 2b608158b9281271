/*
 * Runs a login popup that offers password login, a second LoginManager login that takes no
 * credentials, and dialogs for the extra checks a login may need: dynamic password or code grid,
 * security card, captcha, phone number and SMS code. onCreate binds the buttons, icons and layouts
 * to one shared click listener and initializes LoginManager last. Both login entry points show
 * progressDialog9, check the network, then stamp lastLoginTime and set passwordLogin before
 * calling LoginManager with one of the callback fields. The static helpers let the separate
 * listener classes in this package reach private members. loginHandler is created on the main
 * thread and handles the final result message there.
 */
package com.jaltelio.QDReader.ui.woa;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.download.NetworkUtil;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.widget.LoginAutoCompleteTextView;
import com.jaltelio.QDReader_C128373.R;
import com.snda.sdk.StatTracker;
import com.snda.sdk.account.login.AuthCallback;
import com.snda.sdk.account.login.LoginCallback;
import com.snda.sdk.account.login.LoginCallbackWrapper;
import com.snda.sdk.account.login.LoginManager;
import com.snda.sdk.account.login.LoginResultCallback;

public class LoginActivity
  extends BaseActivity
{
	int loginType = 0;
	boolean loggingIn = false;
	boolean passwordVisible = false;
	
	Handler loginHandler = new LoginResultHandler(this);
	
	
	EditText passwordEdit;
	LoginAutoCompleteTextView nicknameEdit;
	/**
	 * One instance serves all eleven views registered in onCreate.
	 */
	private View.OnClickListener clickListener = new LoginModeClickListener(this);
	
	
	/**
	 * Null until showCaptchaDialog first runs, so getCaptchaEdit returns null before any captcha
	 * dialog, and each later captcha dialog replaces it.
	 */
	private EditText captchaEdit;
	
	ImageView cancelBtn;
	
	TextView loginCommitBtn;
	TextView showPassword;
	
	TextView homeLoginBottomTxt;
	
	LinearLayout loginHomeLayout;
	LinearLayout personalityLayout;
	LinearLayout personalityLoginLayout;
	LinearLayout telephoneLayout;
	public LinearLayout loginPopupLayout;
	String accountName;
	
	AccountDropdownAdapter emailAdapter;
	
	/**
	 * Shared by both login paths and cancelled through dismissProgress.
	 */
	ProgressDialog progressDialog9;
	
	TextView personalityTitle;
	TextView telephoneTitle;
	TextView telephoneIntro;
	TextView loginTopTitle;
	TextView forgetPwdTxt;
	Button loginTitleBtn;
	Button registerTitleBtn;
	
	ImageView loginBack;
	LinearLayout goBackLayout;
	ImageView personalityIcon;
	ImageView telephoneLoginIcon;
	
	Thread loginThread;
	
	
	/**
	 * Both are set together just before each LoginManager.login call: the time in milliseconds,
	 * and true for the credential path or false for the loginCallback2 path.
	 */
	long lastLoginTime = 0L;
	boolean passwordLogin = true;
	/**
	 * Each callback holds this activity; runLogin passes loginCallback2 and loginWithCredentials
	 * passes loginResultCallback.
	 */
	LoginCallbackWrapper loginCallback2 = new LoginCallbackListener(this);
	LoginResultCallback loginResultCallback = new PasswordLoginListener(this);
	AuthCallback authCallback = new AuthListener(this);
	LoginCallback captchaCallback = new LoginCallbackWithRetryListener(this);

	/**
	 * Static accessors like this let the listener classes in this package reach private members of
	 * the activity.
	 */
	static EditText getCaptchaEdit(LoginActivity activity) {
	  return activity.captchaEdit;
	}

	@Override
	public void onCreate(Bundle paramBundle)
	{
	  super.onCreate(paramBundle);
	  setContentView(R.layout.login_popupwindow_view);

	  this.loginPopupLayout = ((LinearLayout)findViewById(R.id.login_popupwindow_layout));
	  this.progressDialog9 = new ProgressDialog(this);

	  this.loginTitleBtn = ((Button)findViewById(R.id.login_title_btn));
	  this.registerTitleBtn = ((Button)findViewById(R.id.register_title_btn));
	  this.loginHomeLayout = ((LinearLayout)findViewById(R.id.login_home_layout));
	  this.personalityLoginLayout = ((LinearLayout)findViewById(R.id.home_login_personality_layout));
	  this.telephoneLayout = ((LinearLayout)findViewById(R.id.home_login_telephone_layout));
	  this.personalityIcon = ((ImageView)findViewById(R.id.home_login_personality));
	  this.telephoneLoginIcon = ((ImageView)findViewById(R.id.home_login_telephone));
	  this.telephoneIntro = ((TextView)findViewById(R.id.home_login_telephone_introduce));
	  this.personalityTitle = ((TextView)findViewById(R.id.login_personality_title_txt));
	  this.telephoneTitle = ((TextView)findViewById(R.id.login_telephone_title_txt));
	  this.personalityLayout = ((LinearLayout)findViewById(R.id.login_personality_layout));
	  this.loginBack = ((ImageView)findViewById(R.id.login_back));
	  this.cancelBtn = ((ImageView)findViewById(R.id.cancel_btn));
	  this.loginTopTitle = ((TextView)findViewById(R.id.login_top_title_txt));
	  this.homeLoginBottomTxt = ((TextView)findViewById(R.id.home_login_bottom_txt));
	  this.nicknameEdit = ((LoginAutoCompleteTextView)findViewById(R.id.nickname_edittext));
	  this.passwordEdit = ((EditText)findViewById(R.id.password_edittext));
	  this.showPassword = ((TextView)findViewById(R.id.show_password));
	  this.loginCommitBtn = ((TextView)findViewById(R.id.login_commit_btn));
	  this.forgetPwdTxt = ((TextView)findViewById(R.id.forget_pwd_txt));
	  this.goBackLayout = ((LinearLayout)findViewById(R.id.goback_layout));
	  // 0 is View.VISIBLE and 8 is View.GONE, so the popup opens on the home layout with the
	  // personality form hidden.
	  this.loginHomeLayout.setVisibility(0);
	  this.personalityLayout.setVisibility(8);
	  this.emailAdapter = new AccountDropdownAdapter(this, this, getResources().getStringArray(R.array.email));
	  this.nicknameEdit.setAdapter(this.emailAdapter);
	  // The height is raw pixels while the width goes through dpToPx, so only the width scales
	  // with screen density.
	  this.nicknameEdit.setDropDownHeight(200);
	  this.nicknameEdit.setDropDownWidth(dpToPx(220.0F));
	  this.loginTitleBtn.setOnClickListener(this.clickListener);
	  this.registerTitleBtn.setOnClickListener(this.clickListener);
	  this.personalityIcon.setOnClickListener(this.clickListener);
	  this.telephoneLoginIcon.setOnClickListener(this.clickListener);
	  this.loginBack.setOnClickListener(this.clickListener);
	  this.goBackLayout.setOnClickListener(this.clickListener);
	  this.cancelBtn.setOnClickListener(this.clickListener);
	  this.showPassword.setOnClickListener(this.clickListener);
	  this.loginCommitBtn.setOnClickListener(this.clickListener);
	  this.forgetPwdTxt.setOnClickListener(this.clickListener);
	  this.loginPopupLayout.setOnClickListener(this.clickListener);
	  // Posting rather than calling directly makes the runnable run on the main looper after
	  // onCreate has returned.
	  this.loginHandler.post(new CopyrightCheckRunnable(this));

	  //记录点击登录的sourceTag
	  trackEvent("", "", "", "LoginPopup", "", application.source);
	  //通过channel 来设置user tag
	  StatTracker.setUserTag(application.channel.equalsIgnoreCase("qidian")?"am_":"am_" + application.channel);
	  // Called last, after all views and listeners are set up; both login methods depend on
	  // LoginManager being initialized.
	  LoginManager.init(this);
	}
	
	/**
	 * Static entry so listener classes can start a credential login on the private method.
	 */
	static void doLogin(LoginActivity activity, String nickname, String password) {
		activity.loginWithCredentials(nickname, password);
	}
	private void loginWithCredentials(String nickname, String password) {
	  this.progressDialog9.setTitle("登录中");
	  this.progressDialog9.setMessage("登录中，请稍候\n" + getRandomSaying());
	  this.progressDialog9.show();
	  if (NetworkUtil.isNetworkAvailable(this))
	  {
		  // The timestamp and passwordLogin flag change only on the online branch; an offline
		  // attempt leaves the values from the previous attempt.
		  this.lastLoginTime = System.currentTimeMillis();
		  this.passwordLogin = true;
		  LoginManager.login(loginResultCallback, nickname, password, this);

	  }
	  else
	  {
		  showMessage("联网失败，请检查网络");
	  }
	}
	static void dismissProgress(LoginActivity activity) {
		if (activity.progressDialog9 != null)
		{
			// Any exception from cancel is printed and swallowed, so a caller such as
			// LoginResultHandler still goes on to finish or show its message.
			try
			{
				activity.progressDialog9.cancel();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
    }

	public final void showSecurityCodeDialog(String dynpwd, String colours)
	  {
	    // Nothing is shown when both inputs are empty; when both are given, dynpwd takes
	    // precedence and colours is ignored.
	    if ((TextUtil.isEmpty(colours)) && (TextUtil.isEmpty(dynpwd))) {
	      return;
	    }
	    TableLayout localTableLayout = new TableLayout(this);
	    localTableLayout.setStretchAllColumns(true);
	    localTableLayout.setPadding(10, 0, 10, 0);
	    if (TextUtil.isNotEmpty(dynpwd))
	    {
	      TextView localTextView2 = new TextView(this);
	      localTextView2.setText("请输入挑战码:" + dynpwd);
	      localTableLayout.addView(localTextView2);
	      localTextView2 = new TextView(this);
	      localTextView2.setText("请输入您的动态密码:");
	      localTableLayout.addView(localTextView2);
	      EditText  localEditText = new EditText(this);
	      // The single digits-only entry gets id 10, the same id as the first cell in the colours
	      // grid.
	      localEditText.setKeyListener(new DigitsKeyListener());
	      localEditText.setId(10);
	      localTableLayout.addView(localEditText);
	    }
	    else 
	    {
	      TableLayout dynamicLayout = new TableLayout(this);
	      dynamicLayout.setStretchAllColumns(true);
	      dynamicLayout.setShrinkAllColumns(true);
	      if (TextUtil.isEmpty(colours))
	        return;
	      // Pass 0 adds one centered label per character of colours, pass 1 adds one single-digit
	      // input per character with id 10 + j; for three characters that gives three labels and
	      // inputs with ids 10, 11 and 12.
	      for (int i = 0; i < 2; i++) {
	        TableRow localObject = new TableRow(this);
	        // Gravity value 1 is CENTER_HORIZONTAL.
	        localObject.setGravity(1);

	        char[] arrayOfChar = colours.toCharArray();
	        for (int j = 0; j < arrayOfChar.length; j++) {
	          if (i == 0) {
	            TextView   localTextView1 = new TextView(this);
	            localTextView1.setText(String.valueOf(arrayOfChar[j]));
	            localTextView1.setGravity(1);
	            localObject.addView(localTextView1);
	          } else {
	        	  EditText localEditText2 = new EditText(this);
	        	  localEditText2.setId(10 + j);
	        	  localEditText2.setFilters(new InputFilter[] { new InputFilter.LengthFilter(1) });
	        	  localEditText2.setKeyListener(new DigitsKeyListener());
	        	  localEditText2.setGravity(1);
	        	  localObject.addView(localEditText2);
	          }	         
	        }
	
	        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
	        dynamicLayout.addView(localObject, new LinearLayout.LayoutParams(-1, -2));
	      }
	
	      localTableLayout.addView(dynamicLayout);
	      TextView  textview = new TextView(this);
	      textview.setText("请输入对应的动态密钥完成密保认证");
	      localTableLayout.addView(textview);
	    }
	    // Checked after the views are built but before any window is attached, so no dialog is
	    // opened for an activity that is closing.
	    if (isFinishing())
	      return;
	    AlertDialog.Builder localBuilder = new AlertDialog.Builder(this);
	    localBuilder.setTitle("动态密宝");
	    localBuilder.setView(localTableLayout);
	    // The confirm listener receives the table holding the inputs together with both source
	    // strings.
	    localBuilder.setPositiveButton("确定", new SecurityCodeConfirmListener(this,dynpwd,localTableLayout,colours));
	    localBuilder.setNegativeButton("取消", new CancelDialogClickListener(this));
	    // Not cancelable, so back or an outside tap cannot close it; the user must pick one of the
	    // buttons.
	    localBuilder.setCancelable(false);
	    localBuilder.show();
	  }

	  static void showErrorMessage(LoginActivity activity, String paramString) {
	 	activity.showMessage(paramString);
	  }


	  /**
	   * Returns silently while the activity is finishing, and any exception from show() is printed
	   * instead of reaching the caller.
	   */
	  private void showMessage(String paramString) {
	    if (isFinishing()) {
	      return;
	    }
	    AlertDialog.Builder localBuilder = new AlertDialog.Builder(this);
	    localBuilder.setMessage(paramString);
	    localBuilder.setTitle("提示");
	    localBuilder.setCancelable(false);
	    localBuilder.setPositiveButton(android.R.string.ok, new DismissClickListener(this));
	    localBuilder.create();
	    try {
	      localBuilder.show();
	    } catch (Exception localException) {
	      localException.printStackTrace();
	    }
	  }
	  /**
	   * Each call starts a fresh thread and overwrites loginThread; an earlier thread is not
	   * stopped, only no longer referenced here.
	   */
	  static void startLoginThread(LoginActivity activity, String rettpl) {
		  activity.loginThread = new Thread(new LoginRequestTask(activity, rettpl));
		  activity.loginThread.start();
	  }
	  public final void showSecurityCardDialog(String[] codes, String[] values) {
	    // Null codes means there is nothing to show; values may be null or shorter than codes.
	    if (codes == null) {
	      return;
	    }

	    String str = "";
	    for (int i = 0; i < codes.length; i++) {
	      str = str + "," + codes[i];
	    }

	    TableLayout localTableLayout = new TableLayout(this);
	    localTableLayout.setStretchAllColumns(true);
	    localTableLayout.setPadding(10, 0, 10, 0);
	    // Row 0 labels each requested position from codes; row 1 holds a two-digit, digits-only
	    // input per position with id 10 + k.
	    for (int j = 0; j < 2; j++) {
	      TableRow paramString = new TableRow(this);
	      paramString.setGravity(1);
	      for (int k = 0; k < codes.length; k++) {
	        if (j == 0) {
	          TextView localTextView = new TextView(this);
	          localTextView.setText(codes[k]);
	          localTextView.setGravity(1);
	          paramString.addView(localTextView);
	        } else {
	          EditText localEditText = new EditText(this);
	          localEditText.setId(10 + k);
	          // Prefills only where values has a non-empty entry at the same index; with three
	          // codes and one value, only the input with id 10 is filled.
	          if ((values != null) && (values.length > k) && (TextUtil.isNotEmpty(values[k]))) {
	            localEditText.getText().append(values[k]);
	          }
	          localEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(2) });
	          localEditText.setKeyListener(new DigitsKeyListener());
	          localEditText.setGravity(1);
	          paramString.addView(localEditText);
	        }
	      }
	      localTableLayout.addView(paramString, new TableLayout.LayoutParams(-1, -2));
	    }

	    if (isFinishing()) {
	      return;
	    }

	    AlertDialog.Builder localBuilder = new AlertDialog.Builder(this);
	    localBuilder.setTitle("请输入安全卡以下位置数字");
	    localBuilder.setView(localTableLayout);
	    localBuilder.setPositiveButton("确定", new SecurityCardConfirmListener(this, localTableLayout, codes));
	    localBuilder.setNegativeButton("取消", new CancelDialogListenerAlt(this));
	    localBuilder.setCancelable(false);
	    localBuilder.show();
	  }
	
	  /**
	   * Static, so it sets the private captchaEdit directly; the first row holds a WebView that
	   * loads url and the second row holds the entry field.
	   */
	  static void showCaptchaDialog(LoginActivity activity, String url) {
		TableLayout localTableLayout = new TableLayout(activity);
		localTableLayout.setStretchAllColumns(true);
		localTableLayout.setPadding(10, 0, 10, 0);
		    
		
	    TableRow   localTableRow1 = new TableRow(activity);
	    localTableRow1.setGravity(1);
	
	    WebView   localObject1 = new WebView(activity);
	    localObject1.loadUrl(url);
	    localTableRow1.addView(localObject1);
	    localTableLayout.addView(localTableRow1, new TableLayout.LayoutParams(-1, -2));
	
	    TableRow  localTableRow2 = new TableRow(activity);
	    localTableRow2.setGravity(1);
	
	    // A new field replaces the old one each time, so getCaptchaEdit reads the field of the
	    // most recent captcha dialog.
	    activity.captchaEdit = new EditText(activity);
	    localTableRow2.addView(activity.captchaEdit);
	
	    localTableLayout.addView(localTableRow2, new TableLayout.LayoutParams(-1, -2));
	
	    if (activity.isFinishing())
	      return;
	    AlertDialog.Builder localBuilder = new AlertDialog.Builder(activity);
	    localBuilder.setTitle("验证码");
	    localBuilder.setView(localTableLayout);
	    localBuilder.setPositiveButton("确定", new CaptchaConfirmListener(activity));
	    localBuilder.setNegativeButton("取消", new CancelDialogListener2(activity));
	    localBuilder.setCancelable(false);
	    localBuilder.show();
	  }

	  @Override
	  protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent) {
	      super.onActivityResult(paramInt1, paramInt2, paramIntent);
	      // Only request code 102 is handled: result 0 (RESULT_CANCELED) shows a long toast,
	      // RESULT_OK logs in with the pt and pwd extras, and any other result code does nothing.
	      if (paramInt1 == 102)
	          if (paramInt2 == 0) {
	              Toast.makeText(this, "注册失败", 1).show();
	          } else if (paramInt2 == Activity.RESULT_OK)
	          {
	              // Goes through the credential path, so the same progress dialog, network check
	              // and loginResultCallback apply.
	              this.loginWithCredentials(paramIntent.getStringExtra("pt"), paramIntent.getStringExtra("pwd"));
	          }

	  }
	
	  @Override
	  public boolean onTouchEvent(MotionEvent event) {
		// Only touches that no child view consumed reach here; any such touch closes the popup,
		// and returning true marks the event handled.
		this.finish();
		return true;
	  }
	
	/**
	 * Same sequence as loginWithCredentials without credentials: passwordLogin becomes false and
	 * LoginManager reports through loginCallback2.
	 */
	static void runLogin(LoginActivity activity) {
		activity.progressDialog9.setTitle("登录中");
		activity.progressDialog9.setMessage("登录中，请稍后..." + activity.getRandomSaying());
		activity.progressDialog9.show();
		if (NetworkUtil.isNetworkAvailable(activity))
		{
		  activity.lastLoginTime = System.currentTimeMillis();
		  activity.passwordLogin = false;
		  LoginManager.login(activity.loginCallback2, activity);
		}
		else
		{
			activity.showMessage("联网失败，请检查网络");	
		}
	}
	
	public final void showPhoneNumberDialog()
	  {
	    TableLayout localTableLayout = new TableLayout(this);
	    localTableLayout.setStretchAllColumns(true);
	    localTableLayout.setPadding(10, 0, 10, 0);
	    TableRow localTableRow1 = new TableRow(this);
	    localTableRow1.setGravity(1);
	    TextView localTextView = new TextView(this);
	    localTextView.setText("请输入手机号码");
	    localTableRow1.addView(localTextView);
	    localTableLayout.addView(localTableRow1, new TableLayout.LayoutParams(-1, -2));
	    TableRow localTableRow2 = new TableRow(this);
	    localTableRow2.setGravity(1);
	    EditText localEditText = new EditText(this);
	    localEditText.setOnKeyListener(new LoginEnterKeyListener(this,localEditText, localTableLayout));
	    // Id 101 marks the phone entry; the key listener receives both this field and the table.
	    localEditText.setId(101);
	    localTableRow2.addView(localEditText);
	    localTableLayout.addView(localTableRow2, new TableLayout.LayoutParams(-1, -2));
	    if (isFinishing())
	      return;
	    AlertDialog.Builder localBuilder = new AlertDialog.Builder(this);
	    localBuilder.setTitle("请输入手机号码");
	    localBuilder.setView(localTableLayout);
	    localBuilder.setPositiveButton("确定", new PhoneInputClickListener(this,localTableLayout));
	    // A null listener still closes the dialog, since AlertDialog dismisses itself after any
	    // button click.
	    localBuilder.setNegativeButton("取消", null);
	    localBuilder.setCancelable(false);
	    localBuilder.show();
	  }
	
	  /**
	   * phone is not displayed; it is only handed to VerifyLoginClickListener together with the
	   * code field, whose id is 111.
	   */
	  public final void showSmsCodeDialog(String phone)
	  {
	    TableLayout localTableLayout = new TableLayout(this);
	    localTableLayout.setStretchAllColumns(true);
	    localTableLayout.setPadding(10, 0, 10, 0);
	
	    TableRow localTableRow1 = new TableRow(this);
	    localTableRow1.setGravity(1);
	    TextView localTextView = new TextView(this);
	    localTextView.setText("请输入手机短信验证码)");
	    localTableRow1.addView(localTextView);
	    localTableLayout.addView(localTableRow1, new TableLayout.LayoutParams(-1, -2));
	
	    TableRow localTableRow2 = new TableRow(this);
	    localTableRow2.setGravity(1);
	
	    EditText localEditText = new EditText(this);
	    localEditText.setOnKeyListener(new EnterKeyFocusListener(this,localEditText, localTableLayout));
	    localEditText.setId(111);
	
	    localTableRow2.addView(localEditText);
	    localTableLayout.addView(localTableRow2, new TableLayout.LayoutParams(-1, -2));
	    if (isFinishing())
	      return;
	    AlertDialog.Builder localBuilder = new AlertDialog.Builder(this);
	    localBuilder.setTitle("请输入验证码");
	    localBuilder.setView(localTableLayout);
	    localBuilder.setPositiveButton("确定", new VerifyLoginClickListener(this,localEditText, phone));
	    localBuilder.setNegativeButton("取消", null);
	    localBuilder.setCancelable(false);
	    localBuilder.show();
	  }
}
