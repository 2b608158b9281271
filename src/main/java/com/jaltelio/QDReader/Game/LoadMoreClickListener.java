/*
 * Footer click listener that starts fetching the next page of games.
 */
package com.jaltelio.QDReader.Game;

import android.view.View;

// Referenced classes of package com.jaltelio.QDReader.Game:
//			GameMoreActivity

final class LoadMoreClickListener implements View.OnClickListener {
	final GameMoreActivity activity;

	LoadMoreClickListener(GameMoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// The footer label also acts as a guard: switching it to the loading text before the fetch
		// stops repeat taps from starting a second request.
		if (GameMoreActivity.getFooterText(activity).getText().toString().equals("点击加载更多")) {
			GameMoreActivity.getFooterText(activity).setText("加载中...");
			GameMoreActivity.fetchGameList(activity);
		}
	}
}
