package com.jaltelio.QDReader.ui.woa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import com.jaltelio.QDReader.DataAccess.SettingsAccess;
import com.jaltelio.QDReader.account.CmfuTokenHolder;
import com.jaltelio.QDReader.testutil.AppRunner;
import com.jaltelio.QDReader.testutil.StandInServer;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.MainGroupActivity;
import com.jaltelio.QDReader.ui.v3.UserActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The automatic login at start (StartupTask -> AccountManager -> MainGroupLoginCallback). */
@RunWith(RobolectricTestRunner.class)
public class AutoLoginTest {

	@Before
	public void loggedOut() {
		StandInServer.reset();
		CmfuTokenHolder.setToken(null);
	}

	@Test
	public void aStartAfterALoginLogsTheSameAccountInAgain() throws Exception {
		BaseActivity caller = Robolectric.buildActivity(UserActivity.class).setup().get();
		AppRunner.logIn(caller, "reader01");
		String before = CmfuTokenHolder.getToken();
		// With the token cleared, any token read after the restart has to come from the automatic
		// login.
		CmfuTokenHolder.setToken(null);

		MainGroupActivity main = AppRunner.startApp(null);
		// Polls in 50 ms steps, at most 100 of them, until the token differs from the one the
		// manual login gave.
		for (int t = 0; t < 5000 && CmfuTokenHolder.getToken().equals(before); t += 50)
			AppRunner.run(50);
		String after = CmfuTokenHolder.getToken();
		assertNotEquals(before, after);
		assertEquals(after, "cmfuToken=" + SettingsAccess.getString(main.getDataAccess(), "SettingCmfuToken", ""));
		assertEquals(10001L, main.application.getQdUserId());
	}

	@Test
	public void aFirstStartStaysLoggedOut() throws Exception {
		AppRunner.startApp(null);
		AppRunner.run(500);
		assertFalse(BaseActivity.isLoggedIn());
	}
}
