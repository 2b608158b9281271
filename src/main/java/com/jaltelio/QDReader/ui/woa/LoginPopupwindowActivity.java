/*
 * Runs a login popup: onCreate inflates login_layout, binds its views, fills the username field's
 * dropdown from the R.array.email list, sets the logger user tag from the channel, initialises
 * LoginManager and routes clicks on eight views to one shared listener. Helper classes in the same
 * package reach the activity's state through static bridge methods that take the activity, to
 * start logins, show alerts and cancel the progress dialog. The phone, SMS code, dynamic password,
 * captcha and security card dialogs are built in code, and their entry fields get fixed ids that
 * their button listeners look up. The account and dynamic-code logins both reuse one
 * progressDialog and record lastLoginTime, and their results come back through the callback fields
 * passed to LoginManager.
 */
package com.jaltelio.QDReader.ui.woa;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.jaltelio.QDReader.download.NetworkUtil;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.widget.LoginAutoCompleteTextView;
import com.jaltelio.QDReader_C128373.R;
import com.snda.sdk.Logger;
import com.snda.sdk.login.LoginManager;
import com.snda.sdk.login.callback.SndaLoginCallback;
import com.snda.sdk.login.callback.SnsCallback;
import com.snda.sdk.login.callback.PhoneCallback;
import com.snda.sdk.login.callback.DynamicCallback;

public class LoginPopupwindowActivity extends BaseActivity {
	/**
	 * Starts true. loginWithAccount sets it to false and loginWithDynamicCode sets it to true, in
	 * each case only after the network check passes and just before the request is sent.
	 */
	boolean isPaused = true;
	/**
	 * Wall-clock milliseconds when the latest login request started. It stays 0 until a request is
	 * actually sent, because an offline attempt never sets it.
	 */
	long lastLoginTime = 0L;
	String lastUsername;
	TextView titleText;
	TextView backText;
	TextView showPasswordText;
	TextView loginRegisterBtn;
	TextView forgetPwdText;
	TextView registerText;
	CheckBox agreeCheckBox;
	LoginAutoCompleteTextView nicknameEdit;
	EditText passwordEdit; 
	private EditText dynamicPasswordEdit; 
	LinearLayout personalityLayout;
	LinearLayout telephoneLayout;
	LinearLayout agreeTxtLayout; 
	LinearLayout agreeLayout; 
	LinearLayout editLayout;
	ImageView telephoneRecommendImg;
	TextView telephoneIntroText; 
	
	RelativeLayout registerWelcomeLayout;

	/**
	 * onKeyDown reads these flags to decide whether Back returns to the choice view or closes the
	 * activity.
	 */
	boolean accountLoginMode = false;
	boolean registerMode = false;
	boolean passwordVisible = false;
	
