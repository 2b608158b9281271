package com.jaltelio.QDReader.ui.v3;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one cover card of the channel gallery.
 */
final class RecommendViewHolder {
	final ChannelActivity activity;
	ImageView cover;
	TextView description;
	TextView bookName;
	TextView authorName;

	private RecommendViewHolder(ChannelActivity activity) {
		this.activity = activity;
	}

	RecommendViewHolder(ChannelActivity activity, byte unused) {
		this(activity);
	}
}
