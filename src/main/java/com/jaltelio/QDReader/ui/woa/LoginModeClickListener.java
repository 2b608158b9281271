/*
 * One click handler shared by the login screen's views: it picks a branch by the clicked view's id
 * and changes LoginActivity's fields directly. loginType is the shared state: the two title tabs
 * set it (0 for login, 1 for register), and the personality, phone, back and commit branches read
 * it to pick texts and actions. The tab, personality and back branches show one of loginHomeLayout
 * and personalityLayout and hide the other. passwordVisible tracks the show-password toggle and
 * must stay in step with the button text.
 */
package com.jaltelio.QDReader.ui.woa;

import android.text.InputType;
import android.view.View;
import android.widget.Toast;

import com.jaltelio.QDReader_C128373.R;

/**
 *登陆模式选择按钮--点击事件监听
 *
 */
final class LoginModeClickListener implements
		android.view.View.OnClickListener {
	final LoginActivity activity;

	/**
	 * 登录模式选择按钮--点击事件监听
	 *
	 * @param loginactivity LoginActivity
	 */
	LoginModeClickListener(LoginActivity loginactivity) {
		activity = loginactivity;
	}

	@Override
	public final void onClick(View view) {
		// Ids that match no branch do nothing; login_popupwindow_layout has its own empty branch,
		// so clicks on the layout itself are ignored on purpose.
		if (view.getId() == R.id.login_title_btn) {
			//若选中——个性帐号登陆
			activity.loginHomeLayout.setVisibility(View.VISIBLE);
			activity.personalityLayout.setVisibility(View.GONE);
			// Mode 0 means login. The personality form, the back buttons and the commit button
			// read this later, so a tab must set it before those views are used.
			activity.loginType = 0;
			// The selected and unselected drawables are swapped on both tabs, so only the active
			// tab looks selected.
			activity.loginTitleBtn.setBackgroundDrawable(activity
					.getResources().getDrawable(
							R.drawable.login_selected));
			activity.registerTitleBtn.setBackgroundDrawable(activity
					.getResources().getDrawable(
							R.drawable.register_unselected));
			activity.personalityTitle.setText("个性帐号登录");
			activity.telephoneTitle.setText("手机号一键登录");
			activity.telephoneIntro.setVisibility(View.VISIBLE);
			activity.homeLoginBottomTxt.setText("请选择登录的方式");
			activity.personalityIcon.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.login_bg_img));
			activity.telephoneLoginIcon.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.fast_login_bg));
		} else if (view.getId() == R.id.register_title_btn) {
			//若选中——个性帐号注册
			activity.loginHomeLayout.setVisibility(View.VISIBLE);
			activity.personalityLayout.setVisibility(View.GONE);
			// The later checks only test for 0, so this value 1, like any other nonzero value,
			// means register mode.
			activity.loginType = 1;
			activity.loginTitleBtn.setBackgroundDrawable(activity
					.getResources().getDrawable(
							R.drawable.login_unselected));
			activity.registerTitleBtn.setBackgroundDrawable(activity
					.getResources().getDrawable(
							R.drawable.register_selected));
			activity.personalityTitle.setText("个性帐号注册");
			activity.telephoneTitle.setText("手机号一键注册");
			activity.telephoneIntro.setVisibility(View.VISIBLE);
			activity.homeLoginBottomTxt.setText("请选择注册的方式");
			activity.personalityIcon.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.register_bg_img));
			activity.telephoneLoginIcon.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.fast_register_bg));
		}  else if (view.getId() == R.id.home_login_personality) {
			//若选中——帐号密码登陆或注册
			activity.loginHomeLayout.setVisibility(View.GONE);
			activity.personalityLayout.setVisibility(View.VISIBLE);
			// Both fields are cleared on entry, so text typed in one mode does not carry over into
			// the other mode's form.
			activity.nicknameEdit.setText("");//清空用户名
			activity.passwordEdit.setText("");//清空密码
			// This only sets up the form; the actual login or register call happens in the commit
			// branch.
			if (activity.loginType == 0) {
				//若登录
				activity.loginTopTitle.setText("个性帐号登录");
				activity.showPassword.setVisibility(View.GONE);
				activity.loginCommitBtn.setText("登录");
				activity.forgetPwdTxt.setVisibility(View.VISIBLE);
				// The field is reset to masked input because the show-password toggle may have
				// left it in visible-password mode during an earlier register session.
				activity.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			} else {
				//若注册
				activity.loginTopTitle.setText("个性帐号注册");
				// Only register mode offers the show-password toggle and hides the forgot-password
				// link.
				activity.showPassword.setVisibility(View.VISIBLE);
				activity.loginCommitBtn.setText("提交");
				activity.forgetPwdTxt.setVisibility(View.GONE);
				activity.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}
		} else if (view.getId() == R.id.home_login_telephone) {
			//若选中手机快速登录
			if (activity.loginType == 0) {
				//若登录
				LoginActivity.runLogin(activity);
			} else {
				//若注册
				LoginActivity.runLogin(activity);
			}
		} 
		else if (view.getId() == R.id.login_back) {
			//若选中——返回
			activity.nicknameEdit.setText("");
			activity.passwordEdit.setText("");
			// The login_back and goback_layout branches do the same thing: clear the form, return
			// to the home layout and restore the home texts for the current mode. The tab
			// drawables are left alone because loginType has not changed.
			if (activity.loginType == 0) {
				activity.loginHomeLayout.setVisibility(View.VISIBLE);
				activity.personalityLayout.setVisibility(View.GONE);
				activity.personalityTitle.setText("个性帐号登录");
				activity.telephoneTitle.setText("手机号一键登录");
				activity.telephoneIntro.setVisibility(View.VISIBLE);
				activity.homeLoginBottomTxt.setText("请选择登录的方式");
			}  else {
				activity.loginHomeLayout.setVisibility(View.VISIBLE);
				activity.personalityLayout.setVisibility(View.GONE);
				activity.personalityTitle.setText("个性帐号注册");
				activity.telephoneTitle.setText("手机号一键注册");
				activity.telephoneIntro.setVisibility(View.VISIBLE);
				activity.homeLoginBottomTxt.setText("请选择注册的方式");
			}
		} else if (view.getId() == R.id.goback_layout) {
			//若选中——返回
			activity.nicknameEdit.setText("");
			activity.passwordEdit.setText("");
			// Same steps as login_back, for the other back control.
			if (activity.loginType == 0) {
				activity.loginHomeLayout.setVisibility(View.VISIBLE);
				activity.personalityLayout.setVisibility(View.GONE);
				activity.personalityTitle.setText("个性帐号登录");
				activity.telephoneTitle.setText("手机号一键登录");
				activity.telephoneIntro.setVisibility(View.VISIBLE);
				activity.homeLoginBottomTxt.setText("请选择登录的方式");
			}  else {
				activity.loginHomeLayout.setVisibility(View.VISIBLE);
				activity.personalityLayout.setVisibility(View.GONE);
				activity.personalityTitle.setText("个性帐号注册");
				activity.telephoneTitle.setText("手机号一键注册");
				activity.telephoneIntro.setVisibility(View.VISIBLE);
				activity.homeLoginBottomTxt.setText("请选择注册的方式");
			}
		} else if (view.getId() == R.id.show_password) {
			//若选中——显示密码
			if (!activity.passwordVisible) {
				// The toggle rewrites the input type. Because passwordVisible is checked first, a
				// flag that falls out of step with the text would make the next click show the
				// wrong label.
				activity.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				activity.showPassword.setText("隐藏密码");
				activity.passwordVisible = true;
			}else if(activity.passwordVisible){
				activity.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				activity.showPassword.setText("显示密码");
				activity.passwordVisible = false;
			}
		} else if (view.getId() == R.id.login_commit_btn) {
			//若选中一一登录或注册提交按钮
			if (activity.loginType == 0) {
				// Login trims both fields before the emptiness check, so input made only of spaces
				// becomes empty and shows the toast instead of calling doLogin.
				String username = activity.nicknameEdit.getText().toString().trim();//用户账号
				String password = activity.passwordEdit.getText().toString().trim();//用户密码
				
				if (!TextUtil.isEmpty(username) && !TextUtil.isEmpty(password)) {
					  //盛大通行证账号登录
					LoginActivity.doLogin(activity, username, password);
				} else {
					Toast.makeText(activity, "请输入盛大通行证和密码", Toast.LENGTH_LONG).show();
				}
			} else {
				// Register checks the raw, untrimmed text and refuses any space at all. For
				// example, " abc" is refused here even though trimming would remove the space.
				if (!activity.nicknameEdit.getText().toString().contains(" ") && !activity.passwordEdit.getText().toString().contains(" ")) {
					//盛大通行证账号注册
					String username = activity.nicknameEdit.getText().toString().trim();//用户账号
					// After the space check passes, trim can still strip other leading or trailing
					// whitespace, such as tabs.
					String password = activity.passwordEdit.getText().toString().trim();//用户密码
					// The progress dialog is shown just before the password call, which reports
					// back through activity.authCallback.
					activity.progressDialog9.setTitle("注册中");
					// getRandomSaying() is appended on a new line under the fixed waiting text.
					activity.progressDialog9.setMessage("注册中，请稍候...\n" + activity.getRandomSaying());
					activity.progressDialog9.show();
					com.snda.sdk.login.LoginManager.loginWithPassword(activity.authCallback, username, password, activity);
				} else {
					// The duration 0 is the short toast length.
					Toast.makeText(activity, "账号密码不能包含空格", 0).show();
				}
			}
		} else if (view.getId() == R.id.login_popupwindow_layout) {
			//点击弹窗布局本身不做处理
		} else if (view.getId() == R.id.forget_pwd_txt) {
			//若选中一一忘记密码
			activity.openUri("http://pwd.sdo.com/ptinfo/safecenter/ScIndex/PwdFind.aspx");
		}
		else if (view.getId() == R.id.cancel_btn) {
			//若选中一一取消
			activity.finish();
		}
	}
}
