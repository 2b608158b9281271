package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * The month / pink ticket count spinner: entry n means n + 1 tickets.
 */
final class CategorySelectListener implements AdapterView.OnItemSelectedListener {
	final Interaction_yp view;

	CategorySelectListener(Interaction_yp view) {
		this.view = view;
	}

	public final void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
		view.pendingTickets = position + 1;
	}

	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
