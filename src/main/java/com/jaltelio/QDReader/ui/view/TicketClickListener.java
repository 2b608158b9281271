package com.jaltelio.QDReader.ui.view;

import android.view.View;

import com.jaltelio.QDReader_C128373.R;

/**
 * The recommend tab's vote button: the chosen number of recommend tickets (spinner entry n gives
 * n + 1) go to the book.
 */
final class TicketClickListener implements View.OnClickListener {
	final Interaction_tj view;

	TicketClickListener(Interaction_tj view) {
		this.view = view;
	}

	public final void onClick(View v) {
		if (v.getId() == R.id.interaction_tj_btn)
			view.content.sendVote("tj", 0, view.categoryView.getSelectedItemPosition() + 1, "");
	}
}
