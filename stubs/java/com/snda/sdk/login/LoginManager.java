/*
 * Stand-in for the com.snda.* sign-in SDK, which no registry serves: its login manager. The other
 * LoginManager classes and AccountManager of the SDK hand their calls to this one.
 *
 * A plain stand-in: it decides from what was entered. Empty or malformed input fails with the
 * codes below; the one-key phone login asks for the phone number, a phone number asks for the
 * SMS code (no SMS is sent). Registration and the account+password check go to the sign-in
 * service, which the book service stand-in (stubs/server) serves with its accounts. Otherwise it
 * hands over the ticket "ticket:<account>", which only the book server's ticket exchange can
 * accept or refuse. Results are delivered on the UI thread.
 * The account whose ticket the app reports as accepted (notifyResult) is remembered for the
 * automatic login at the next start.
 */
package com.snda.sdk.login;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import com.snda.account.login.listener.ActionListener;
import com.snda.sdk.login.callback.PhoneCallback;
import com.snda.sdk.login.callback.SndaLoginCallback;

public class LoginManager {

	public static final int SUCCESS = 0;
	/** One-key phone login: the phone number is needed. */
	public static final int NEED_PHONE = -10801101;
	/** The SMS code for the phone number is needed. */
	public static final int NEED_SMS_CODE = -10801102;
	/** The SMS code entered is malformed; enter it again. */
	public static final int BAD_SMS_CODE = -10256314;
	/** Registration: the account is registered already. */
	public static final int ACCOUNT_EXISTS = -10285101;
	/** The password must be 6~30 letters or digits. */
	public static final int BAD_PASSWORD = -10256705;
	/** Account name, phone number or password left empty. */
	public static final int EMPTY_INPUT = -1;
	/** Account name or phone number malformed. */
	public static final int MALFORMED_INPUT = -2;
	/** Automatic login: no remembered session of this kind. */
	public static final int NO_SESSION = -3;
	/** Dynamic password, security card or captcha sent while none was asked for. */
	public static final int NO_PENDING_STEP = -4;
	/** Sign-in service: no account of that name (-5) or another password (-6); not reached (-7). */
	public static final int NO_ACCOUNT = -5;
	public static final int WRONG_PASSWORD = -6;
	public static final int NO_SERVICE = -7;
	private static final String SERVICE = "http://plainreg.xinghai.example/sdk/";

	static final String TICKET_PREFIX = "ticket:";
	public static final String KIND_PHONE = "phone";
	public static final String KIND_PASSWORD = "password";
	private static final String PREFS = "snda_login_standin";

	private static String pendingAccount;
	private static String pendingKind;
	private static String sessionAccount;
	private static String sessionKind;

	public static void init(Activity activity) {
		restoreSession(activity);
	}

	/** One-key phone login: the stand-in cannot read the phone's number, so it asks for it. */
	public static void login(SndaLoginCallback callback, Activity activity) {
		deliver(callback, NEED_PHONE, "请输入手机号码", "", "");
	}

	public static void loginWithPhone(SndaLoginCallback callback, String phone, Activity activity) {
		if (isEmpty(phone)) {
			deliver(callback, EMPTY_INPUT, "手机号码不能为空", "", "");
		} else if (!phone.matches("1\\d{10}")) {
			deliver(callback, MALFORMED_INPUT, "手机号码格式不正确", phone, "");
		} else {
			deliver(callback, NEED_SMS_CODE, "请输入手机短信验证码", phone, "");
		}
	}

	public static void login(SndaLoginCallback callback, String phone, String smsCode, Activity activity) {
		if (isEmpty(phone)) {
			deliver(callback, EMPTY_INPUT, "手机号码不能为空", "", "");
		} else if (!phone.matches("1\\d{10}")) {
			deliver(callback, MALFORMED_INPUT, "手机号码格式不正确", phone, "");
		} else if (isEmpty(smsCode) || !smsCode.matches("\\d{4,8}")) {
			deliver(callback, BAD_SMS_CODE, "短信验证码不正确", phone, "");
		} else {
			succeed(callback, phone, KIND_PHONE);
		}
	}

	/** Account and password login. */
	public static void loginWithDynamic(SndaLoginCallback callback, String account, String password, Activity activity) {
		if (isEmpty(account) || isEmpty(password)) {
			deliver(callback, EMPTY_INPUT, "账号和密码不能为空", account, "");
		} else if (!isAccountName(account)) {
			deliver(callback, MALFORMED_INPUT, "账号格式不正确", account, "");
		} else if (!isPassword(password)) {
			deliver(callback, BAD_PASSWORD, "密码格式不正确", account, "");
		} else {
			askService("sdklogin.ashx", account, password, (code, msg) -> {
				if (code == SUCCESS) {
					succeed(callback, account, KIND_PASSWORD);
				} else {
					deliver(callback, code, msg, account, "");
				}
			});
		}
	}

