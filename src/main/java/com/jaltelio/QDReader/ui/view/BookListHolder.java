/*
 * Holds references to the text and layout views of one book-list row, so the adapter can fill a
 * reused row without looking up its views again.
 */
package com.jaltelio.QDReader.ui.view;

import android.widget.RelativeLayout;
import android.widget.TextView;

final class BookListHolder extends ChannelItemHolder
{
  public TextView authorView;
  public TextView coverView;
  public RelativeLayout indexView;
  public TextView nameView;
  public RelativeLayout timeView;
  public TextView titleView;
  /**
   * Adapter passed to the constructor; the same reference is also handed to the superclass
   * constructor.
   */
  final BookstoreChannelAdapter owner;

  BookListHolder(BookstoreChannelAdapter paramBookstoreChannelAdapter)
  {
    super(paramBookstoreChannelAdapter);
    this.owner = paramBookstoreChannelAdapter;
  }
}
