package com.jaltelio.QDReader.ui.view;

import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Plain field holder for the views of one bookstore row; callers reach the private grid view only
 * through the static getter and setter.
 */
final class BookStoreViewHolder {
	public TextView headerTextView;
	public ImageView bannerImage;
	public TextView moreTextView;
	public TextView bannerTitle;
	public TextView bannerSubtitle;
	public RelativeLayout bannerLayout;
	public RelativeLayout coverLayout;
	public GridView recommendGridView;
	public TextView loadMoreView;
	public TextView rankTextView;
	public AdView adView;
	public TextView adTextView;
	public ImageView adImage;
	public TextView titleView;
	public TextView subtitleView;

	private GridView gridView;

	/**
	 * Returns whatever grid was last stored by setGridView, or null if none was stored.
	 */
	static GridView getGridView(BookStoreViewHolder paramBookStoreViewHolder) {
		return paramBookStoreViewHolder.gridView;
	}

	static void setGridView(BookStoreViewHolder paramBookStoreViewHolder,
			GridView paramGridView) {
		paramBookStoreViewHolder.gridView = paramGridView;
	}
}
