/*
 * Confirms a game update from a dialog on the "my games" screen. A single update requests a
 * download for the selected position in the current tab. An update-all requests every entry of the
 * updates list (tab 1) and marks each holder's button waiting. Both paths set the shared
 * DownloadQueue running flag to false.
 */
package com.jaltelio.QDReader.Game;

import android.content.DialogInterface;
import android.widget.Button;

import com.jaltelio.QDReader.Game.service.DownloadQueue;

final class UpdateConfirmListener implements
		android.content.DialogInterface.OnClickListener {
	/**
	 * True when the dialog was raised for the update-all action; then button is not used.
	 */
	private final boolean updateAll;
	private final Button button;

	UpdateConfirmListener(QDMyGameViewManage m, boolean b, Button btn) {
		this.manage = m;
		this.updateAll = b;
		this.button = btn;
	}

	final QDMyGameViewManage manage;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (!this.updateAll) {
			// Single update: the current tab picks the list (0 all games, 1 updates) and only this
			// button is marked as waiting.
			QDMyGameViewManage.requestDownload(this.manage, QDMyGameViewManage
					.getSelectedPosition(this.manage), QDMyGameViewManage.getCurrentTab(this.manage));
			this.button.setText("等待中");
			DownloadQueue.getInstance().setRunning(false);
		} else {
			// Index j is passed as the position in tab 1, so holder j must correspond to item j of
			// the updates list.
			for (int j = 0; j < this.manage.updateItemHolders.size(); j++) {
				QDMyGameViewManage.requestDownload(this.manage, j, 1);
				((GameItemHolder) this.manage.updateItemHolders.get(j)).actionButton
						.setText("等待中");
				// These two calls repeat for every item; an empty holder list changes nothing.
				QDMyGameViewManage.getUpdateAllText(this.manage).setText("正在更新");
				DownloadQueue.getInstance().setRunning(false);
			}
		}
	}
}
