/*
 * Click listener for a list tab header that opens GameMoreActivity and logs a more-game event
 * through the host activity.
 */
package com.jaltelio.QDReader.Game;

import android.view.View;

// Referenced classes of package com.jaltelio.QDReader.Game:
//			GameListAdapter

final class TabClickListener implements View.OnClickListener {
	private final int tabIndex;
	final GameListAdapter adapter;

	TabClickListener(GameListAdapter adapter, int tabIndex) {
		this.adapter = adapter;
		this.tabIndex = tabIndex;
	}

	@Override
	public final void onClick(View v) {
		// Tabs 0 and 1 open the same screen with the same arguments, and any other index opens
		// nothing. The log below is sent for every index, and the context must be a
		// GameBaseActivity for its cast.
		if (this.tabIndex == 0) {
			// to game more activity with key "rank"
			GameListAdapter.getViewManager(adapter).startGameActivity(QDGameViewManage.getManageContext(GameListAdapter.getViewManager(adapter)), GameMoreActivity.class, "0", "rank");
		} else if (tabIndex == 1) {
			// to game more activity with key "rank"
			GameListAdapter.getViewManager(adapter).startGameActivity(QDGameViewManage.getManageContext(GameListAdapter.getViewManager(adapter)), GameMoreActivity.class, "0", "rank");
		}
		((GameBaseActivity) QDGameViewManage.getManageContext(GameListAdapter.getViewManager(adapter))).sendGameVoteLog(
				"", "", "", "GameIndex", "GameIndex", "http://games.reader.example/GameArea/GetGameList.ashx", "MoreGame", "");
	}
}
