package com.jaltelio.QDReader;

import android.app.Activity;
import android.content.Intent;

import com.jaltelio.QDReader.testutil.AppRunner;
import com.jaltelio.QDReader.testutil.StandInServer;
import com.jaltelio.QDReader.ui.IntroActivity;
import com.jaltelio.QDReader.ui.MainGroupActivity;
import com.jaltelio.QDReader.ui.SplashActivity;
import com.jaltelio.QDReader_C128373.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): runs the app in its host — Robolectric, with the book service
 * stand-in up and stubs/hosts in force — from the launcher activity until the main frame shows,
 * saving each screen it shows under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		StandInServer.ensureStarted();
		Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
		AppRunner.save(screen, "1-" + screen.getClass().getSimpleName());
		for (int step = 2; step < 6 && !(screen instanceof MainGroupActivity); step++) {
			Intent next = AppRunner.nextStarted(15000);
			if (next == null)
				throw new AssertionError(screen.getClass().getSimpleName() + " started no other screen");
			screen = AppRunner.launch(next);
			AppRunner.run(3000);
			AppRunner.save(screen, step + "-" + screen.getClass().getSimpleName());
			if (screen instanceof IntroActivity)
				screen.findViewById(R.id.intro_enter).performClick();
		}
		System.out.println("Main frame shows: " + screen.getClass().getName() + "; screens in target/screens/");
	}
}
