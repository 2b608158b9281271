/*
 * Holds the views of one book list row so the adapter can look them up once and reuse them. It
 * only stores references and has no behavior of its own.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;


final class BookListViewHolder
{
	/**
	 * Adapter that created this holder and owns the row it belongs to.
	 */
	final ChannelListAdapter owner;
	public LinearLayout container;
	public ImageView arrowImage;
	public ImageView coverImage;
	public TextView  nameText;
	public TextView  authorText;
	public TextView  statusText;
	public TextView  timeText;
	public TextView  priceText;
	public ImageView stateImage;
	public TextView tagText;
	public TextView countText;
	public TextView subtitleText;
	public TextView  ratingText;
	public TextView unitSaleCountView;
	public ImageView addBookView;

    BookListViewHolder(ChannelListAdapter own)
    {
      this.owner = own;
    }
}
