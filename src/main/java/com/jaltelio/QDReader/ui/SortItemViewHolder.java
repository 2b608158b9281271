/*
 * Holder for one category row's name text and delete button, kept as the row view's tag by
 * SortCategoryAdapter.
 */
package com.jaltelio.QDReader.ui;

import android.widget.ImageView;
import android.widget.TextView;

final class SortItemViewHolder {
	public ImageView cancelButton;
	public TextView nameView;

	SortItemViewHolder() {
		super();
	}
}
