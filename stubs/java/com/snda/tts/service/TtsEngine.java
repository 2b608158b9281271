/*
 * Stand-in for the outside read-aloud app (package com.snda.tts.service, settings screen
 * com.snda.tts.config.TtsConfig) that tts.TtsPlayer talks to; no registry serves it. It counts
 * as installed only when the device has that package. It makes no sound: a text "is spoken" for
 * as long as reading it aloud would take (MILLIS_PER_CHAR per character), then the listener
 * hears that it is done, on the UI thread.
 */
package com.snda.tts.service;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

public class TtsEngine {

	public static final String PACKAGE_NAME = "com.snda.tts.service";
	public static final long MILLIS_PER_CHAR = 200L;

	public interface Listener {
		void onSpeakDone();
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private Runnable speaking;

	public static boolean isInstalled(Context context) {
		try {
			context.getPackageManager().getPackageInfo(PACKAGE_NAME, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public void speak(String text, final Listener listener) {
		stop();
		speaking = new Runnable() {
			public void run() {
				speaking = null;
				listener.onSpeakDone();
			}
		};
		handler.postDelayed(speaking, MILLIS_PER_CHAR * (text == null ? 0 : text.length()));
	}

	public void stop() {
		if (speaking != null) {
			handler.removeCallbacks(speaking);
			speaking = null;
		}
	}
}
