package com.jaltelio.QDReader.util;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/**
 * The reader's own screen brightness: level 1..10 is set on the window, restore hands the window
 * back to the system brightness. applyWindow re-applies the attributes to the window.
 */
public final class BrightnessHelper
{
  public final void setBrightness(Activity activity, int level)
  {
    WindowManager.LayoutParams params = activity.getWindow().getAttributes();
    // level 10 is full brightness; level 1 is kept above 0, which would turn the screen off
    params.screenBrightness = Math.max(level, 1) / 10.0F;
    activity.getWindow().setAttributes(params);
  }

  public final void restoreBrightness(Activity activity)
  {
    WindowManager.LayoutParams params = activity.getWindow().getAttributes();
    params.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
    activity.getWindow().setAttributes(params);
  }

  public static void applyWindow(Window window)
  {
    window.setAttributes(window.getAttributes());
  }
}
