/*
 * Draws a cover flip from the two page bitmaps held by BasePageView; the moving page is offset by
 * currentX minus startX and casts a 20 px shadow at its right edge. A touch goes through onDown
 * and then onScroll, onFling or onSingleTapUp from the gesture detector, and handleTouchEvent on
 * release chooses between completing and snapping back through finish. finish starts the Scroller
 * from currentX to a target, and computeScroll copies the scroller position into currentX until it
 * stops, which clears animating. showNext and showPrevious run the same animation without a touch.
 */
package com.jaltelio.QDReader.ui.pageflip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.widget.Scroller;

import com.jaltelio.QDReader.ui.BasePageView;

/**
 * Cover flip: turning forward, the current page slides off to the left over the next one, which
 * stays in place; turning back, the previous page slides in from the left over the current one.
 */
public final class CoverPageView extends BasePageView
{
    /**
     * startX is where the touch began and currentX where the finger or scroller is now; only their
     * difference positions the page.
     */
    float startX = 0.0F;
    float currentX = 0.0F;
    boolean animating = false;
    Scroller scroller = new Scroller(getContext());
    GradientDrawable shadowDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[] { 0x66000000, 0x00000000 });

    public CoverPageView(Context context)
    {
        super(context);
    }

    @Override
    protected final void onDraw(Canvas canvas)
    {
        canvas.drawColor(this.backgroundColor);
        float offset = this.currentX - this.startX;
        Bitmap under;
        Bitmap over;
        float x;
        if (this.isNext)
        {
            under = this.nextBitmap;
            over = this.currentBitmap;
            // Forward, the offset is negative as the finger moves left and is capped at 0, so the
            // page never moves right of its place; e.g. a drag from 600 to 400 draws it at -200.
            x = Math.min(0.0F, offset);
        }
        else
        {
            under = this.currentBitmap;
            over = this.nextBitmap;
            // Back, the previous page starts one full width to the left; e.g. width 720 and a 300
            // px drag right draws it at -420, and it reaches 0 after a full-width drag.
            x = Math.min(0.0F, offset - this.viewWidth);
        }
        if (under != null && !under.isRecycled())
        {
            canvas.drawBitmap(under, 0.0F, 0.0F, null);
        }
        if (over != null && !over.isRecycled())
        {
            canvas.drawBitmap(over, x, 0.0F, null);
            // The shadow sits just right of the moving page's right edge, darkening the page
            // underneath.
            this.shadowDrawable.setBounds((int)x + this.viewWidth, 0, (int)x + this.viewWidth + 20, this.viewHeight);
            this.shadowDrawable.draw(canvas);
        }
    }

    @Override
    public final void abortAnimation()
    {
        if (!this.scroller.isFinished())
        {
            this.scroller.abortAnimation();
        }
        this.animating = false;
    }

    @Override
    public final void setStartPoint(float x, float y)
    {
        this.startX = x;
        this.currentX = x;
    }

    /** A touch starting in the left third turns back. */
    @Override
    public final boolean isInTopHalf()
    {
        // With width 720, a touch before x 240 turns back.
        return this.startX < this.viewWidth / 3;
    }

    @Override
    public final void computeScroll()
    {
        super.computeScroll();
        if (this.scroller.computeScrollOffset())
        {
            this.currentX = this.scroller.getCurrX();
            postInvalidate();
        }
        else
        {
            this.animating = false;
        }
    }

    @Override
    public final boolean handleTouchEvent(MotionEvent event)
    {
        this.gestureDetector.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
        {
            // a tap, a fling or a drag of more than 50 px completes the flip; anything else
            // snaps back
            if (!this.tapped && !this.flinging)
            {
                // A long press also snaps back, even after a long drag.
                finish(Math.abs(event.getX() - this.startX) <= 50.0F || this.longPressed);
            }
            // The flags are cleared on every release so they do not carry over into the next
            // gesture.
            this.tapped = false;
            this.flinging = false;
            this.longPressed = false;
        }
        // touchHandled comes from finish: true after a snap-back, false once the turn is
        // completing, and false from onDown when finish did not run.
        return this.touchHandled;
    }

    /** true brings the page back to where the touch started, false completes the turn. */
    private void finish(boolean snapBack)
    {
        this.touchHandled = snapBack;
        this.animating = true;
        int target;
        if (snapBack)
        {
            target = (int)this.startX;
        }
        else if (this.isNext)
        {
            // The target lies a full width before the start; e.g. startX 600 and width 720 give
            // -120, an offset of -720 that moves the page off screen.
            target = (int)this.startX - this.viewWidth;
        }
        else
        {
            // Back, the offset reaches +width, so x = offset - width reaches 0 and the previous
            // page covers the view.
            target = (int)this.startX + this.viewWidth;
        }
        // The Scroller moves currentX from where it is now to the target over animationDuration;
        // computeScroll feeds each value back.
        this.scroller.startScroll((int)this.currentX, 0, target - (int)this.currentX, 0, this.animationDuration);
        postInvalidate();
    }

    @Override
    public final boolean isAnimating()
    {
        return this.animating;
    }

    @Override
    public final void showNext()
    {
        this.isNext = true;
        // Starting at viewWidth, finish runs currentX down to 0, an offset of -width, without any
        // touch.
        this.startX = this.viewWidth;
        this.currentX = this.viewWidth;
        finish(false);
    }

    @Override
    public final void showPrevious()
    {
        this.isNext = false;
        this.startX = 0.0F;
        this.currentX = 0.0F;
        finish(false);
    }

    @Override
    public final void resetTouch()
    {
        this.startX = 0.0F;
        this.currentX = 0.0F;
    }

    @Override
    public final boolean onDown(MotionEvent event)
    {
        // isAnimating reports true from touch down until computeScroll finds the scroller
        // finished.
        this.animating = true;
        // isInTopHalf reads startX, so setStartPoint must run before this; onScroll replaces the
        // guess once the finger moves.
        this.isNext = !isInTopHalf();
        this.currentX = event.getX();
        this.touchHandled = false;
        postInvalidate();
        return false;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent event)
    {
        this.tapped = true;
        finish(false);
        return false;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        this.currentX = e2.getX();
        // Left of the start means forward and right means back, decided again on every move.
        this.isNext = this.currentX < this.startX;
        postInvalidate();
        return false;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        if (e1 == null || e2 == null)
        {
            return false;
        }
        // Both the distance and the speed must exceed 50; otherwise flinging stays false and the
        // release decides by distance.
        if (Math.abs(e1.getX() - e2.getX()) > 50.0F && Math.abs(velocityX) > 50.0F)
        {
            this.flinging = true;
            // a fling against the direction of the turn brings the page back
            finish(velocityX < 0.0F != this.isNext);
        }
        return true;
    }

    /** 1 = the finger moved left (next page), 2 = right (previous page), 0 = not yet moved. */
    @Override
    public final int getDirection(float x, float y)
    {
        // A 20 px dead zone: with startX 300, x 285 gives 0 and x 270 gives 1.
        return this.startX - x > 20.0F ? 1 : x - this.startX > 20.0F ? 2 : 0;
    }
}
