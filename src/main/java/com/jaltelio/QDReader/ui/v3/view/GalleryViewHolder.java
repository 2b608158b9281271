package com.jaltelio.QDReader.ui.v3.view;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row holder of the Find gallery (find_view_gallery_item): cover, description and book name.
 */
final class GalleryViewHolder {
	ImageView cover;
	TextView infoText;
	TextView nameText;
	final FindView owner;

	GalleryViewHolder(FindView owner, byte marker) {
		this.owner = owner;
	}
}
