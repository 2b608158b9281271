package com.jaltelio.QDReader.ui.v3;

import android.widget.TextView;

/**
 * The group title row of the channel list.
 */
final class TitleHolder {
	final ChannelListAdapter adapter;
	TextView titleText;

	TitleHolder(ChannelListAdapter adapter) {
		this.adapter = adapter;
	}
}
