/*
 * Abstract View base for page-turning views: it holds the current and next page bitmaps, a
 * background bitmap and colour, the view size and a set of touch-state flags that subclasses read
 * and write while turning pages. The constructor builds a GestureDetectorCompat with this view as
 * its listener, so a subclass that feeds events to gestureDetector receives the onDown, onScroll,
 * onFling, onSingleTapUp and onLongPress callbacks declared here. The defaults ignore every
 * gesture except a long press, which only sets longPressed. Subclasses supply animation, touch
 * handling and start-point logic through the abstract methods.
 */
package com.jaltelio.QDReader.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.GestureDetectorCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.jaltelio.QDReader.textlayout.ChapterPageBase;
import com.jaltelio.QDReader.ui.v3.view.GestureCallback;

public abstract class BasePageView extends View implements GestureDetector.OnGestureListener
{
    protected ChapterPageBase chapterPage;
    /**
     * Placeholder size used until setSize is called; subclasses compute slide distances and clip
     * bounds from these two fields.
     */
    protected int viewWidth = 480;
    protected int viewHeight = 800;
    protected GestureCallback gestureCallback;
    protected Bitmap currentBitmap = null;
    protected Bitmap nextBitmap = null;
    protected Bitmap backgroundBitmap = null;
    protected GestureDetectorCompat gestureDetector;
    protected boolean longPressed = false;
    
    protected boolean flingDone = false;
    protected boolean tapped = false;
    protected boolean scrolling = false;
    protected boolean flinging = false;
    protected boolean pressed = false;
    /**
     * Value that subclass touch handling reports back to its caller; ScrollPageView overwrites it
     * each time a flip starts.
     */
    protected boolean touchHandled = true;
    protected boolean isNext = true;
    protected int backgroundColor = -5592406;
    protected int animationDuration = 500;
    protected boolean bitmapsSet = false;
    /**
     * Replaced only in setBitmaps, and only when a chapter page is set; otherwise it keeps its
     * previous array, which starts as two zeros.
     */
    protected float[] chapterPoints = new float[2];
    protected VelocityTracker velocityTracker;
    public boolean canFlip = true;
    protected float touchX = 0.0F;
    protected float touchY = 0.0F;
    public boolean locked = false;
    
    public BasePageView(Context context)
    {
        super(context);
        GestureDetectorCompat detector = new GestureDetectorCompat(context, this);
        this.gestureDetector = detector;
    }
    
    public abstract void abortAnimation();
    
    public abstract boolean isAnimating();
    
    public abstract void showNext();
    
    public abstract void showPrevious();
    
    public void setSize(int width, int height)
    {
        this.viewWidth = width;
        this.viewHeight = height;
    }
    
    public final void setGestureCallback(GestureCallback callback)
    {
        this.gestureCallback = callback;
    }
    
    public abstract int getDirection(float x, float y);
    
    /**
     * Stores both bitmaps and marks them set, then refreshes chapterPoints from the chapter page,
     * so setChapterPage must come first for the points to follow the new bitmaps.
     */
    public final void setBitmaps(Bitmap current, Bitmap next)
    {
        this.currentBitmap = current;
        this.nextBitmap = next;
        this.bitmapsSet = true;
        ChapterPageBase page = this.chapterPage;
        if (page != null)
        {
            float[] points = page.getPoints();
            this.chapterPoints = points;
        }
    }
    
    public final void setBackgroundBitmap(Bitmap bitmap)
    {
        this.backgroundBitmap = bitmap;
    }
    
    public final void setPageBackgroundColor(int color)
    {
        this.backgroundColor = color;
    }
    
    public abstract boolean isInTopHalf();
    
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        return false;
    }
    
    @Override
    public boolean onDown(MotionEvent event)
    {
        return false;
    }
    
    @Override
    public void onShowPress(MotionEvent event)
    {
    }
    
    @Override
    public boolean onSingleTapUp(MotionEvent event)
    {
        return false;
    }
    
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        return false;
    }
    
    /**
     * Only sets the flag; a subclass must clear it itself, as ScrollPageView does when the finger
     * is released.
     */
    @Override
    public void onLongPress(MotionEvent event)
    {
        this.longPressed = true;
    }
    
    public abstract void setStartPoint(float x, float y);
    
    public final void setChapterPage(ChapterPageBase page)
    {
        this.chapterPage = page;
    }
    
    public void onFlipEnd()
    {
    }
    
    public abstract void resetTouch();
    
    public abstract boolean handleTouchEvent(MotionEvent event);
    
    public final float getTouchY()
    {
        return this.touchY;
    }
    
    public final void setTouchPoint(float x, float y)
    {
        this.touchX = x;
        this.touchY = y;
    }
}
