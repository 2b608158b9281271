/*
 * Vertical sliding page turn: the current and next page bitmaps are drawn shifted by the drag
 * distance currentY minus startY, so one page slides away while the other slides in from the
 * opposite edge. startY comes from setStartPoint, onDown and onScroll move currentY with the
 * finger and set isNext, and on release handleTouchEvent, onFling or onSingleTapUp call startFlip
 * either to finish the turn or to snap back. Every animation runs through the Scroller;
 * computeScroll copies its position into currentY and invalidates, and onDraw repaints from that
 * value, clearing animating as the offsets pass their end bounds.
 */
package com.jaltelio.QDReader.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.widget.Scroller;

public final class ScrollPageView extends BasePageView
{
    
    float startY = 0.0F;
    float currentY = 0.0F;
    boolean animating = false;
    Scroller scroller = new Scroller(getContext());
    
    public ScrollPageView(Context context)
    {
        super(context);
    }
    
    @Override
    protected final void onDraw(Canvas canvas)
    {
        canvas.drawColor(-5592406);
        Bitmap bitmap1 = this.nextBitmap;
        float offset1;
        // Dragging down, or holding still with the start in the top half, places the next page
        // above the current one; otherwise it sits below. Example with viewHeight 800, startY 100,
        // currentY 300: offset1 here is 200 - 800 = -600, and offset2 below is 200.
        if (!(this.currentY < this.startY) && (isInTopHalf() || this.currentY != this.startY))
        {
            offset1 = this.currentY - this.startY - this.viewHeight;
            if (offset1 <= 1.0F)
                this.animating = false;
        }
        else
        {
            offset1 = 0.0F - this.startY + this.currentY + this.viewHeight;
            if (offset1 >= 0.0F)
                this.animating = false;
        }
        canvas.save();
        if (bitmap1 != null && !bitmap1.isRecycled())
        {
            Paint paint = new Paint();
            paint.setDither(true);
            paint.setFilterBitmap(true);
            // A negative offset crops the top -offset rows off the bitmap and draws the rest from
            // the top of the view; a positive one draws the bitmap's top rows starting offset
            // pixels down. For offset1 = -600 the source rows from 600 to the bitmap's bottom are
            // drawn into view rows 0 to 200.
            if (offset1 < 0.0F)
            {
                Rect rect1 = new Rect(0, (int)-offset1, bitmap1.getWidth(), bitmap1.getHeight());
                Rect rect2 = new Rect(0, 0, bitmap1.getWidth(), (int)(offset1 + this.viewHeight));
                canvas.drawBitmap(bitmap1, rect1, rect2, paint);
            }
            else
            {
                Rect rect3 = new Rect(0, 0, bitmap1.getWidth(), (int)(this.viewHeight - offset1));
                Rect rect4 = new Rect(0, (int)offset1, bitmap1.getWidth(), bitmap1.getHeight());
                canvas.drawBitmap(bitmap1, rect3, rect4, paint);
            }
        }
        canvas.restore();
        Bitmap bitmap2 = this.currentBitmap;
        float offset2;
        if (!(this.currentY < this.startY) && (isInTopHalf() || this.currentY != this.startY))
        {
            offset2 = this.currentY - this.startY;
            if (offset2 <= 1 - this.viewHeight)
                this.animating = false;
        }
        else
        {
            offset2 = 0.0F - this.startY + this.currentY;
            if (offset2 >= this.viewHeight - 1)
                this.animating = false;
        }
        canvas.save();
        if (bitmap2 != null && !bitmap2.isRecycled())
        {
            Paint paint = new Paint();
            paint.setDither(true);
            paint.setFilterBitmap(true);
            if (offset2 < 0.0F)
            {
                Rect rect1 = new Rect(0, (int)-offset2, bitmap2.getWidth(), bitmap2.getHeight());
                Rect rect2 = new Rect(0, 0, bitmap2.getWidth(), (int)(offset2 + this.viewHeight));
                canvas.drawBitmap(bitmap2, rect1, rect2, paint);
            }
            else
            {
                Rect rect3 = new Rect(0, 0, bitmap2.getWidth(), (int)(this.viewHeight - offset2));
                Rect rect4 = new Rect(0, (int)offset2, bitmap2.getWidth(), bitmap2.getHeight());
                canvas.drawBitmap(bitmap2, rect3, rect4, paint);
            }
        }
        canvas.restore();
    }
    