	ProgressDialog progressDialog;
	/**
	 * Holds the most recent thread started by startLoginThread. A new call replaces the reference
	 * without waiting for the earlier thread.
	 */
	Thread loginThread;
	boolean loginPending = false;
	PopupAccountDropdownAdapter emailAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature must run before setContentView, or Android throws when content has
		// already been added.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		setContentView(R.layout.login_layout);
		// One progress dialog is created here and reused by both login paths. cancelProgressDialog
		// closes it.
		progressDialog = new ProgressDialog(this);
		backText = (TextView) findViewById(R.id.login_back); 
		titleText = (TextView) findViewById(R.id.login_title_txt);
		personalityLayout = (LinearLayout) findViewById(R.id.home_login_personality_layout);
		telephoneLayout = (LinearLayout) findViewById(R.id.home_login_telephone_layout); 
		telephoneRecommendImg = (ImageView) findViewById(R.id.login_telephone_tuijian_img); 
		telephoneIntroText = (TextView) findViewById(R.id.home_login_telephone_introduce);
		editLayout = (LinearLayout) findViewById(R.id.login_edit_layout);
		nicknameEdit = (LoginAutoCompleteTextView) findViewById(R.id.nickname_edittext);
		passwordEdit = (EditText) findViewById(R.id.password_edittext);
		showPasswordText = (TextView) findViewById(R.id.show_password);
		forgetPwdText = (TextView) findViewById(R.id.forget_pwd_txt);
		loginRegisterBtn = (TextView) findViewById(R.id.login_register_btn);
		registerText = (TextView) findViewById(R.id.register_txt);
		agreeLayout = (LinearLayout) findViewById(R.id.agree_layout);
		agreeCheckBox = (CheckBox) findViewById(R.id.agree_checkbox);
		agreeTxtLayout = (LinearLayout) findViewById(R.id.agree_txt_layout);
		registerWelcomeLayout = (RelativeLayout) findViewById(R.id.login_register_welcome_layout);
		agreeCheckBox.setChecked(true); 
		// Runs only after every findViewById above, because it changes the visibility of those
		// views. The activity therefore opens on the choice view.
		resetLoginLayout();
		emailAdapter= new  PopupAccountDropdownAdapter(this,this,getResources()
				.getStringArray(R.array.email));
		nicknameEdit.setAdapter( emailAdapter);
		// The height is a raw pixel count, while the width is converted from 220dp through dpToPx.
		nicknameEdit.setDropDownHeight(200);
		nicknameEdit.setDropDownWidth(dpToPx(220.0F));
		trackEvent("", "", "", "LoginPopup", "", application.source);
		// Example: a channel of "qidian" in any letter case gives "am_", while a channel of "abc"
		// gives "am_abc".
		String usertag = application.channel.equalsIgnoreCase("qidian") ? "am_"
				: "am_" + application.channel;
		Logger.setUserTag(usertag);
		// LoginManager is initialised before any click listener is attached, so no click can start
		// a login before init.
		LoginManager.init(this);
		backText.setOnClickListener(clickListener);
		personalityLayout.setOnClickListener(clickListener);
		telephoneLayout.setOnClickListener(clickListener); 
		forgetPwdText.setOnClickListener(clickListener);
		loginRegisterBtn.setOnClickListener(clickListener);
		registerText.setOnClickListener(clickListener);
		showPasswordText.setOnClickListener(clickListener); 
		agreeTxtLayout.setOnClickListener(clickListener); 
	}
	
	/**
	 * Shows the choice view and hides the account form, the forgot-password link and the login
	 * button. The back key uses this to leave the account-login or register form.
	 */
	private void resetLoginLayout() {
		registerWelcomeLayout.setVisibility(View.VISIBLE);
		personalityLayout.setVisibility(View.VISIBLE);
		telephoneLayout.setVisibility(View.VISIBLE);
		telephoneRecommendImg.setVisibility(View.VISIBLE);
		telephoneIntroText.setVisibility(View.VISIBLE);
		registerText.setVisibility(View.VISIBLE);
		editLayout.setVisibility(View.GONE);
		forgetPwdText.setVisibility(View.GONE);
		loginRegisterBtn.setVisibility(View.GONE);
		titleText.setText("登录");
	}
	 
	/**
	 * Builds a two-row table with a label and an EditText whose id is 101. Both
	 * PopupEnterKeyListener and PhoneLoginClickListener receive the table, so they can find the
	 * field by that id.
	 */
	public final void showPhoneInputDialog() {
		TableLayout ll = new TableLayout(this);
		ll.setStretchAllColumns(true);
		ll.setPadding(10, 0, 10, 0);
		TableRow tr = new TableRow(this);
		tr.setGravity(Gravity.CENTER_HORIZONTAL);
		TextView tv = new TextView(this);
		tv.setText("请输入手机号码");
		tr.addView(tv);
		ll.addView(tr, new TableLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		tr = new TableRow(this);
		tr.setGravity(Gravity.CENTER_HORIZONTAL);
		EditText et = new EditText(this);
		et.setOnKeyListener(new PopupEnterKeyListener(this, et, ll, 101));
		et.setId(101);
		tr.addView(et);
		ll.addView(tr, new TableLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		// Skips the dialog while the activity is finishing, since showing a dialog on a window
		// that is being torn down can fail.
		if (!isFinishing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("请输入手机号码");
			builder.setView(ll);
			builder.setPositiveButton("确定", new PhoneLoginClickListener(this, ll));
			builder.setNegativeButton("取消", null);
			// Not cancelable, so only the buttons close it. The null negative listener just
			// dismisses the dialog.
			builder.setCancelable(false);
			builder.show();
		}
	} 
	
	/**
	 * Same layout as the phone dialog, with id 111. VerifyCodeClickListener gets the EditText
	 * itself together with userName.
	 */
	public final void showSmsCodeDialog(final String userName) {
		TableLayout ll = new TableLayout(this);
		ll.setStretchAllColumns(true);
		ll.setPadding(10, 0, 10, 0);
		TableRow tr = new TableRow(this);
		tr.setGravity(Gravity.CENTER_HORIZONTAL);
		TextView tv = new TextView(this);
		tv.setText("请输入手机短信验证码)");
		tr.addView(tv);
		ll.addView(tr, new TableLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		tr = new TableRow(this);
		tr.setGravity(Gravity.CENTER_HORIZONTAL);
		final EditText et = new EditText(this);
		et.setOnKeyListener(new PopupEnterKeyListener(this, et, ll, 111));
		et.setId(111);
		tr.addView(et);
		ll.addView(tr, new TableLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		if (!isFinishing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("请输入验证码");
			builder.setView(ll);
			builder.setPositiveButton("确定",
					new VerifyCodeClickListener(this, et, userName));

			builder.setNegativeButton("取消", null);
			builder.setCancelable(false);
			builder.show();
		}
	}
	
	public final void showDynamicPasswordDialog(String userName, String challenge) {
		// No dialog is shown when both arguments are empty. An empty userName takes the grid
		// branch, which also returns when challenge is empty. A non-empty userName takes the
		// single-field branch.
		if (!TextUtil.isEmpty(challenge) || !TextUtil.isEmpty(userName)) {
			TableLayout ll = new TableLayout(this);
			ll.setStretchAllColumns(true);
			ll.setPadding(10, 0, 10, 0); 
			if (!TextUtil.isNotEmpty(userName)) {
				TableLayout gridLayout = new TableLayout(this);
				gridLayout.setStretchAllColumns(true);
				gridLayout.setShrinkAllColumns(true);
				if (TextUtil.isEmpty(challenge)) {
					return;
				}
				// Row 0 holds one label per challenge character, and row 1 holds a matching
				// one-digit field with id 10+j. Example: a 3-character challenge gives fields 10,
				// 11 and 12.
				for (int i = 0; i < 2; i++) {
					TableRow tr = new TableRow(this);
					tr.setGravity(Gravity.CENTER_HORIZONTAL);
					char[] cs = challenge.toCharArray();
					for (int j = 0; j < cs.length; j++) {
						if (i == 0) {
							TextView tv = new TextView(this);
							tv.setText(String.valueOf(cs[j]));
							tv.setGravity(Gravity.CENTER_HORIZONTAL);
							tr.addView(tv);
						} else {
							EditText et = new EditText(this);
							et.setId(10 + j);
							et.setFilters(new InputFilter[] {
									new InputFilter.LengthFilter(1)});
							et.setKeyListener(new DigitsKeyListener());
							et.setGravity(Gravity.CENTER_HORIZONTAL);
							tr.addView(et);
						}
					}
					gridLayout.addView(tr, new LinearLayout.LayoutParams(
							LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				}
				ll.addView(gridLayout); 
				TextView helpText = new TextView(this);
				helpText.setText("请输入对应的动态密钥完成密保认证");
				ll.addView(helpText);
			} else {
				TextView tvChallenge = new TextView(this);
				tvChallenge.setText("请输入挑战码:" + userName);
				ll.addView(tvChallenge);
				TextView tv = new TextView(this);
				tv.setText("请输入您的动态密码:");
				ll.addView(tv); 
				// The single digits-only field takes id 10, which is the same id as the first grid
				// field. The positive listener receives ll, userName and challenge to read
				// whichever layout was built.
				EditText et = new EditText(this);
				et.setKeyListener(new DigitsKeyListener());
				et.setId(10);
				ll.addView(et);
			}
			
			if(!isFinishing()) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("动态密宝");
				builder.setView(ll);
				builder.setPositiveButton("确定", new VerifyCodeClickListener(this, userName, ll,challenge));
	            builder.setNegativeButton("取消", new CancelDialogListener(this));
	            builder.setCancelable(false);
	            builder.show();
			}
		}
	}
	
	/**
	 * Static, so helper classes can open it. The WebView in the top row loads captchaUrl, and the
	 * EditText in the second row is stored in dynamicPasswordEdit.
	 */
	static void showCaptchaDialog(final LoginPopupwindowActivity inst,
			final String captchaUrl) {
		TableLayout ll = new TableLayout(inst);
		ll.setStretchAllColumns(true);
		ll.setPadding(10, 0, 10, 0);
		TableRow tr = new TableRow(inst);
		tr.setGravity(Gravity.CENTER_HORIZONTAL);
		WebView wv = new WebView(inst);
		wv.loadUrl(captchaUrl);
		tr.addView(wv);
		ll.addView(tr, new TableLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		tr = new TableRow(inst);
		tr.setGravity(Gravity.CENTER_HORIZONTAL);
		// Each call replaces the stored field, so getDynamicPasswordEdit always returns the field
		// of the latest captcha dialog.
		inst.dynamicPasswordEdit = new EditText(inst);
		tr.addView(inst.dynamicPasswordEdit);
		ll.addView(tr, new TableLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		if (!inst.isFinishing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(inst);
			builder.setTitle("验证码");
			builder.setView(ll);
			builder.setPositiveButton("确定", new PopupLoginClickListener(inst));
			builder.setNegativeButton("取消", inst.captchaCancelListener);
			builder.setCancelable(false);
			builder.show();
		}
	}

	/**
	 * Accessor for package helpers such as PopupLoginClickListener, because the field is private.
	 */
	static EditText getDynamicPasswordEdit(LoginPopupwindowActivity inst) {
		return inst.dynamicPasswordEdit;
	}

	public final void showSecurityCardDialog(String[] text, String[] spalaceHolders) {
		// A null text shows nothing. An empty array still shows a dialog with two empty rows.
		if (text != null) {
			String tmp = "";
			for (int i = 0; i < text.length; i++) {
				tmp += "," + text[i];
			}
			TableLayout gridLayout = new TableLayout(this);
			gridLayout.setStretchAllColumns(true);
			gridLayout.setPadding(10, 0, 10, 0);
			// Row 0 labels each position text[j], and row 1 holds fields with id 10+j that accept
			// up to two digits. SubmitThreeFieldsClickListener gets the grid and text so it can
			// read them back.
			for (int i = 0; i < 2; i++) {
				TableRow tr = new TableRow(this);
				tr.setGravity(Gravity.CENTER_HORIZONTAL);
				final int length = text.length;
				for (int j = 0; j < length; j++) {
					if (i == 0) {
						TextView tv = new TextView(this);
						tv.setText(text[j]);
						tv.setGravity(Gravity.CENTER_HORIZONTAL);
						tr.addView(tv);
					} else {
						EditText et = new EditText(this);
						et.setId(10 + j);
						// A field is prefilled only when spalaceHolders has an entry at j and that
						// entry is non-empty. Example: three positions and a one-element array
						// prefill only field 10.
						if (spalaceHolders != null && spalaceHolders.length > j
								&& TextUtil.isNotEmpty(spalaceHolders[j])) {
							et.getText().append(spalaceHolders[j]);
						}
						et.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
								2) });
						et.setKeyListener(new DigitsKeyListener());
						et.setGravity(Gravity.CENTER_HORIZONTAL);
						tr.addView(et);
					}
				}
				gridLayout.addView(tr, new TableLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			}
			if (!isFinishing()) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("请输入安全卡以下位置数字");
				builder.setView(gridLayout);
				builder.setPositiveButton("确定", new SubmitThreeFieldsClickListener(this,gridLayout, text));
				builder.setNegativeButton("取消", new DialogCancelListener(this));
				builder.setCancelable(false);
				builder.show();
			}
		}
	}

	/**
	 * Runs WoaLoginTask for userName on a new background thread, keeping the UI thread free.
	 */
	static void startLoginThread(final LoginPopupwindowActivity inst, final String userName) {
		inst.loginThread = new Thread(new WoaLoginTask(inst, userName));
		inst.loginThread.start();
	} 
	
	/**
	 * Static bridge so helper classes can reach the private resetLoginLayout.
	 */
	static void resetLoginLayout(final LoginPopupwindowActivity inst){
		inst.resetLoginLayout();
	}
	
	/**
	 * The progress dialog is shown before the network check, so it is showing in both branches.
	 * sndaLoginCallback receives the result of LoginManager.login.
	 */
	static void loginWithAccount(final LoginPopupwindowActivity inst){
		inst.progressDialog.setTitle("登录中");
		inst.progressDialog.setMessage("登录中，请稍后..." + inst.getRandomSaying());
		inst.progressDialog.show();
		if (NetworkUtil.isNetworkAvailable(inst)) {
			inst.lastLoginTime = System.currentTimeMillis();
			inst.isPaused = false;
			LoginManager.login(inst.sndaLoginCallback,inst);
		} else {
			inst.showAlert("联网失败，请检查网络");
		}
	}
	
	/**
	 * The null check and the catch-all keep a failed cancel, such as one on a window that is
	 * already gone, from propagating to the caller.
	 */
	static void cancelProgressDialog(final LoginPopupwindowActivity inst) {
		if(inst.progressDialog != null) {
			try {
				inst.progressDialog.cancel();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Same flow as loginWithAccount, except LoginManager.loginWithDynamic sends userName and the
	 * code dp, and the result goes to dynamicCallback.
	 */
	static void loginWithDynamicCode(final LoginPopupwindowActivity inst, final String userName, final String dp){  
			inst.progressDialog.setTitle("登录中");
			inst.progressDialog.setMessage("登录中，请稍候\n" + inst.getRandomSaying());
			inst.progressDialog.show();
			if (NetworkUtil.isNetworkAvailable(inst)) {
				inst.lastLoginTime = System.currentTimeMillis();
				inst.isPaused = true;
				LoginManager.loginWithDynamic(inst.dynamicCallback, userName, dp,inst);
			} else {
				inst.showAlert("联网失败，请检查网络");
			}
		
	}
	
	/**
	 * Static bridge to the private showAlert for helper classes.
	 */
	static void showAlertMessage(final LoginPopupwindowActivity inst,
			final String text) {
		inst.showAlert(text);
	}

	/**
	 * Field initializers run while the activity is constructed, before onCreate, so this listener
	 * already exists when onCreate attaches it.
	 */
	private View.OnClickListener clickListener = new LoginViewClickListener(this);

	/**
	 * Does nothing while the activity is finishing. Any exception from show is caught and printed,
	 * so callers on failure paths are not interrupted.
	 */
	private void showAlert(String text) {
		if(!isFinishing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(text).setTitle("提示").setCancelable(false)
					.setPositiveButton(android.R.string.ok, new NoOpPopupClickListener(this));
			builder.create();
			try {
				builder.show();
			} catch(Exception e) {
				e.printStackTrace();
			} 
		}
	}

	/**
	 * Like clickListener, these handlers are created at construction time and each holds this
	 * activity. Only sndaLoginCallback, dynamicCallback and captchaCancelListener are passed out
	 * from this class.
	 */
	Handler handler = new LoginHandler(this);

	SndaLoginCallback sndaLoginCallback = new PopupLoginCallback(this);

	PhoneCallback phoneCallback = new LoginResultListener(this);

	SnsCallback snsCallback = new PopupLoginResultCallback(this);

	DynamicCallback dynamicCallback = new DynamicLoginCallback(this);

	DialogInterface.OnClickListener captchaCancelListener = new CancelPopupClickListener(this);
	 
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed. Only one mode flag is cleared per press, account login first,
		// and the activity finishes only when neither is set.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (accountLoginMode) {
				accountLoginMode = false;
				resetLoginLayout();
			} else if (registerMode) {
				registerMode = false;
				resetLoginLayout();
			} else {
				// Example: in account mode, the first Back returns to the choice view and the
				// second Back finishes.
				finish();
			}
			return true;
		}
		// Other keys return false without calling super.onKeyDown, so this method does not consume
		// them.
		return false;
	}
}
