package com.jaltelio.QDReader.ui.woa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.jaltelio.QDReader.DataAccess.SettingsAccess;
import com.jaltelio.QDReader.account.CmfuTokenHolder;
import com.jaltelio.QDReader.model.UserToken;
import com.jaltelio.QDReader.service.download.DownloadService;
import com.jaltelio.QDReader.settings.MoreActivityTest;
import com.jaltelio.QDReader.settings.UserCentreTest;
import com.jaltelio.QDReader.testutil.AppRunner;
import com.jaltelio.QDReader.testutil.StandInServer;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.DismissCallback;
import com.jaltelio.QDReader.ui.MainGroupActivity;
import com.jaltelio.QDReader.ui.v3.SubjectActivity;
import com.jaltelio.QDReader.ui.v3.UserActivity;
import com.jaltelio.QDReader_C128373.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** The login screen as the app opens it (checkLogin, request 100) and what a login stores. */
@RunWith(RobolectricTestRunner.class)
public class LoginPopupTest {
	/**
	 * Counts runs of the login callback set on the caller; a successful login must run it exactly
	 * once.
	 */
	int callbackRuns;
	BaseActivity caller;
	/**
	 * The intent the caller started for the login screen, kept so a test can relaunch it or hand
	 * its result back.
	 */
	Intent request;

	@Before
	public void loggedOut() {
		StandInServer.reset();
		CmfuTokenHolder.setToken(null);
	}

