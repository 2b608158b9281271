/*
 * Splash-screen step that sets up local books through SplashActivity.initLocalBook, then asks the
 * activity to move on after a delay.
 */
package com.jaltelio.QDReader.ui;

final class SplashInitTask implements Runnable {
	final SplashActivity splashActivity;

	SplashInitTask(SplashActivity qDSplashActivity) {
		super();
		splashActivity = qDSplashActivity;
	}

	public void run() {
		SplashActivity.initLocalBook(splashActivity);
		splashActivity.jumpAfterDelay();
	}
}
