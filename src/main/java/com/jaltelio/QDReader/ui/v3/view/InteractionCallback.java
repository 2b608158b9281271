package com.jaltelio.QDReader.ui.v3.view;

import org.json.JSONObject;

/**
 * What the interaction panel's tabs may ask of it: its config answer, a reload, and sending votes.
 */
public final class InteractionCallback {
	final InteractionPanel panel;

	InteractionCallback(InteractionPanel panel) {
		this.panel = panel;
	}

	/** The panel's config answer (GetInteraction.ashx): tickets and enabled tabs. */
	public final JSONObject getResponseJson() {
		return this.panel.configJson;
	}

	public final void reload() {
		this.panel.startLoading();
	}

	/** Sends count votes of this kind ("tj" recommend, "yp" month / pink tickets). */
	public final void sendVote(String kind, int ticketType, int count, String message) {
		this.panel.updateData(kind, ticketType, message, 0, 0, 0, "", count, this.panel.ticketFlag);
	}

	/** Month / pink tickets: asks first (unless auto voting is on), then sends count of them. */
	public final void voteTickets(int ticketType, int count, String message, String autoLabel) {
		this.panel.ticketNum = count;
		this.panel.showMonthTicketDialog(ticketType, message, autoLabel);
	}
}
