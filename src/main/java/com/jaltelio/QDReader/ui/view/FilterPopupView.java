/*
 * Builds one PredicateLayout row of options for each filter group. Each option is tagged with its
 * group number, value and name, taken from parallel string arrays. One onClick serves both the
 * options and the three buttons. An option writes its value and name straight into the
 * FilterView's fields and sets needsRefresh. Reset writes fixed defaults. Each button closes
 * through filterView.dismissPopup, which decides from needsRefresh whether to reload.
 */
package com.jaltelio.QDReader.ui.view;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.v3.FilterActivity;
import com.jaltelio.QDReader.ui.widget.LabelLayoutParams;
import com.jaltelio.QDReader.ui.widget.PredicateLayout;
import com.jaltelio.QDReader_C128373.R;

/**
 * The filter popup of FilterView: one row of options each for order, channel and word count
 * (R.array filter_complete_pop_*). A tap sets the FilterView's value and name; OK and reset close
 * the popup with a reload (needsRefresh), cancel closes it without one.
 */
public final class FilterPopupView extends LinearLayout implements View.OnClickListener {
	final FilterView filterView;
	final FilterActivity activity;
	/** The filter changed since the popup opened: FilterView.dismissPopup reloads the list. */
	public boolean needsRefresh;

	public FilterPopupView(FilterActivity activity, FilterView filterView) {
		super(activity);
		this.activity = activity;
		this.filterView = filterView;
		LayoutInflater inflater = LayoutInflater.from(activity);
		LinearLayout popView = (LinearLayout) inflater.inflate(R.layout.complete_filter_pop, null);
		addView(popView, new LinearLayout.LayoutParams(-1, -1));
		LinearLayout container = (LinearLayout) popView.findViewById(R.id.fifterContainer);
		// Group numbers 0, 1 and 2 become the first tag entry and choose which FilterView fields
		// onClick writes.
		addGroup(inflater, container, 0, R.array.filter_complete_pop_order_name, R.array.filter_complete_pop_order_value);
		addGroup(inflater, container, 1, R.array.filter_complete_pop_category_name, R.array.filter_complete_pop_category_value);
		addGroup(inflater, container, 2, R.array.filter_complete_pop_count_name, R.array.filter_complete_pop_count_value);
		popView.findViewById(R.id.filterview_ok_btn).setOnClickListener(this);
		popView.findViewById(R.id.filterview_reset_btn).setOnClickListener(this);
		popView.findViewById(R.id.filterview_cancel_btn).setOnClickListener(this);
	}

	private void addGroup(LayoutInflater inflater, LinearLayout container, int group, int namesId, int valuesId) {
		// Names and values pair by index, so the values array must be at least as long as the
		// names array.
		String[] names = getResources().getStringArray(namesId);
		String[] values = getResources().getStringArray(valuesId);
		PredicateLayout row = new PredicateLayout(this.activity);
		for (int i = 0; i < names.length; i++) {
			TextView option = (TextView) inflater.inflate(R.layout.filter_view_pop_text_item, null);
			option.setText(names[i]);
			option.setTextColor(Color.GRAY);
			// Tag layout: {group as a string, value, displayed name}.
			option.setTag(new String[] { String.valueOf(group), values[i], names[i] });
			option.setOnClickListener(this);
			row.addView(option, new LabelLayoutParams(10, 6));
		}
		container.addView(row, new LinearLayout.LayoutParams(-1, -2));
	}

	public final void onClick(View view) {
		// Button ids are checked before tags, so a tap on a button never reaches the option
		// branch.
		int id = view.getId();
		// OK leaves needsRefresh as it is, so the list reloads only if an option or reset set it.
		if (id == R.id.filterview_ok_btn) {
			this.filterView.dismissPopup();
		} else if (id == R.id.filterview_reset_btn) {
			// Reset puts fixed default values back with empty names and always asks for a reload.
			this.filterView.order = "6";
			this.filterView.orderName = "";
			this.filterView.channelIdValue = "-1";
			this.filterView.categoryName = "";
			this.filterView.sizeValue = "-1";
			this.filterView.sizeName = "";
			this.needsRefresh = true;
			this.filterView.dismissPopup();
		} else if (id == R.id.filterview_cancel_btn) {
			// Cancel only drops the reload; values already written by option taps stay in the
			// FilterView.
			this.needsRefresh = false;
			this.filterView.dismissPopup();
		} else if (view.getTag() instanceof String[]) {
			String[] option = (String[]) view.getTag();
			// "0" is the order group, "1" the channel group, and any other group the word-count
			// group.
			if (option[0].equals("0")) {
				this.filterView.order = option[1];
				this.filterView.orderName = option[2];
			} else if (option[0].equals("1")) {
				this.filterView.channelIdValue = option[1];
				this.filterView.categoryName = option[2];
			} else {
				this.filterView.sizeValue = option[1];
				this.filterView.sizeName = option[2];
			}
			((TextView) view).setTextColor(Color.RED);
			this.needsRefresh = true;
		}
	}
}
