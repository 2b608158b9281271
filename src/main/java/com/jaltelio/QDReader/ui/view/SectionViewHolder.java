package com.jaltelio.QDReader.ui.view;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds one section row's container and title view.
 */
final class SectionViewHolder
{
  public LinearLayout container;
  public TextView titleView;
}
