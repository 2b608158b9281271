package com.jaltelio.QDReader.download;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.jaltelio.QDReader.common.UpdateCallback;
import com.jaltelio.QDReader.update.UpdateChecker;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Version check of the app: check() asks update.UpdateChecker and reports to the callback; the
 * red points on the settings entries follow isEnabled() (a newer version was found). A newer
 * version is offered; accepted, its package is downloaded between the callback's onUpdateStart
 * and onUpdateFinish and its install screen opened.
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
		int code = UpdateChecker.check(context);
		if (callback != null) {
			callback.onUpdateResult(code);
		}
		if (code > 0) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					offer(UpdateChecker.getAnswer());
				}
			});
		}
		return code;
	}

	private void offer(final JSONObject answer) {
		new AlertDialog.Builder(context).setTitle("发现新版本 " + answer.optString("VersionName"))
				.setMessage(answer.optString("Description"))
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						new Thread(new Runnable() {
							public void run() {
								update(answer.optString("Url"));
							}
						}).start();
					}
				}).setNegativeButton("以后再说", null).show();
	}

	/** Downloads the package the answer names, then opens its install screen. */
	private void update(String url) {
		if (callback != null) {
			callback.onUpdateStart();
		}
		File apk = new File(Environment.getExternalStorageDirectory() + "/QDReader", url.substring(url.lastIndexOf('/') + 1));
		byte[] data = NetworkUtil.getBytes(context, url);
		boolean saved = false;
		if (data != null) {
			apk.getParentFile().mkdirs();
			try (FileOutputStream out = new FileOutputStream(apk)) {
				out.write(data);
				saved = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (callback != null) {
			callback.onUpdateFinish();
		}
		if (saved) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.setDataAndType(FileProvider.getUriForFile(context, "com.jaltelio.QDReader.files", apk), "application/vnd.android.package-archive");
			context.startActivity(intent);
		}
	}

	public static boolean isEnabled() {
		return UpdateChecker.hasNewVersion();
	}
}
