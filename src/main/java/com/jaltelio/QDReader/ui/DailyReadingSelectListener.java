/*
 * Watches selection in the daily reading list and shows a toast saying it cannot scroll further
 * when the selected position is outside the list or is its last entry.
 */
package com.jaltelio.QDReader.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

final class DailyReadingSelectListener implements
		android.widget.AdapterView.OnItemSelectedListener {
	final DailyReadingActivity dailyReadingActivity;

	DailyReadingSelectListener(DailyReadingActivity dailyreadingactivity) {
		dailyReadingActivity = dailyreadingactivity;
	}

	@Override
	public final void onItemSelected(AdapterView adapterview, View view, int i,
			long l) {
		// With five readings, the toast appears for position 4 and above, or below 0.
		if (i < 0 || i >= dailyReadingActivity.dailyReadings.length() - 1)
			Toast.makeText(dailyReadingActivity, "不可以再滑动了！", 2000).show();
	}

	@Override
	public final void onNothingSelected(AdapterView adapterview) {
		String s = String.valueOf("onNothingSelected");
	}
}
