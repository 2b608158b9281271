package com.jaltelio.QDReader.ui.v3.view;

import android.widget.ImageView;

import com.jaltelio.QDReader.ui.widget.PredicateLayout;

/**
 * Tag of one option of the finished-books filter: its label (title), its query value (value), its
 * group "0".."3" (code), the row it sits in (group) and its selection mark (downLine).
 */
final class FilterItemTag {
	final FinishedBookFilterView owner;
	String title;
	String value;
	String code;
	PredicateLayout group;
	ImageView downLine;

	FilterItemTag(FinishedBookFilterView owner) {
		this.owner = owner;
	}
}
