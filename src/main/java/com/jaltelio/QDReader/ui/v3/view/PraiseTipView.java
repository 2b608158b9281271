package com.jaltelio.QDReader.ui.v3.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The one-time praise help: a gesture drawn on a chapter page praises the chapter.
 */
final class PraiseTipView extends LinearLayout
{
  TextView tipText;

  PraiseTipView(Context paramContext)
  {
    super(paramContext);
    setGravity(Gravity.CENTER);
    setBackgroundColor(Color.argb(0xB0, 0, 0, 0));
    this.tipText = new TextView(paramContext);
    this.tipText.setTextColor(Color.WHITE);
    this.tipText.setText("在章节页上画出手势，即可为本章点赞");
    addView(this.tipText);
  }
}