    @Override
    public final void abortAnimation()
    {
        // Stopping the scroller leaves currentY at the last value computeScroll copied, so the
        // pages stay where they are.
        boolean flag = this.scroller.isFinished();
        if (!flag)
            this.scroller.abortAnimation();
        this.animating = false;
    }
    
    @Override
    public final void setStartPoint(float x, float y)
    {
        this.startY = y;
    }
    
    @Override
    public final boolean isInTopHalf()
    {
        // Integer division: for viewHeight 801 the boundary is 400, so a startY of 400.5 counts as
        // the bottom half.
        return this.startY < this.viewHeight / 2;
    }
    
    @Override
    public final void computeScroll()
    {
        super.computeScroll();
        // Called by the framework while drawing; computeScrollOffset stays true while the scroll
        // runs, and postInvalidate keeps frames coming until it ends.
        boolean bool = this.scroller.computeScrollOffset();
        if (bool)
        {
            this.currentY = this.scroller.getCurrY();
            postInvalidate();
        }
    }
    
    @Override
    public final boolean handleTouchEvent(MotionEvent event)
    {
        // The detector runs first so onDown, onScroll, onFling, onSingleTapUp and onLongPress have
        // already set tapped, flinging and longPressed before the release below is examined.
        this.gestureDetector.onTouchEvent(event);
        if (this.velocityTracker == null)
        {
            this.velocityTracker = VelocityTracker.obtain();
        }
        this.velocityTracker.addMovement(event);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
        {
            // On release, flip by velocity unless a tap, fling or long press already handled the gesture
            if (!this.tapped && !this.flinging && !this.longPressed && Math.abs(event.getY() - this.startY) > 50.0F)
            {
                VelocityTracker tracker = this.velocityTracker;
                // Velocity in pixels per second, capped at 50; past the 10 threshold an upward
                // release calls startFlip(!isNext) and a downward one startFlip(isNext).
                tracker.computeCurrentVelocity(1000, 50.0F);
                float yVelocity = tracker.getYVelocity();
                float xVelocity = tracker.getXVelocity();
                this.velocityTracker.recycle();
                this.velocityTracker = null;
                if (Math.abs(yVelocity) > 10.0F || Math.abs(xVelocity) > 10.0F)
                {
                    this.flinging = false;
                    if (yVelocity < -10.0F)
                    {
                        this.flinging = true;
                        if (!this.isNext)
                            startFlip(true);
                        else
                            startFlip(false);
                    }
                    else if (yVelocity > 10.0F)
                    {
                        if (this.isNext)
                        {
                            this.flinging = true;
                            startFlip(true);
                        }
                        else
                        {
                            this.flinging = true;
                            startFlip(false);
                        }
                    }
                }
            }
            // Any release not consumed by a tap or fling, including a short or slow drag or a long
            // press, ends with startFlip(true), which returns the pages to startY.
            if (!this.tapped && !this.flinging)
            {
                startFlip(true);
            }
            // Clearing the flags readies the next gesture; touchHandled keeps whatever the last
            // startFlip set, or false from onDown if none ran.
            this.tapped = false;
            this.flinging = false;
            this.longPressed = false;
        }
        return this.touchHandled;
    }
    
    private void startSlide(int duration)
    {
        // Top half slides currentY to startY + viewHeight, otherwise to startY - viewHeight + 1.
        // showNext from 0 with viewHeight 800 ends at 800, giving offset1 0, so the next page
        // fills the view and the current one is pushed off the bottom.
        boolean bool = isInTopHalf();
        if (bool)
        {
            int distance = this.viewHeight - (int)this.currentY + (int)this.startY;
            this.scroller.startScroll(0, (int)this.currentY, 0, distance, duration);
        }
        else
        {
            int distance = 0 - (int)this.currentY + (int)this.startY - this.viewHeight + 1;
            this.scroller.startScroll(0, (int)this.currentY, 0, distance, duration);
        }
        postInvalidate();
    }
    
