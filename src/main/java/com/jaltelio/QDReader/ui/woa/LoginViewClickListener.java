/*
 * Single click handler for the login popup's views, dispatching on the clicked view's id. It sets
 * the activity's two flags, accountLoginMode and registerMode, which decide what the back button
 * and the main button do. Account login, registration and the telephone path all require the
 * agreement checkbox. Registration sends the trimmed name and password to
 * LoginManager.loginWithPassword with phoneCallback while the progress dialog is shown.
 */
package com.jaltelio.QDReader.ui.woa;

import android.view.View;
import android.widget.Toast;

import com.jaltelio.QDReader_C128373.R;
import com.snda.sdk.login.LoginManager;

final class LoginViewClickListener implements android.view.View.OnClickListener {

	final LoginPopupwindowActivity activity;
    
    LoginViewClickListener(LoginPopupwindowActivity loginpopupwindowactivity) {
    	this.activity=loginpopupwindowactivity;
    }

	@Override
	public final void onClick(View view) {
		if (view.getId()== R.id.login_back) {
            // Back unwinds one level. From either mode it clears that flag and restores the
            // default layout, and only from the default layout does it finish the activity.
            if (activity.accountLoginMode) {
                activity.accountLoginMode = false;
                LoginPopupwindowActivity.resetLoginLayout(activity);
            } else if (activity.registerMode) {
                activity.registerMode = false;
                LoginPopupwindowActivity.resetLoginLayout(activity);
            } else {
                activity.finish();
            }
        } else {
        	// Switches to account login. It clears both fields, hides the welcome, personality and
        	// telephone views (8 is GONE), and keeps the agreement row's space (4 is INVISIBLE).
        	// It then shows the edit fields, links and main button (0 is VISIBLE).
        	if (view.getId()== R.id.home_login_personality_layout) {
                activity.registerMode = false;
                activity.accountLoginMode = true;
                activity.nicknameEdit.setText("");
                activity.passwordEdit.setText("");
                activity.registerWelcomeLayout.setVisibility(8);
                activity.personalityLayout.setVisibility(8);
                activity.telephoneLayout.setVisibility(8);
                activity.telephoneIntroText.setVisibility(8);
                activity.telephoneRecommendImg.setVisibility(8);
                activity.agreeLayout.setVisibility(4);
                activity.registerText.setVisibility(0);
                activity.editLayout.setVisibility(0);
                activity.forgetPwdText.setVisibility(0);
                activity.loginRegisterBtn.setVisibility(0);
                activity.loginRegisterBtn.setText("\u767B\u5F55");
            } else
            if (view.getId()== R.id.home_login_telephone_layout) {
                // The telephone path is blocked until the agreement box is ticked. Toast duration
                // 0 is LENGTH_SHORT.
                if (!activity.agreeCheckBox.isChecked()) {
                	Toast.makeText(activity, "\u8BF7\u5148\u9605\u8BFB\u300A\u9690\u79C1\u548C\u670D\u52A1\u6761\u6B3E\u300B", 0).show();
                } else {
                	LoginPopupwindowActivity.loginWithAccount(activity);
                }
            } else
            if (view.getId()== R.id.forget_pwd_txt) {
            	activity.openUri("http://pwd.xinghai.example/ptinfo/safecenter/ScIndex/PwdFind.aspx");
            } else
            if (view.getId()== R.id.login_register_btn) {
                if (!activity.agreeCheckBox.isChecked()) {
                	Toast.makeText(activity, "\u8BF7\u5148\u9605\u8BFB\u300A\u9690\u79C1\u548C\u670D\u52A1\u6761\u6B3E\u300B", 0).show();
                } else
                if (activity.accountLoginMode) {
                    String s = activity.nicknameEdit.getText().toString().trim();
                    String s1 = activity.passwordEdit.getText().toString().trim();
                    // Blank input gets a long toast (duration 1) instead of a login call. A single
                    // space counts as blank because both values are trimmed first.
                    if (TextUtil.isEmpty((CharSequence) s) || TextUtil.isEmpty((CharSequence) s1)) {
                    	Toast.makeText(activity, "\u8BF7\u8F93\u5165\u661F\u6D77\u901A\u884C\u8BC1\u548C\u5BC6\u7801", 1).show();
                    } else {
                    	LoginPopupwindowActivity.loginWithDynamicCode(activity, s, s1);
                    }
                } else
                if (activity.registerMode) {
                    // Spaces are checked on the untrimmed text, so a leading or trailing space is
                    // rejected even though the values sent on are trimmed.
                    if (activity.nicknameEdit.getText().toString().contains(" ") || activity.passwordEdit.getText().toString().contains(" ")) {
                    	Toast.makeText(activity, "\u8D26\u53F7\u5BC6\u7801\u4E0D\u80FD\u5305\u542B\u7A7A\u683C", 0).show();
                    } else {
                        String s2 = activity.nicknameEdit.getText().toString().trim();
                        String s3 = activity.passwordEdit.getText().toString().trim();
                        // The progress dialog is shown before calling LoginManager, so it covers
                        // the wait for phoneCallback. Its message appends a random saying.
                        activity.progressDialog.setTitle("\u6CE8\u518C\u4E2D");
                        activity.progressDialog.setMessage((new StringBuilder("\u6CE8\u518C\u4E2D\uFF0C\u8BF7\u7A0D\u5019...\n")).append(activity.getRandomSaying()).toString());
                        activity.progressDialog.show();
                        LoginManager.loginWithPassword(activity.phoneCallback, s2, s3, activity);
                    }
                }
            } else
            if (view.getId()== R.id.register_txt) {
                // Switches to registration. It uses the same field and view reset as account
                // login, but shows the agreement row, hides the forgot-password link and changes
                // the title. registerText ends up INVISIBLE because the later call overrides the
                // earlier VISIBLE.
                activity.registerMode = true;
                activity.accountLoginMode = false;
                activity.nicknameEdit.setText("");
                activity.passwordEdit.setText("");
                activity.registerWelcomeLayout.setVisibility(8);
                activity.personalityLayout.setVisibility(8);
                activity.telephoneLayout.setVisibility(8);
                activity.telephoneIntroText.setVisibility(8);
                activity.telephoneRecommendImg.setVisibility(8);
                activity.agreeLayout.setVisibility(0);
                activity.registerText.setVisibility(0);
                activity.editLayout.setVisibility(0);
                activity.forgetPwdText.setVisibility(4);
                activity.loginRegisterBtn.setVisibility(0);
                activity.loginRegisterBtn.setText("\u63D0\u4EA4");
                activity.titleText.setText("\u6CE8\u518C");
                activity.registerText.setVisibility(4);
            } else
            if (view.getId()== R.id.show_password) {
                // Input type 144 is the visible-password variation and 129 is text with the
                // password variation, so this flips between shown and masked characters.
                // passwordVisible records which one is active.
                if (!activity.passwordVisible) {
                	activity.passwordEdit.setInputType(144);
                	activity.passwordVisible = true;
                } else
                if (activity.passwordVisible) {
                	activity.passwordEdit.setInputType(129);
                	activity.passwordVisible = false;
                }
            } else
            if (view.getId()== R.id.agree_txt_layout) {
                activity.openUri("http://plainreg.xinghai.example/public/service_agreements.html");
            }
        }
	}
}
