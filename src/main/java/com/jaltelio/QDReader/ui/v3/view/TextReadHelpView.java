package com.jaltelio.QDReader.ui.v3.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The one-time reading help: the screen in thirds, back on the left, menu in the middle, forward
 * on the right.
 */
public final class TextReadHelpView extends LinearLayout
{
  public TextReadHelpView(Context paramContext)
  {
    super(paramContext);
    setOrientation(HORIZONTAL);
    setBackgroundColor(Color.argb(0xB0, 0, 0, 0));
    addView(zone(paramContext, "上一页"), new LayoutParams(0, -1, 1.0F));
    addView(zone(paramContext, "菜单"), new LayoutParams(0, -1, 1.0F));
    addView(zone(paramContext, "下一页"), new LayoutParams(0, -1, 1.0F));
  }

  private static TextView zone(Context paramContext, String paramString)
  {
    TextView localTextView = new TextView(paramContext);
    localTextView.setGravity(Gravity.CENTER);
    localTextView.setTextColor(Color.WHITE);
    localTextView.setText(paramString);
    return localTextView;
  }
}
