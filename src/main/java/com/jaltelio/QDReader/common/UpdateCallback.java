package com.jaltelio.QDReader.common;

/**
 * Callback of the version check run by download.LoadingDialog: onUpdateResult with the answer
 * of update.UpdateChecker.check (-1 server not reached, 0 newest, else the newer version code);
 * onUpdateStart and onUpdateFinish around the download of an accepted newer version.
 */
public interface UpdateCallback {
	void onUpdateResult(int code);

	void onUpdateStart();

	void onUpdateFinish();
}
