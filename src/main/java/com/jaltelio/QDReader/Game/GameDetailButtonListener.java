/*
 * Drives the download button on the game detail screen as a small state machine keyed on its
 * visible label. "Download", "continue" and "retry" start a download and show "waiting". A label
 * containing "stop" pauses the download and reveals the delete button. "Enter game" logs and
 * launches the installed package. "Install" logs and installs the downloaded file, or falls back
 * to "download" if the file is gone.
 */
package com.jaltelio.QDReader.Game;

import android.view.View;

import com.jaltelio.QDReader.Game.service.DownloadQueue;

final class GameDetailButtonListener implements View.OnClickListener {
	GameDetailButtonListener(GameDetailActivity activity) {
		this.activity = activity;
	}

	final GameDetailActivity activity;

	@Override
	public final void onClick(View v) {
		// Branches compare the Chinese label text exactly, except the stop branch, which only
		// needs the label to contain "stop" (it may carry more text such as progress).
		if (GameDetailActivity.getDownLoadBtn(activity).getText().toString()
				.equals("下载")) {
			// Each start path first clears the DownloadQueue running flag, then calls
			// startDownload.
			DownloadQueue.getInstance().setRunning(false);
			GameDetailActivity.startDownload(activity);
			GameDetailActivity.getDownLoadBtn(activity).setText("等待中");
		} else if (GameDetailActivity.getDownLoadBtn(activity).getText()
				.toString().contains("停止")) {
			// Pausing sets the flag to true and shows "continue", plus the delete button so a
			// paused file can be removed.
			DownloadQueue.getInstance().setRunning(true);
			GameDetailActivity.getDownLoadBtn(activity).setText("继续");
			GameDetailActivity.getDeleteBtn(activity).setVisibility(
					View.VISIBLE);
		} else if (GameDetailActivity.getDownLoadBtn(activity).getText()
				.toString().equals("继续")) {
			DownloadQueue.getInstance().setRunning(false);
			GameDetailActivity.getDownLoadBtn(activity).setText("等待中");
			// Resuming hides the delete button again before restarting.
			GameDetailActivity.getDeleteBtn(activity)
					.setVisibility(View.GONE);
			GameDetailActivity.startDownload(activity);
		} else if (GameDetailActivity.getDownLoadBtn(activity).getText()
				.toString().equals("重试")) {
			DownloadQueue.getInstance().setRunning(false);
			GameDetailActivity.getDownLoadBtn(activity).setText("等待中");
			GameDetailActivity.startDownload(activity);
		} else if (GameDetailActivity.getDownLoadBtn(activity).getText()
				.toString().equals("进入游戏")) {
			this.activity.sendGameVoteLog(GameDetailActivity
					.getGameId(activity), GameDetailActivity
					.getGamePackageName(activity), GameDetailActivity
					.getVersionText(activity).getText().toString(), "showGame",
					"showGame", "enterPlayGame", "", "");
			this.activity.startPackageActivity(GameDetailActivity
					.getGamePackageName(activity), GameDetailActivity
					.getGameClassName(activity));
		} else if (GameDetailActivity.getDownLoadBtn(activity).getText()
				.toString().equals("安装")) {
			// File name is the app URL's last path segment, the same name DeleteGameFileListener
			// derives.
			String fileName = GameDetailActivity.getGameAppUrl(activity)
					.substring(
							GameDetailActivity.getGameAppUrl(activity)
									.lastIndexOf('/') + 1);
			if (this.activity.isFileExists(fileName)) {
				this.activity.sendGameVoteLog(GameDetailActivity
						.getGameId(activity), GameDetailActivity
						.getGamePackageName(activity), GameDetailActivity
						.getVersionText(activity).getText().toString(),
						"showGame", "showGame", "installGame", "", "");
				this.activity.installApk(fileName);
			} else {
				GameDetailActivity.getDownLoadBtn(activity).setText("下载");
			}
		}
	}
}
