/*
 * Handles the confirm button of a delete dialog on the game detail screen. It removes the game's
 * downloaded file, or its ".qdtmp" partial file if only that exists. It then stops the download
 * service, resets the buttons and sets the shared DownloadQueue running flag to false.
 */
package com.jaltelio.QDReader.Game;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.jaltelio.QDReader.Game.service.DownloadQueue;

final class DeleteGameFileListener implements
		android.content.DialogInterface.OnClickListener {
	DeleteGameFileListener(GameDetailActivity activity) {
		this.activity = activity;
	}

	final GameDetailActivity activity;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The local file name is the part of the game's app URL after the last '/', e.g.
		// "a/b/game.apk" gives "game.apk".
		String url = GameDetailActivity.getGameAppUrl(this.activity).substring(
				GameDetailActivity.getGameAppUrl(this.activity).lastIndexOf(
						'/') + 1);
		// The finished file is checked first, so at most one of the two files is deleted per
		// click.
		if (this.activity.isFileExists(url)) {
			this.activity.deleteFile(url);
		} else if (this.activity.isFileExists(url + ".qdtmp")) {
			this.activity.deleteFile(url + ".qdtmp");
		}
		GameDetailActivity.getContext(this.activity).stopService(
				GameDetailActivity.getDownloadIntent(this.activity));
		// The label goes back to "download" only when the package isn't installed; otherwise the
		// button keeps its current state.
		if (!this.activity.isPackageInstalled(GameDetailActivity
				.getGamePackageName(this.activity))) {
			GameDetailActivity.getDownLoadBtn(this.activity).setText("下载");
		}
		Toast
				.makeText(GameDetailActivity.getContext(this.activity), "本地文件已删除",
						5000).show();
		GameDetailActivity.getDeleteBtn(this.activity).setVisibility(View.GONE);
		DownloadQueue.getInstance().setRunning(false);
	}
}
