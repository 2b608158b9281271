/*
 * Toggles the selected-filter summary text of a FilterView between one line and unlimited lines
 * when its top bar is tapped. It flips the view's expanded flag and swaps the arrow icon to match.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

import com.jaltelio.QDReader_C128373.R;

final class FilterCategoryClickListener implements View.OnClickListener {
	

	final FilterView filterView;

	FilterCategoryClickListener(FilterView rankView) {
		filterView = rankView;
	}

	@Override
	public final void onClick(View v) {
		if (v.getId() == R.id.bookstore_category_top) {
			// The flag is true while the text is held to one line, which is how the constructor
			// sets it up. A tap in that state therefore unfolds the text with an up arrow, and the
			// next tap folds it back with a down arrow.
			if (filterView.expanded) {
				filterView.expanded = false;
				filterView.selectedTextView.setMaxLines(Integer.MAX_VALUE);
				filterView.selectedTextView.setPadding(filterView.activity.dpToPx(10.0F), filterView.activity.dpToPx(10.0F),
						filterView.activity.dpToPx(10.0F), filterView.activity.dpToPx(10.0F));
				filterView.extendIcon.setBackgroundDrawable(filterView.getResources().getDrawable(
						R.drawable.v3_book_review_up_arrow));
			} else {
				filterView.expanded = true;
				filterView.selectedTextView.setMaxLines(1);
				filterView.selectedTextView.setPadding(filterView.activity.dpToPx(10.0F), filterView.activity.dpToPx(10.0F),
						filterView.activity.dpToPx(10.0F), filterView.activity.dpToPx(10.0F));
				filterView.extendIcon.setBackgroundDrawable(filterView.getResources().getDrawable(
						R.drawable.v3_book_review_down_arrow));
			}
		}
	}
}
