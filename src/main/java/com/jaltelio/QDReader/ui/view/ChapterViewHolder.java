/*
 * Caches one chapter row's child views, kept as the row's tag for reuse.
 */
package com.jaltelio.QDReader.ui.view;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ChapterViewHolder
{
	CheckBox checkBox;
	LinearLayout itemLayout;
	TextView downloadView;
	TextView groupView;
	TextView nameView;
	TextView timeView;
}
