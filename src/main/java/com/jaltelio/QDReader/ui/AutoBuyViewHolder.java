package com.jaltelio.QDReader.ui;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one row of AutoBuyAdapter.
 */
final class AutoBuyViewHolder
{
	TextView titleView;
	ImageView coverView;
	ImageView iconView;
	CheckBox checkBox;
	TextView authorView;

	AutoBuyViewHolder(byte unused)
	{
	}
}
