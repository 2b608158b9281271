package com.jaltelio.QDReader.ui.v3.view;

import android.view.MotionEvent;

/**
 * What a page view hands a touch to before acting on it itself; true consumes the touch.
 */
public interface GestureCallback
{
  boolean onTouchEvent(MotionEvent paramMotionEvent);
}
