package com.jaltelio.QDReader.testutil;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.jaltelio.QDReader.ui.CoverADActivity;
import com.jaltelio.QDReader.ui.IntroActivity;
import com.jaltelio.QDReader.ui.MainGroupActivity;
import com.jaltelio.QDReader.ui.SplashActivity;
import com.jaltelio.QDReader_C128373.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The host's part of a start: builds the activities the app itself starts, one after the other,
 * runs the main looper while the app's own threads work, and saves what a screen shows.
 */
public final class AppRunner {
	private AppRunner() {
	}

	/** Runs the main looper for the given time in small steps, letting background threads post. */
	public static void run(long millis) {
		for (long t = 0; t < millis; t += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	/** The next activity the app starts within the given time (main-looper time), or null. */
	public static Intent nextStarted(long millis) {
		for (long t = 0; t <= millis; t += 100) {
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null)
				return next;
			run(100);
		}
		return null;
	}

	private static final java.util.List<org.robolectric.android.controller.ActivityController<? extends Activity>> launched = new java.util.ArrayList<>();

	/** Creates, starts and resumes the activity the intent names, as the system would. */
	@SuppressWarnings("unchecked")
	public static Activity launch(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		org.robolectric.android.controller.ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent).setup();
		launched.add(c);
		return c.get();
	}

	/**
	 * Destroys the activities launch() made, as the system does when a test's screens close, so
	 * their timers (the reader's 30 s auto-save) don't run on into the next test.
	 */
	public static void closeAll() {
		for (org.robolectric.android.controller.ActivityController<? extends Activity> c : launched)
			try {
				c.pause().stop().destroy();
			} catch (RuntimeException e) {
				// already finished or destroyed by the test
			}
		launched.clear();
	}

	/**
	 * Starts the app from its launcher activity and goes on as a user does (the intro's enter
	 * button, the cover ad's enter button) until the main frame shows; with a prefix, each screen
	 * is saved as target/screens/<prefix><n>-<Activity>.png.
	 */
	public static MainGroupActivity startApp(String savePrefix) throws Exception {
		Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
		for (int step = 1; ; step++) {
			if (savePrefix != null)
				save(screen, savePrefix + step + "-" + screen.getClass().getSimpleName());
			if (screen instanceof MainGroupActivity || step > 5)
				break;
			if (screen instanceof IntroActivity)
				screen.findViewById(R.id.intro_enter).performClick();
			else if (screen instanceof CoverADActivity)
				screen.findViewById(R.id.come_in_text).performClick();
			Intent next = nextStarted(15000);
			if (next == null)
				throw new AssertionError(screen.getClass().getSimpleName() + " started no other screen");
			screen = launch(next);
			run(500);
		}
		return (MainGroupActivity) screen;
	}

	/**
	 * Logs in as a user does from a logged-out screen: caller.checkLogin() opens the login screen
	 * (request 100), its account form is sent with the account (one of the stand-in server's,
	 * e.g. "reader01") and a well-formed password; the login screen's result then goes back to
	 * the caller, whose onActivityResult runs its loginCallback. Answers the login screen.
	 */
	public static Activity logIn(Activity caller, String account) throws Exception {
		((com.jaltelio.QDReader.ui.BaseActivity) caller).checkLogin();
		Intent request = nextStarted(3000);
		if (request == null)
			throw new AssertionError("checkLogin opened no login screen (logged in already?)");
		Activity login = launch(request);
		login.findViewById(R.id.home_login_personality_layout).performClick();
		((android.widget.EditText) login.findViewById(R.id.nickname_edittext)).setText(account);
		((android.widget.EditText) login.findViewById(R.id.password_edittext)).setText("abc123");
		login.findViewById(R.id.login_register_btn).performClick();
		for (long t = 0; t < 10000 && !login.isFinishing(); t += 50)
			run(50);
		shadowOf(caller).receiveResult(request, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		return login;
	}

	/** A device's storage folders stay put, but each test has its own: the file provider forgets the last test's. */
	public static void forgetStoragePaths() {
		try {
			java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
			cache.setAccessible(true);
			((java.util.Map<?, ?>) cache.get(null)).clear();
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Draws the activity's window, at the host display's size, into target/screens/<name>.png. */
	public static File save(Activity activity, String name) throws Exception {
		Bitmap bitmap = draw(activity);
		File dir = new File("target/screens");
		dir.mkdirs();
		File file = new File(dir, name + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/** Draws the activity's window at the host display's size, as a frame on the device. */
	public static Bitmap draw(Activity activity) {
		View decor = activity.getWindow().getDecorView();
		android.graphics.Point size = new android.graphics.Point();
		activity.getWindowManager().getDefaultDisplay().getRealSize(size);
		int w = size.x, h = size.y;
		decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, w, h);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		return bitmap;
	}
}
