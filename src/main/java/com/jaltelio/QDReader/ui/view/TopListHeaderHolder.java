/*
 * Holds the title view of a top-list header row, tied to its channel adapter.
 */
package com.jaltelio.QDReader.ui.view;

import android.widget.TextView;

final class TopListHeaderHolder extends ChannelItemHolder
{
  TextView titleView;
  final BookstoreChannelAdapter owner;

  TopListHeaderHolder(BookstoreChannelAdapter paramBookstoreChannelAdapter)
  {
    super(paramBookstoreChannelAdapter);
    this.owner = paramBookstoreChannelAdapter;
  }
}
