package com.jaltelio.QDReader.ui.view;

import android.view.View;

import com.jaltelio.QDReader_C128373.R;

/**
 * The month / pink ticket tab's vote button: the chosen number of tickets go to the book with the
 * message typed in the box (asking first unless auto voting is on).
 */
final class TicketActionListener implements View.OnClickListener {
	final Interaction_yp view;

	TicketActionListener(Interaction_yp view) {
		this.view = view;
	}

	public final void onClick(View v) {
		if (v.getId() == R.id.interaction_yp_btn && view.availableTickets > 0)
			view.content.voteTickets(view.ticketType, Math.max(1, view.pendingTickets), view.editText.getText().toString(), "");
	}
}
