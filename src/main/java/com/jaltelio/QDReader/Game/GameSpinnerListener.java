/*
 * Selection listener that moves a dot page indicator to the selected position, for either a
 * QDGameViewManage or a GameDetailActivity depending on which constructor was used.
 */
package com.jaltelio.QDReader.Game;

import android.view.View;
import android.widget.AdapterView;

// Referenced classes of package com.jaltelio.QDReader.Game:
//			GameDetailActivity, QDGameViewManage

final class GameSpinnerListener implements android.widget.AdapterView.OnItemSelectedListener {
	final GameDetailActivity activity;
	final QDGameViewManage manage;

	GameSpinnerListener(GameDetailActivity activity) {
		this.activity = activity;
		this.manage = null;
	}

	GameSpinnerListener(QDGameViewManage viewManage) {
		this.manage = viewManage;
		this.activity = null;
	}

	@Override
	public final void onItemSelected(AdapterView parent, View view, int position, long view1) {
		// Only one of manage and activity is set. A non-null manage is checked first.
		if (manage != null) {
			QDGameViewManage.updateDots(position, QDGameViewManage.getDotViews(manage));
			return;
		}
		GameDetailActivity.updateDotIndicator(position, GameDetailActivity.getDotViews(activity));
	}

	@Override
	public final void onNothingSelected(AdapterView adapterview) {
	}
}
