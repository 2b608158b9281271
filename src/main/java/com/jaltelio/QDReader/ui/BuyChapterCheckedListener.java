/*
 * Reacts to the two switches on the chapter purchase screen. The auto-buy box stores 1 or 0 for
 * the current book through the data access layer. The update-notify box calls the activity's
 * toggle method, which is not given the new checked state.
 */
package com.jaltelio.QDReader.ui;

import android.widget.CompoundButton;

import com.jaltelio.QDReader_C128373.R;

final class BuyChapterCheckedListener implements
		android.widget.CompoundButton.OnCheckedChangeListener {
	final BuyChapterActivity buyChapterActivity;

	BuyChapterCheckedListener(BuyChapterActivity buychapteractivity) {
		buyChapterActivity = buychapteractivity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton compoundbutton,
			boolean flag) {
		if (compoundbutton.getId() == R.id.buychapter_main_autobuy)
			buyChapterActivity.getDataAccess().setAutoBuy(
					buyChapterActivity.bookId, flag ? 1 : 0);
		else if (compoundbutton.getId() == R.id.buychapter_main_updatenotify) {
			BuyChapterActivity.toggleUpdateNotify(buyChapterActivity);
		}
	}
}
