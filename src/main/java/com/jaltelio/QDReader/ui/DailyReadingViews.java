/*
 * Groups references to the text, image and button widgets that DailyReadingActivity fills, along
 * with the activity itself. It does nothing beyond holding these fields.
 */
package com.jaltelio.QDReader.ui;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public final class DailyReadingViews
{
  final DailyReadingActivity activity;
  Button actionButton;
  TextView authorView;
  TextView chapterView;
  TextView countView;
  ImageView coverView;
  TextView dateView;
  TextView priceView;
  TextView statusView;
  TextView summaryView;
  TextView titleView;

  public DailyReadingViews(DailyReadingActivity paramDailyReadingActivity)
  {
    this.activity = paramDailyReadingActivity;
  }
}
