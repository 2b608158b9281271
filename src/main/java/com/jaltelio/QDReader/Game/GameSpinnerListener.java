package com.jaltelio.QDReader.Game;

import android.view.View;
import android.widget.AdapterView;

// Referenced classes of package com.jaltelio.QDReader.Game:
//			GameDetailActivity

final class GameSpinnerListener implements android.widget.AdapterView.OnItemSelectedListener {
	final GameDetailActivity activity;

	GameSpinnerListener(GameDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(AdapterView parent, View view, int position, long view1) {
		// Moves the dot indicator to the selected page index.
		GameDetailActivity.updateDotIndicator(position, GameDetailActivity.getDotViews(activity));
	}

	/**
	 * Nothing selected leaves the indicator where it was.
	 */
	@Override
	public final void onNothingSelected(AdapterView adapterview) {
	}
}
