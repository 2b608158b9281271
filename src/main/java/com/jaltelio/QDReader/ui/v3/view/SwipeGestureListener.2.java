package com.jaltelio.QDReader.ui.v3.view;

import android.view.MotionEvent;

/**
 * Closes the directory on a left swipe; every other gesture returns false and is left unconsumed.
 */
final class SwipeGestureListener implements android.view.GestureDetector.OnGestureListener {


    SwipeGestureListener(ReaderMenu r) {
        owner = r;
    }

    final ReaderMenu owner;

    @Override
    public final boolean onDown(MotionEvent event) {
        return false;
    }

    @Override
    public final boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
        boolean flung;
        flung = false;
        // A fling with a missing start or end event is never treated as a swipe.
        if(start == null || end == null)
            return flung;
        // a fast, mostly horizontal swipe to the left
        flung = (start.getX() - end.getX() > 200F) && Math.abs(start.getY() - end.getY()) < 200F && Math.abs(velocityX) > 200F;
        // All thresholds are in pixels: x 500 to 250 with 50 of vertical drift at 800 px/s
        // qualifies; a 150-pixel swipe does not.
        if(flung)
            this.owner.activity.hideDirectory();

        return flung;
    }

    @Override
    public final void onLongPress(MotionEvent event) {

    }

    @Override
    public final boolean onScroll(MotionEvent start, MotionEvent end, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public final void onShowPress(MotionEvent event) {

    }

    @Override
    public final boolean onSingleTapUp(MotionEvent event) {
        return false;
    }

}
