package com.jaltelio.QDReader.ui.woa;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.jaltelio.QDReader.DataAccess.SettingsAccess;
import com.jaltelio.QDReader.account.CmfuTokenHolder;
import com.jaltelio.QDReader.testutil.AppRunner;
import com.jaltelio.QDReader.testutil.StandInServer;
import com.jaltelio.QDReader_C128373.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The older login screen (declared, started by nothing in the app) still logs in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Before
	public void loggedOut() {
		StandInServer.reset();
		CmfuTokenHolder.setToken(null);
	}

	@Test
	public void firstOpenMarksTheCopyrightShownAndPasswordLoginSucceeds() throws Exception {
		LoginActivity la = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Gives the screen's start-up 200 ms of app time before the setting is read.
		AppRunner.run(200);
		assertEquals("1", SettingsAccess.getString(la.getDataAccess(), "SettingShowCopyright", "-1"));

		// Picks the account and password login before its fields are filled.
		la.findViewById(R.id.home_login_personality).performClick();
		((EditText) la.findViewById(R.id.nickname_edittext)).setText("poor02");
		((EditText) la.findViewById(R.id.password_edittext)).setText("abc123");
		la.findViewById(R.id.login_commit_btn).performClick();
		// Waits up to 5000 ms, in 50 ms steps, for the screen to finish after the commit.
		for (int t = 0; t < 5000 && !la.isFinishing(); t += 50)
			AppRunner.run(50);
		assertEquals(Activity.RESULT_OK, shadowOf((Activity) la).getResultCode());
		assertEquals("pwdlogin", SettingsAccess.getString(la.getDataAccess(), "SettingLoginType", ""));
		assertEquals(10002L, la.application.getQdUserId());
	}
}
