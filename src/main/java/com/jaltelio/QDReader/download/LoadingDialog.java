package com.jaltelio.QDReader.download;

import android.content.Context;

import com.jaltelio.QDReader.common.UpdateCallback;
import com.jaltelio.QDReader.update.UpdateChecker;

/**
 * Version check of the app: check() asks update.UpdateChecker and reports to the callback; the
 * red points on the settings entries follow isEnabled() (a newer version was found).
 */
public class LoadingDialog {
	public boolean cancelable;
	private final Context context;
	private UpdateCallback callback;

	public LoadingDialog(Context context) {
		this.context = context;
	}

	public void setCallback(UpdateCallback callback) {
		this.callback = callback;
	}

	/** Runs the check on the calling thread (callers run it in the background). */
	public int check() {
		if (callback != null) {
			callback.onUpdateStart();
		}
		int code = UpdateChecker.check(context);
		if (callback != null) {
			callback.onUpdateResult(code);
			callback.onUpdateFinish();
		}
		return code;
	}

	public static boolean isEnabled() {
		return UpdateChecker.hasNewVersion();
	}
}