    @Override
    public final boolean isAnimating()
    {
        return this.animating;
    }
    
    @Override
    public final void showPrevious()
    {
        // Starting both at viewHeight puts the start in the bottom half, so for viewHeight 800
        // startSlide runs currentY from 800 to 1; the current page slides up and the next rises
        // from below.
        float f = this.viewHeight;
        this.startY = f;
        this.currentY = f;
        int i = this.animationDuration;
        startSlide(i);
        postInvalidate();
    }
    
    @Override
    public final void showNext()
    {
        this.startY = 0.0F;
        this.currentY = 0.0F;
        int i = this.animationDuration;
        startSlide(i);
        postInvalidate();
    }
    
    @Override
    public final void resetTouch()
    {
        this.startY = 0.0F;
        this.currentY = 0.0F;
    }
    
    private void startFlip(boolean handled)
    {
        // handled true always animates currentY back to startY, a snap back; false completes the
        // turn to startY - viewHeight when isNext, or startY + viewHeight otherwise. Example:
        // isNext, startY 600, currentY 400, viewHeight 800 gives distance 600 - 400 - 800 = -1000,
        // ending at -600.
        this.touchHandled = handled;
        if (this.isNext)
        {
            if (!handled)
            {
                int distance = (int)this.startY - (int)this.currentY - this.viewHeight;
                this.scroller.startScroll(0, (int)this.currentY, 0, distance, this.animationDuration);
            }
            else
            {
                int start = (int)this.currentY;
                int negatedStart = -(int)this.currentY;
                this.scroller.startScroll(0, start, 0, (int)this.startY + negatedStart, this.animationDuration);
            }
        }
        else if (!handled)
        {
            int distance = this.viewHeight - ((int)this.currentY - (int)this.startY);
            this.scroller.startScroll(0, (int)this.currentY, 0, distance, this.animationDuration);
        }
        else
        {
            int distance = (int)this.startY - (int)this.currentY;
            this.scroller.startScroll(0, (int)this.currentY, 0, distance, this.animationDuration);
        }
        postInvalidate();
    }
    
    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        boolean result = true;
        this.flinging = false;
        if (e1 != null && e2 != null)
        {
            // Flings shorter than 50 pixels vertically are ignored; the direction mapping matches
            // the release path in handleTouchEvent, and setting flinging keeps that path from
            // starting a second flip.
            if (Math.abs(e1.getY() - e2.getY()) > 50.0F)
            {
                if (velocityY < -50.0F)
                {
                    this.flinging = true;
                    if (!this.isNext)
                        startFlip(true);
                    else
                        startFlip(false);
                }
                else if (velocityY > 50.0F)
                {
                    if (this.isNext)
                    {
                        this.flinging = true;
                        startFlip(true);
                    }
                    else
                    {
                        this.flinging = true;
                        startFlip(false);
                    }
                }
            }
            this.flingDone = false;
        }
        else
        {
            result = false;
        }
        return result;
    }
    
    @Override
    public final boolean onDown(MotionEvent event)
    {
        // isNext follows the half in which the start point lies, not where the finger goes down;
        // onScroll later overrides it by drag direction.
        this.animating = true;
        if (isInTopHalf())
            this.isNext = false;
        else
            this.isNext = true;
        this.currentY = event.getY();
        this.touchHandled = false;
        postInvalidate();
        return false;
    }
    
    @Override
    public final boolean onSingleTapUp(MotionEvent event)
    {
        // A tap completes the turn in the direction onDown chose, and tapped keeps the release
        // path from snapping back.
        this.tapped = true;
        startFlip(false);
        return false;
    }
    
    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        this.currentY = e2.getY();
        // A drag up or no movement means next; a drag down means previous.
        if (this.currentY > this.startY)
            this.isNext = false;
        else
            this.isNext = true;
        postInvalidate();
        return false;
    }
    
    @Override
    public final int getDirection(float x, float y)
    {
        // Returns 1 when y is more than 20 pixels above startY, 2 when more than 20 below, else 0;
        // with startY 400, y 370 gives 1 and y 415 gives 0.
        return this.startY - y > 20.0F ? 1 : y - this.startY > 20.0F ? 2 : 0;
    }
}
