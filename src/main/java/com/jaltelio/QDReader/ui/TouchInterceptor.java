/*
 * Closes the help popup only on finger-up, so the whole gesture is absorbed before it goes.
 */
package com.jaltelio.QDReader.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Any touch on the help popup closes it.
 */
final class TouchInterceptor implements View.OnTouchListener
{
    final TextReadActivity activity;

    TouchInterceptor(TextReadActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_UP && activity.popupWindow != null)
            activity.popupWindow.dismiss();
        // Returning true consumes every event, so no touch reaches the page under the popup.
        return true;
    }
}
