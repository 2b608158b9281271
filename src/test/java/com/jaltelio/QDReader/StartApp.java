package com.jaltelio.QDReader;

import com.jaltelio.QDReader.testutil.AppRunner;
import com.jaltelio.QDReader.testutil.StandInServer;
import com.jaltelio.QDReader.ui.MainGroupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): runs the app in its host — Robolectric, with the book service
 * stand-in up and stubs/hosts in force — from the launcher activity until the main frame shows,
 * then starts it a second time as a returning user; each screen it shows is saved under
 * target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		StandInServer.ensureStarted();
		MainGroupActivity main = AppRunner.startApp("first-");
		AppRunner.run(3000);
		AppRunner.save(main, "first-main");
		main = AppRunner.startApp("second-");
		AppRunner.run(3000);
		AppRunner.save(main, "second-main");
		System.out.println("Main frame shows; screens in target/screens/");
	}
}
