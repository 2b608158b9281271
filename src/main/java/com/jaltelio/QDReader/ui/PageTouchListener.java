package com.jaltelio.QDReader.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

/**
 * Touches on the old reader's page: a tap in the left third or a swipe to the right turns back, a
 * tap in the right third or a swipe to the left turns forward, a tap in the middle opens the menu.
 */
final class PageTouchListener implements View.OnTouchListener
{
    final TextReadActivity activity;
    private float downX;
    private float downY;

    PageTouchListener(TextReadActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event)
    {
        if (activity.bookReader == null || activity.pageView.isAnimating())
            return true;
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            downX = event.getX();
            downY = event.getY();
        }
        else if (event.getAction() == MotionEvent.ACTION_UP)
        {
            float dx = event.getX() - downX;
            boolean swipe = Math.abs(dx) > 50.0F && Math.abs(dx) > Math.abs(event.getY() - downY);
            if (swipe ? dx < 0 : downX > activity.screenWidth * 2 / 3)
                TextReadActivity.turnPageNextAsync(activity);
            else if (swipe || downX < activity.screenWidth / 3)
                turnPagePrevious();
            else
                activity.readerController.show(activity.pageView);
        }
        return true;
    }

    /** As the back keys: the current page to front, the page before it to back, then the flip. */
    private void turnPagePrevious()
    {
        activity.pageView.resetTouch();
        activity.pageView.setStartPoint(0.9f, activity.screenHeight - 0.9f);
        activity.bookReader.setContent(activity.frontCanvas);
        try
        {
            activity.bookReader.prevPage();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return;
        }
        if (activity.bookReader.isFirstPage)
        {
            activity.toaster.show(activity, "当前已经是第一页", Toast.LENGTH_SHORT);
        }
        else
        {
            activity.bookReader.setContent(activity.backCanvas);
            activity.pageView.setBitmaps(activity.frontBitmap, activity.backBitmap);
            activity.pageView.showPrevious();
        }
    }
}
