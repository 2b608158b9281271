package com.jaltelio.QDReader.common;

/**
 * Callback of the version check run by download.LoadingDialog: onUpdateStart when the check
 * begins, onUpdateResult with the answer of update.UpdateChecker.check (-1 server not reached,
 * 0 newest, else the newer version code), onUpdateFinish when it is over.
 */
public interface UpdateCallback {
	void onUpdateResult(int code);

	void onUpdateStart();

	void onUpdateFinish();
}