	/** Registration; the sign-in service keeps the registered names. */
	public static void loginWithPassword(final PhoneCallback callback, String account, String password, Activity activity) {
		final int code;
		final String msg;
		if (isEmpty(account) || isEmpty(password)) {
			code = EMPTY_INPUT;
			msg = "账号和密码不能为空";
		} else if (!isAccountName(account)) {
			code = MALFORMED_INPUT;
			msg = "账号格式不正确";
		} else if (!isPassword(password)) {
			code = BAD_PASSWORD;
			msg = "密码格式不正确";
		} else {
			askService("sdkregister.ashx", account, password, (c, m) -> callback.onLoginResult(c, m));
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.onLoginResult(code, msg);
			}
		});
	}

	/** Captcha step of the password login; the stand-in never asks for one. */
	public static void loginWithDynamicPassword(SndaLoginCallback callback, DialogInterface.OnClickListener cancelListener, String captcha, Activity activity) {
		failNoPendingStep(callback, captcha);
	}

	/** Dynamic password step of the password login; the stand-in never asks for one. */
	public static void loginWithSmsCode(SndaLoginCallback callback, DialogInterface.OnClickListener cancelListener, String dynamicCode, Activity activity) {
		failNoPendingStep(callback, dynamicCode);
	}

	/** Security card step of the password login; the stand-in never asks for one. */
	public static void loginWithSecurityCard(SndaLoginCallback callback, DialogInterface.OnClickListener cancelListener, String[] numbers, Activity activity) {
		String entered = "";
		if (numbers != null) {
			for (int i = 0; i < numbers.length; i++) {
				if (numbers[i] != null) {
					entered += numbers[i];
				}
			}
		}
		failNoPendingStep(callback, entered);
	}

	/**
	 * The app reports whether its server accepted the last ticket: accepted remembers that account
	 * for the automatic login, otherwise the ticket is dropped and the remembered session kept.
	 */
	public static void notifyResult(Activity activity, boolean ok, int resultCode, String token) {
		if (ok && pendingAccount != null) {
			sessionAccount = pendingAccount;
			sessionKind = pendingKind;
			prefs(activity).edit().putString("account", sessionAccount).putString("kind", sessionKind).commit();
		}
		pendingAccount = null;
		pendingKind = null;
	}

	public static void clearSession(Activity activity) {
		sessionAccount = null;
		sessionKind = null;
		prefs(activity).edit().remove("account").remove("kind").commit();
	}

	/** Reads the remembered session back from the stand-in's store. */
	public static void restoreSession(Activity activity) {
		SharedPreferences prefs = prefs(activity);
		sessionAccount = prefs.getString("account", null);
		sessionKind = prefs.getString("kind", null);
	}

	public static void reportLoginError(Activity activity) {
		Log.w("SndaLoginStandin", "login refused by the app server");
	}

	/**
	 * Automatic login: hands over a ticket for the remembered session when its kind matches
	 * (kind null: any).
	 */
	public static void autoLogin(final ActionListener listener, String kind, Activity activity) {
		restoreSession(activity);
		final int code;
		final String msg;
		final String ticket;
		if (sessionAccount != null && (kind == null || kind.equals(sessionKind))) {
			pendingAccount = sessionAccount;
			pendingKind = sessionKind;
			code = SUCCESS;
			msg = "登录成功";
			ticket = TICKET_PREFIX + sessionAccount;
		} else {
			code = NO_SESSION;
			msg = "没有保存的登录信息";
			ticket = "";
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onLoginResult(code, msg, ticket);
			}
		});
	}

	private interface Answer {
		void onAnswer(int code, String msg);
	}

	/** Posts account and password to the sign-in service off the UI thread; its code and message come back on it. */
	private static void askService(final String endpoint, final String account, final String password, final Answer answer) {
		new Thread(new Runnable() {
			public void run() {
				int code = NO_SERVICE;
				String msg = "无法连接登录服务";
				try {
					HttpURLConnection c = (HttpURLConnection) new URL(SERVICE + endpoint).openConnection();
					c.setDoOutput(true);
					OutputStream out = c.getOutputStream();
					out.write(("account=" + URLEncoder.encode(account, "UTF-8") + "&password="
							+ URLEncoder.encode(password, "UTF-8")).getBytes("UTF-8"));
					out.close();
					InputStream in = c.getInputStream();
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					byte[] buf = new byte[1024];
					for (int n; (n = in.read(buf)) > 0;) {
						body.write(buf, 0, n);
					}
					in.close();
					JSONObject o = new JSONObject(body.toString("UTF-8"));
					code = o.getInt("code");
					msg = o.getString("msg");
				} catch (Exception e) {
					Log.w("SndaLoginStandin", "sign-in service not reached: " + e);
				}
				final int c = code;
				final String m = msg;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						answer.onAnswer(c, m);
					}
				});
			}
		}).start();
	}

	private static void succeed(SndaLoginCallback callback, String account, String kind) {
		pendingAccount = account;
		pendingKind = kind;
		deliver(callback, SUCCESS, "登录成功", account, TICKET_PREFIX + account);
	}

	private static void failNoPendingStep(SndaLoginCallback callback, String entered) {
		if (isEmpty(entered)) {
			deliver(callback, EMPTY_INPUT, "请输入验证信息", "", "");
		} else {
			deliver(callback, NO_PENDING_STEP, "没有需要验证的登录", "", "");
		}
	}

	private static void deliver(final SndaLoginCallback callback, final int code, final String msg,
			final String account, final String ticket) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.onLoginResult(code, msg, account, ticket);
			}
		});
	}

	private static SharedPreferences prefs(Context ctx) {
		return ctx.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	private static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}

	private static boolean isAccountName(String s) {
		return s.matches("[A-Za-z0-9_.@\\-]{2,50}");
	}

	private static boolean isPassword(String s) {
		return s.matches("[A-Za-z0-9]{6,30}");
	}
}
