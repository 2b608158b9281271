package com.jaltelio.QDReader.ui.v3;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one shake_list_item row (shake results and shake history).
 */
final class BookViewHolder {
	final ShakeActivity activity;
	ImageView cover;
	TextView recommendReason;
	TextView bookName;
	TextView authorName;
	TextView categoryName;
	TextView bookStatus;

	private BookViewHolder(ShakeActivity activity) {
		this.activity = activity;
	}

	BookViewHolder(ShakeActivity activity, byte unused) {
		this(activity);
	}
}