	@Test
	public void addingABookLoggedOutAsksForLoginAndTheAccountLoginStoresTheSession() throws Exception {
		Robolectric.buildService(DownloadService.class).create();
		caller = Robolectric.buildActivity(UserActivity.class).setup().get();
		// While logged out, adding book 1002 shows the please-log-in toast and starts the login
		// screen for a result.
		caller.addToBookshelf(1002, "", false);
		Intent asked = AppRunner.nextStarted(5000);
		assertEquals("请登录后再操作", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginPopupwindowActivity.class.getName(), asked.getComponent().getClassName());
		assertEquals(100, shadowOf((Activity) caller).getNextStartedActivityForResult().requestCode);

		caller.loginCallback = new DismissCallback() {
			public void onDismiss() {
				callbackRuns++;
			}
		};
		// The returned activity is the login screen used for reader01; it must have finished with
		// RESULT_OK.
		Activity login = AppRunner.logIn(caller, "reader01");
		assertTrue(login.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertEquals(1, callbackRuns);
		assertTrue(BaseActivity.isLoggedIn());
		String token = SettingsAccess.getString(caller.getDataAccess(), "SettingCmfuToken", "");
		assertEquals("cmfuToken=" + token, CmfuTokenHolder.getToken());
		assertEquals("pwdlogin", SettingsAccess.getString(caller.getDataAccess(), "SettingLoginType", ""));
		assertTrue(SettingsAccess.getString(caller.getDataAccess(), "SettingUserToken", "").startsWith("10001|"));
		ArrayList users = caller.getDataAccess().getUserList();
		assertEquals(10001L, ((UserToken) users.get(0)).userId);
		// The same session token is also in the cookie store for the rd.example host.
		assertTrue(CookieManager.getInstance().getCookie("rd.example").contains("cmfuToken=" + token));
	}

	/** The login screen as checkLogin opens it. */
	private LoginPopupwindowActivity open() throws Exception {
		caller = Robolectric.buildActivity(UserActivity.class).setup().get();
		// With nobody logged in, checkLogin starts the login screen; the intent it started is then
		// launched as a real activity.
		caller.checkLogin();
		request = AppRunner.nextStarted(3000);
		return (LoginPopupwindowActivity) AppRunner.launch(request);
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Static, so it carries over between calls and lets fresh tell an old dialog from a new one.
	 */
	private static AlertDialog seen;

	/** Runs the app until it shows a new dialog; answers its message, or its title when it has none. */
	private static String waitForAlert() {
		// Polls at most 100 steps of 50 ms; progress dialogs shown while an answer is pending do
		// not count as new.
		for (int t = 0; t < 5000 && !fresh(ShadowAlertDialog.getLatestAlertDialog()); t += 50)
			AppRunner.run(50);
		// When the time runs out with nothing new, answers null rather than an old dialog's text.
		if (!fresh(ShadowAlertDialog.getLatestAlertDialog()))
			return null;
		seen = ShadowAlertDialog.getLatestAlertDialog();
		CharSequence message = shadowOf(seen).getMessage();
		// A dialog that sets only a title returns that title, so callers compare one string either
		// way.
		return String.valueOf(message == null || message.length() == 0 ? shadowOf(seen).getTitle() : message);
	}

	private static boolean fresh(AlertDialog d) {
		return d != seen && !(d instanceof android.app.ProgressDialog);
	}

	/** Types into the phone (101) or SMS code (111) field of the latest dialog, if any, and confirms. */
	private static void confirm(String text) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Null skips typing and only presses the positive button, which submits the field
		// untouched or dismisses a message box; field 101 is tried before 111.
		if (text != null)
			((EditText) (d.findViewById(101) != null ? d.findViewById(101) : d.findViewById(111))).setText(text);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void accountFormRefusesWhatTheCodeRefuses() throws Exception {
		LoginPopupwindowActivity lpa = open();
		lpa.findViewById(R.id.home_login_personality_layout).performClick();
		lpa.findViewById(R.id.login_register_btn).performClick();
		assertEquals("请输入星海通行证和密码", ShadowToast.getTextOfLatestToast());

		type(lpa, R.id.nickname_edittext, "reader01");
		type(lpa, R.id.password_edittext, "12");
		lpa.findViewById(R.id.login_register_btn).performClick();
		assertEquals("密码格式不正确 错误码:-10256705", waitForAlert());

		// Well-formed input reaches the sign-in service, which answers -5 for an unknown name and,
		// below, -6 for a wrong password.
		type(lpa, R.id.nickname_edittext, "nobody");
		type(lpa, R.id.password_edittext, "abc123");
		lpa.findViewById(R.id.login_register_btn).performClick();
		assertEquals("账号不存在 错误码:-5", waitForAlert());
		type(lpa, R.id.nickname_edittext, "reader01");
		type(lpa, R.id.password_edittext, "abc124");
		lpa.findViewById(R.id.login_register_btn).performClick();
		assertEquals("密码错误 错误码:-6", waitForAlert());
		assertFalse(lpa.isFinishing());
		assertFalse(BaseActivity.isLoggedIn());

		// With the terms box unchecked, the same submission stops at a toast.
		lpa.agreeCheckBox.setChecked(false);
		lpa.findViewById(R.id.login_register_btn).performClick();
		assertEquals("请先阅读《隐私和服务条款》", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void oneKeyPhoneLoginAsksPhoneThenSmsCode() throws Exception {
		LoginPopupwindowActivity lpa = open();
		lpa.findViewById(R.id.home_login_telephone_layout).performClick();
		assertEquals("请输入手机号码", waitForAlert());
		confirm("");
		assertEquals("请输入手机号码", waitForAlert());
		confirm(null);
		assertEquals("请输入手机号码", waitForAlert());
		confirm("12345");
		assertEquals("手机号码格式不正确 错误码:-2", waitForAlert());

		lpa.findViewById(R.id.home_login_telephone_layout).performClick();
		waitForAlert();
		confirm("13800138000");
		assertEquals("请输入验证码", waitForAlert());
		confirm("");
		assertEquals("请输入验证码", waitForAlert());
		confirm(null);
		assertEquals("请输入验证码", waitForAlert());
		confirm("12");
		assertEquals("请输入验证码", waitForAlert());
		confirm("123456");
		for (int t = 0; t < 5000 && !lpa.isFinishing(); t += 50)
			AppRunner.run(50);
		assertEquals(Activity.RESULT_OK, shadowOf((Activity) lpa).getResultCode());
		assertEquals("fastlogin", SettingsAccess.getString(caller.getDataAccess(), "SettingLoginType", ""));
		assertTrue(SettingsAccess.getString(caller.getDataAccess(), "SettingUserToken", "").startsWith("10003|"));
	}

	/** From the 我的 tab: a new name registers, logs in, and its first login brings the bonus and its page. */
	@Test
	public void aNewAccountRegistersLogsInAndGetsTheFirstLoginBonus() throws Exception {
		MainGroupActivity main = Robolectric.buildActivity(MainGroupActivity.class).setup().get();
		// main_btn4 shows the usercenter tab, whose logout button starts the login screen here.
		main.findViewById(R.id.main_btn4).performClick();
		AppRunner.run(600);
		Activity tab = main.getLocalActivityManager().getActivity("usercenter");
		UserCentreTest.layout(tab).findViewById(R.id.bookstore_usercenter_logout).performClick();
		request = AppRunner.nextStarted(3000);
		LoginPopupwindowActivity lpa = (LoginPopupwindowActivity) AppRunner.launch(request);
		lpa.findViewById(R.id.register_txt).performClick();
		assertEquals("注册", lpa.titleText.getText().toString());
		// A trailing space in the name is refused with a toast.
		type(lpa, R.id.nickname_edittext, "harbourkeeper ");
		lpa.findViewById(R.id.login_register_btn).performClick();
		assertEquals("账号密码不能包含空格", ShadowToast.getTextOfLatestToast());

		type(lpa, R.id.nickname_edittext, "harbourkeeper");
		type(lpa, R.id.password_edittext, "Tide2026");
		lpa.findViewById(R.id.login_register_btn).performClick();
		for (int t = 0; t < 5000 && !lpa.isFinishing(); t += 50)
			AppRunner.run(50);
		assertEquals(Activity.RESULT_OK, shadowOf((Activity) lpa).getResultCode());
		assertEquals(10004L, lpa.application.getQdUserId());
		// The login screen was launched by hand, so its result is handed to the tab that asked for
		// it before the notification is read.
		shadowOf(tab).receiveResult(request, Activity.RESULT_OK, null);

		// The first notification is the 200-coin bonus; its content intent opens SubjectActivity,
		// whose first WebView loads the bonus page.
		Notification bonus = shadowOf((NotificationManager) lpa.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
		assertEquals("恭喜您成功获得200起点币", shadowOf(bonus).getContentTitle());
		Activity page = AppRunner.launch(shadowOf(bonus.contentIntent).getSavedIntent());
		assertEquals(SubjectActivity.class, page.getClass());
		WebView web = (WebView) ((LinearLayout) page.findViewById(R.id.Container)).getChildAt(0);
		assertEquals("http://api.example/Subject/GetQDB.txt", shadowOf(web).getLastLoadedUrl());
		// The tab is left and shown again, then polled for up to 8000 ms until it shows the new
		// nickname.
		main.findViewById(R.id.main_btn1).performClick();
		main.findViewById(R.id.main_btn4).performClick();
		final Activity shown = main.getLocalActivityManager().getActivity("usercenter");
		MoreActivityTest.until(8000, () -> "harbourkeeper".equals(((TextView) UserCentreTest.layout(shown).findViewById(R.id.bookstore_usercenter_nickname)).getText().toString()));
		assertTrue(((TextView) shown.findViewById(R.id.bookstore_usercenter_balance)).getText().toString().contains("200"));

		// Registering the same name again from the same request is refused by the service with
		// ACCOUNT_EXISTS (-10285101) and a message that names the account.
		lpa = (LoginPopupwindowActivity) AppRunner.launch(request);
		lpa.findViewById(R.id.register_txt).performClick();
		type(lpa, R.id.nickname_edittext, "harbourkeeper");
		type(lpa, R.id.password_edittext, "Tide2026");
		lpa.findViewById(R.id.login_register_btn).performClick();
		assertEquals("注册失败，该账号已经被注册 harbourkeeper 错误码:-10285101", waitForAlert());
	}

	@Test
	public void suggestionsShowPasswordAndBack() throws Exception {
		LoginPopupwindowActivity lpa = open();
		lpa.findViewById(R.id.home_login_personality_layout).performClick();
		View form = lpa.findViewById(R.id.login_edit_layout);
		assertEquals(View.VISIBLE, form.getVisibility());

		type(lpa, R.id.nickname_edittext, "bob@1");
		assertEquals(200, lpa.nicknameEdit.getDropDownHeight());
		assertEquals("bob@163.com", lpa.emailAdapter.getItem(1));
		type(lpa, R.id.nickname_edittext, "bob");
		assertEquals(0, lpa.nicknameEdit.getDropDownHeight());

		lpa.findViewById(R.id.show_password).performClick();
		// 144 is InputType's visible-password variation, set after the first click; 129 is the
		// text class with the password variation, masked again.
		assertEquals(144, lpa.passwordEdit.getInputType());
		lpa.findViewById(R.id.show_password).performClick();
		assertEquals(129, lpa.passwordEdit.getInputType());

		// Back with the form open only hides the form; the back button then finishes the screen.
		lpa.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.GONE, form.getVisibility());
		assertFalse(lpa.isFinishing());
		lpa.findViewById(R.id.login_back).performClick();
		assertTrue(lpa.isFinishing());
		// The finished screen's result code is handed to the caller, which shows its denglushibai
		// string as a toast.
		shadowOf((Activity) caller).receiveResult(request, shadowOf((Activity) lpa).getResultCode(), null);
		assertEquals(caller.getString(R.string.denglushibai), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * The security card, dynamic password and captcha dialogs: the SDK defines no result code that
	 * asks for them and no callback opens them, so they are opened here as those steps would be.
	 */
	@Test
	public void extraStepDialogsAskForEveryFieldThenSendToTheSdk() throws Exception {
		LoginPopupwindowActivity lpa = open();
		// Three positions are given, and the test fills fields 10, 11 and 12, one per position.
		lpa.showSecurityCardDialog(new String[] { "A1", "B2", "C3" }, null);
		assertEquals("请输入安全卡以下位置数字", waitForAlert());
		AlertDialog card = seen;
		((EditText) card.findViewById(10)).setText("12");
		card.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("请输入所有提示位置的数字", waitForAlert());
		// Dismissing that message reopens the card dialog and keeps what was typed.
		confirm(null);
		assertEquals("请输入安全卡以下位置数字", waitForAlert());
		card = seen;
		assertEquals("12", ((EditText) card.findViewById(10)).getText().toString());
		((EditText) card.findViewById(11)).setText("34");
		((EditText) card.findViewById(12)).setText("56");
		card.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("没有需要验证的登录 错误码:-4", waitForAlert());

		lpa.showDynamicPasswordDialog("", "XYZ");
		assertEquals("动态密宝", waitForAlert());
		AlertDialog grid = seen;
		((EditText) grid.findViewById(10)).setText("1");
		// The dynamic password grid also refuses a partly filled form before sending.
		grid.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("请输入所有提示位置的数字", waitForAlert());

		// The captcha field is reached through getDynamicPasswordEdit; the non-empty "abcd" is
		// sent and also answered with -4.
		LoginPopupwindowActivity.showCaptchaDialog(lpa, "http://pwd.xinghai.example/captcha.jpg");
		assertEquals("验证码", waitForAlert());
		LoginPopupwindowActivity.getDynamicPasswordEdit(lpa).setText("abcd");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("没有需要验证的登录 错误码:-4", waitForAlert());
	}
}
