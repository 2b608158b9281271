package com.jaltelio.QDReader.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import com.jaltelio.QDReader.DataAccess.SettingsAccess;
import com.jaltelio.QDReader.testutil.AppRunner;
import com.jaltelio.QDReader.testutil.StandInServer;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.MainGroupActivity;
import com.jaltelio.QDReader.update.UpdateChecker;
import com.jaltelio.QDReader_C128373.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

/** The settings screen from the user centre, with its version check, reset and exit. */
@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {

	/** Runs the main looper until the condition holds or the real time is up (the app's threads run in real time). */
	public static void until(long realMillis, Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + realMillis;
		while (!done.call() && System.currentTimeMillis() < end)
			AppRunner.run(50);
	}

	/** The next activity the app starts within the given real time, or null. */
	static Intent startedWithin(long realMillis) {
		long end = System.currentTimeMillis() + realMillis;
		Intent next;
		do {
			next = AppRunner.nextStarted(50);
		} while (next == null && System.currentTimeMillis() < end);
		return next;
	}

	static Activity openMore() throws Exception {
		return openMore(null);
	}

	/**
	 * Main frame → user centre tab → its setting button; returns the screen it starts. With a key,
	 * first waits until the main frame's start-up answers have stored that setting.
	 */
	static Activity openMore(final String waitForSetting) throws Exception {
		serverBack();
		final MainGroupActivity main = Robolectric.buildActivity(MainGroupActivity.class).setup().get();
		AppRunner.run(500);
		if (waitForSetting != null)
			until(5000, () -> SettingsAccess.getString(main.getDataAccess(), waitForSetting, null) != null);
		main.findViewById(R.id.main_btn4).performClick();
		AppRunner.run(300);
		Activity userCentre = main.getLocalActivityManager().getActivity("usercenter");
		userCentre.findViewById(R.id.usercenter_setting_btn).performClick();
		Intent next = AppRunner.nextStarted(1000);
		assertNotNull(next);
		return AppRunner.launch(next);
	}

	@Test
	public void checkboxesSavedAndReadBack() throws Exception {
		Activity more = openMore();
		assertEquals("com.jaltelio.QDReader.ui.v3.MoreActivity", more.getClass().getName());
		int[] boxes = { R.id.read_big5, R.id.normal_hd, R.id.read_screenVolumeKeyPage, R.id.read_autoDownloadNextChapter,
				R.id.gzip, R.id.read_praise, R.id.normal_shelf_check, R.id.normal_vibrate, R.id.normal_downloadmutil,
				R.id.download_noimage, R.id.download_autobookmark };
		String[] keys = { "SettingBig5", "SettingHD", "SettingVolumeKeyPage", "SettingAutoDownloadNextChapter",
				"SettingGZip", "SettingIsPraise", "SettingNewShelf", "SettingDownloadVibrate",
				"SettingDownloadVipContentMutil", "SettingBookStoreNoImage", "SettingAutoDownloadBookMark" };
		boolean[] was = new boolean[boxes.length];
		for (int i = 0; i < boxes.length; i++) {
			CheckBox box = (CheckBox) more.findViewById(boxes[i]);
			was[i] = box.isChecked();
			box.performClick();
		}
		BaseActivity base = (BaseActivity) more;
		for (int i = 0; i < boxes.length; i++)
			assertEquals(keys[i], was[i] ? "0" : "1", SettingsAccess.getString(base.getDataAccess(), keys[i], null));
		Activity again = Robolectric.buildActivity(more.getClass()).setup().get();
		for (int i = 0; i < boxes.length; i++)
			assertEquals(keys[i], !was[i], ((CheckBox) again.findViewById(boxes[i])).isChecked());
	}

	@Test
	public void rowsOpenTheirScreens() throws Exception {
		Activity more = openMore();
		int[] rows = { R.id.normal_login, R.id.normal_autobuy, R.id.normal_updatenotify, R.id.normal_message,
				R.id.other_feedback, R.id.read_style, R.id.screen_show, R.id.other_intro, R.id.other_about };
		String[] screens = { "v3.UserActivity", "AutoBuyActivity", "UpdateNotifyActivity", "MessageActivity",
				"SubmitFeedBackActivity", "v3.ReadStyleActivity", "v3.ScreenDisplayActivity", "IntroActivity", "AboutActivity" };
		for (int i = 0; i < rows.length; i++) {
			more.findViewById(rows[i]).performClick();
			Intent next = AppRunner.nextStarted(500);
			assertNotNull(screens[i], next);
			assertEquals("com.jaltelio.QDReader.ui." + screens[i], next.getComponent().getClassName());
			// each screen comes up on the app's data (launch throws when its onCreate fails)
			AppRunner.launch(next);
			AppRunner.run(300);
		}
		assertTrue("intro and about close the settings screen", more.isFinishing());

		// read aloud: the speech engine's own settings screen, once that app is installed
		more.findViewById(R.id.read_tts).performClick();
		assertEquals(null, AppRunner.nextStarted(100));
		PackageInfo engine = new PackageInfo();
		engine.packageName = "com.snda.tts.service";
		shadowOf(more.getPackageManager()).installPackage(engine);
		more.findViewById(R.id.read_tts).performClick();
		assertEquals("com.snda.tts.config.TtsConfig", AppRunner.nextStarted(100).getComponent().getClassName());
	}

	/** Thrown instead of ending the JVM when the app calls System.exit. */
	static final class ExitCalled extends SecurityException {
		final int status;

		ExitCalled(int status) {
			this.status = status;
		}
	}

	/** Runs the click and answers the exit status the app asked for, or null when it did not exit. */
	@SuppressWarnings("removal")
	static Integer exitStatusOf(Runnable click) {
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new ExitCalled(status);
			}

			@Override
			public void checkPermission(java.security.Permission perm) {
			}
		});
		try {
			click.run();
			shadowOf(Looper.getMainLooper()).idle();
			return null;
		} catch (ExitCalled e) {
			return e.status;
		} finally {
			System.setSecurityManager(before);
		}
	}

	/**
	 * StandInServer.ensureStarted(), tried again while another test JVM is just taking or leaving
	 * the shared port (BindException before that server answers).
	 */
	static void serverBack() {
		for (int i = 0; ; i++) {
			try {
				StandInServer.ensureStarted();
				return;
			} catch (RuntimeException e) {
				if (i == 10)
					throw e;
				AppRunner.run(200);
			}
		}
	}

	@Test
	public void resetClearsSettingsAndExits() throws Exception {
		final Activity more = openMore();
		BaseActivity base = (BaseActivity) more;
		SettingsAccess.putString(base.getDataAccess(), "SettingBig5", "1");
		more.findViewById(R.id.other_reset).performClick();
		final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(Integer.valueOf(0), exitStatusOf(new Runnable() {
			public void run() {
				dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			}
		}));
		assertEquals(null, SettingsAccess.getString(base.getDataAccess(), "SettingBig5", null));
	}

	@Test
	public void hdAndShelfBoxesAskToRestart() throws Exception {
		final Activity more = openMore();
		int[] boxes = { R.id.normal_hd, R.id.normal_shelf_check };
		for (int box : boxes) {
			more.findViewById(box).performClick();
			final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(dialog.isShowing());
			assertEquals(Integer.valueOf(0), exitStatusOf(new Runnable() {
				public void run() {
					dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
				}
			}));
		}
	}

	@Test
	public void versionCheckAnswersAndRedPoints() throws Exception {
		Activity more = openMore();
		assertEquals(View.VISIBLE, more.findViewById(R.id.other_updateversion).getVisibility());
		more.findViewById(R.id.other_updateversion).performClick();
		until(5000, () -> ShadowToast.getTextOfLatestToast() != null);
		String newest = ShadowToast.getTextOfLatestToast();
		assertNotNull(newest);
		assertEquals(View.GONE, more.findViewById(R.id.icon_red_point_update).getVisibility());

		if (StandInServer.stop()) {
			try {
				ShadowToast.reset();
				more.findViewById(R.id.other_updateversion).performClick();
				until(5000, () -> ShadowToast.getTextOfLatestToast() != null);
				assertNotEquals(newest, ShadowToast.getTextOfLatestToast());
			} finally {
				serverBack();
			}
		}

		// an older installed version: the server's version is newer, so the red points show
		PackageInfo installed = shadowOf(more.getPackageManager()).getInternalMutablePackageInfo(more.getPackageName());
		int current = installed.versionCode;
		installed.versionCode = 0;
		ShadowToast.reset();
		more.findViewById(R.id.other_updateversion).performClick();
		until(5000, () -> UpdateChecker.hasNewVersion());
		AppRunner.run(300);
		assertEquals(null, ShadowToast.getTextOfLatestToast());
		// the newer version is offered; accepted, the package the answer names comes down and its install screen opens
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本 1.0", shadowOf(offer).getTitle().toString());
		AppRunner.forgetStoragePaths();
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent install = startedWithin(5000);
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("content", install.getData().getScheme());
		assertTrue(new File(android.os.Environment.getExternalStorageDirectory(), install.getData().getPath().substring("/external".length())).length() > 0);
		Activity again = Robolectric.buildActivity(more.getClass()).setup().get();
		assertEquals(View.VISIBLE, again.findViewById(R.id.icon_red_point_update).getVisibility());
		MainGroupActivity main = Robolectric.buildActivity(MainGroupActivity.class).setup().get();
		main.findViewById(R.id.main_btn4).performClick();
		Activity userCentre = main.getLocalActivityManager().getActivity("usercenter");
		assertEquals(View.VISIBLE, userCentre.findViewById(R.id.usercenter_setting_btn_notice).getVisibility());

		// the newest again: the answer is kept for the process, so it goes back to "no new version"
		installed.versionCode = current;
		again.findViewById(R.id.other_updateversion).performClick();
		until(5000, () -> !UpdateChecker.hasNewVersion());
		assertEquals(View.GONE, Robolectric.buildActivity(more.getClass()).setup().get().findViewById(R.id.icon_red_point_update).getVisibility());
	}
}
