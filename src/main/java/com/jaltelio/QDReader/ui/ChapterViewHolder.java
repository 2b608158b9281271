/*
 * Plain holder for the widgets of one chapter row: several text views, a checkbox and the row
 * layout, all package-visible and set by whoever creates it.
 */
package com.jaltelio.QDReader.ui;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ChapterViewHolder {
	TextView updateTimeView;
	TextView groupView;
	LinearLayout itemLayout;
	TextView downloadView;
	TextView nameView;
	CheckBox checkBox;
	TextView priceView;
	TextView priceTypeView;

	ChapterViewHolder() {
		super();
	}
}
