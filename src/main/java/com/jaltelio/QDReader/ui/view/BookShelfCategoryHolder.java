package com.jaltelio.QDReader.ui.view;

import android.widget.TextView;

/** Views of one drawer row (BookShelfCategoryAdapter). */
final class BookShelfCategoryHolder
{
	TextView nameView;
	TextView countView;
	TextView titleView;
}
