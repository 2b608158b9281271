package com.jaltelio.QDReader.ui.view;

import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * One row of the channel page: two categories side by side.
 */
class ChannelItemHolder {
	TextView nameView;
	TextView countView;
	TextView name2View;
	TextView count2View;
	RelativeLayout leftPanel;
	RelativeLayout rightPanel;
	final BookstoreChannelAdapter adapter;

	ChannelItemHolder(BookstoreChannelAdapter adapter) {
		this.adapter = adapter;
	}
}
