/*
 * Draws a vertical page turn in which two page bitmaps slide together, a view height apart, over a
 * cached background, with a bottom bitmap laid on top when readView.isNight is 0. Touches pass
 * through handleTouchEvent to the gesture callbacks. onDown marks a drag, onScroll moves touchY,
 * and onFling or showNext/showPrevious start the Scroller, whose position computeScroll copies
 * back into touchY. When a drag, fling or key scroll ends, both page offsets (less shadowOffset)
 * go to chapterPage.scroll, its result is kept as savedOffset, and the offsets return to zero.
 * updatePageSize must run before sizes are used, and the context must be a TextReadActivity.
 */
package com.jaltelio.QDReader.ui.pageflip;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.widget.Scroller;

import com.jaltelio.QDReader.ui.BasePageView;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;

public final class VerticalFlipPageView extends BasePageView
{

    public VerticalFlipPageView(Context context)
    {
        super(context);
        // Equal start and touch positions mean no drag offset; shadowOffset shifts both pages 20
        // px down, and animationDuration gives flings 2000 ms against 500 ms for key scrolls.
        startY = 0.0F;
        touchY = 0.0F;
        shadowOffset = 20F;
        scrolling = false;
        dragging = false;
        pendingAnimationEnd = false;
        scroller = new Scroller(getContext());
        this.context = context;
        animationDuration = 2000;
    }

    public final void setPageBackground(Bitmap bitmap)
    {
        cachedBitmap = bitmap;
    }

    public final void updatePageSize()
    {
        // Until this runs, readerSize and pageSize stay 0, so clampOffset allows no travel and
        // showPrevious scrolls zero pixels.
        readerSize = ((TextReadActivity)context).readView.screenHeight;
        pageSize = viewHeight;
    }

    @Override
    protected final void onDraw(Canvas canvas)
    {
        // After a turn back, both pages are drawn shifted up by the offset that chapterPage.scroll
        // last returned.
        if(turnedBack)
        {
            baseOffset = savedOffset;
            turnedBack = false;
        }
        // Layers are painted back to front: grey fill, cached background, the page turned to, the
        // page shown at the start, then the day-mode overlay.
        canvas.drawColor(0xffaaaaaa);
        canvas.save();
        if(cachedBitmap != null && !cachedBitmap.isRecycled())
            canvas.drawBitmap(cachedBitmap, 0.0F, 0.0F, null);
        canvas.restore();
        // The page turned to (setBitmaps' second) sits a view height away; the page shown when the
        // turn began (its first) follows the finger.
        Bitmap bitmap = nextBitmap;
        float f;
        float f1;
        float f4;
        // This reduces to touchY > startY, because isInTopHalf() is false whenever touchY >=
        // startY. Equal positions take the else branch.
        if(!(touchY < startY) && (isInTopHalf() || touchY != startY))
        {
            // Example: viewHeight 1000 and a 300 px drag down give f = -700, so the page turned to
            // sits 700 px above the top. Within 1 px of rest, the scroll counts as over.
            f = touchY - startY - viewHeight;
            if(f >= -1F)
                scrolling = false;
        } else
        {
            f = 0.0F - startY + touchY + viewHeight;
            if(f <= 1.0F)
                scrolling = false;
        }
        f1 = f - baseOffset;
        // Subtracting shadowOffset again before chapterPage.scroll recovers f1.
        currentOffset = f1 + shadowOffset;
        canvas.save();
        if(bitmap != null && !bitmap.isRecycled())
            canvas.drawBitmap(bitmap, 0.0F, currentOffset, null);
        canvas.restore();
        Bitmap bitmap1 = currentBitmap;
        float f2;
        // Same test as above, but this page moves by the raw drag: a 300 px drag down gives f2 =
        // 300 and, with baseOffset 0, a lastOffset of 320.
        if(!(touchY < startY) && (isInTopHalf() || touchY != startY))
        {
            f2 = touchY - startY;
            if(f2 >= pageSize - 1)
                scrolling = false;
        } else
        {
            f2 = 0.0F - startY + touchY;
            if(f2 <= 1 - pageSize)
                scrolling = false;
        }
        float f3;
        // With followTouch false this page stays at the top and only the page turned to slides
        // over it.
        if(followTouch)
            f3 = f2;
        else
            f3 = 0.0F;
        f4 = f3 - baseOffset;
        lastOffset = f4 + shadowOffset;
        canvas.save();
        if(bitmap1 != null && !bitmap1.isRecycled())
            canvas.drawBitmap(bitmap1, 0.0F, lastOffset, null);
        canvas.restore();
        canvas.save();
        if(backgroundBitmap != null && !backgroundBitmap.isRecycled() && ((TextReadActivity)context).readView.isNight == 0)
        {
            // The overlay's bottom edge meets the display's height, and the background's top
            // strip, shadowOffset tall, is repainted over the shifted pages.
            int i = ((Activity)context).getWindowManager().getDefaultDisplay().getHeight();
            canvas.drawBitmap(backgroundBitmap, 0.0F, i - backgroundBitmap.getHeight(), null);
            if(cachedBitmap != null && !cachedBitmap.isRecycled())
                canvas.drawBitmap(cachedBitmap, new Rect(0, 0, viewWidth, (int)shadowOffset), new Rect(0, 0, viewWidth, (int)shadowOffset), null);
        }
        canvas.restore();
        // Once computeScroll sets pendingAnimationEnd, the hand-off happens at the first draw with
        // the finger up and no scroll running; clearing the flag first makes it happen once.
        if(!pressed && !scrolling && !dragging && pendingAnimationEnd)
        {
            pendingAnimationEnd = false;
            if(scrollEnabled)
            {
                float j = lastOffset - shadowOffset;
                float k = currentOffset - shadowOffset;
                // The shown page's offset goes first and the turned-to page's second, the same
                // order used in handleTouchEvent and onFlipEnd.
                savedOffset = chapterPage.scroll(j, k);
            }
            currentOffset = 0.0F;
            lastOffset = 0.0F;
        }
    }

    @Override
    public final void abortAnimation()
    {
        if(!scroller.isFinished())
            scroller.abortAnimation();
        scrolling = false;
    }

    @Override
    public final void setStartPoint(float x, float y)
    {
        startY = y;
        touchY = startY;
    }

    @Override
    public final boolean isInTopHalf()
    {
        // True only while the touch is above its start; onDown uses it to set isNext.
        return startY > touchY;
    }

    private void startPageAnimation(boolean animateUp )
    {
        // startScroll takes a distance, so each branch computes how far touchY must move, and
        // clampOffset caps it by fling speed. Dragged up (isNext) with animateUp false, the target
        // is startY - pageSize + baseOffset - shadowOffset, carrying the turn on upward; animateUp
        // true returns touchY to startY.
        forward = animateUp;
        short dx = 0;
        int endY;
        if(isNext)
            if(!animateUp)
            {
                endY = clampOffset((int)(startY - touchY - pageSize + baseOffset - shadowOffset));
                scroller.startScroll(dx, (int)touchY, 0, endY, animationDuration);
            } else
            {
                endY = clampOffset((int)(-touchY + startY));
                scroller.startScroll(dx, (int)touchY, 0, endY, animationDuration);
            }
        else
        if(!animateUp)
        {
            // Dragged down, this target is startY + pageSize - baseOffset - shadowOffset, carrying
            // the page on downward; the other branch returns touchY to startY.
            endY = clampOffset((int)(pageSize - touchY + startY - baseOffset - shadowOffset));
            scroller.startScroll(dx, (int)touchY, 0, endY, animationDuration);
        } else
        {
            endY = clampOffset((int)(startY - touchY));
            scroller.startScroll(dx, (int)touchY, 0, endY, animationDuration);
        }
    }

    @Override
    public final void computeScroll()
    {
        super.computeScroll();
        // Each frame copies the Scroller's y into touchY and redraws, so onDraw treats the scroll
        // like a moving finger.
        if(scroller.computeScrollOffset())
        {
            int k = scroller.getCurrY();
            scrolling = true;
            touchY = k;
            invalidate();
        } else
        if(!pressed && dragging)
        {
            // With the scroll finished and the finger up, the hand-off is left to onDraw through
            // pendingAnimationEnd.
            dragging = false;
            scrolling = false;
            pendingAnimationEnd = true;
        }
    }

    @Override
    public final boolean handleTouchEvent(MotionEvent event)
    {
        // The detector runs first, so onFling and onSingleTapUp have set flinging and tapped
        // before the release is checked.
        gestureDetector.onTouchEvent(event);
        // 1 and 3 are MotionEvent.ACTION_UP and ACTION_CANCEL.
        if(event.getAction() == 1 || event.getAction() == 3)
        {
            pressed = false;
            // A plain drag hands on its offsets at once; a fling leaves them to its running
            // scroll, which hands them on when it ends.
            if(tapped || flinging)
                flinging = false;
            else
            {
                pendingAnimationEnd = false;
                dragging = false;
                if(scrollEnabled)
                {
                    float i = lastOffset - shadowOffset;
                    float j = currentOffset - shadowOffset;
                    savedOffset = chapterPage.scroll(i, j);
                }
                currentOffset = 0.0F;
                scrolling = false;
                lastOffset = 0.0F;
            }
            if(tapped)
            {
                dragging = false;
                scrolling = false;
                pendingAnimationEnd = false;
                if(scrollEnabled)
                {
                    float k = lastOffset - shadowOffset;
                    float l = currentOffset - shadowOffset;
                    savedOffset = chapterPage.scroll(k, l);
                }
                currentOffset = 0.0F;
                lastOffset = 0.0F;
            }
            flingVelocity = 0.0F;
            tapped = false;
            flinging = false;
        }
        return false;
    }

    @Override
    public final void onFlipEnd()
    {
        abortAnimation();
        // Only a scroll still running (a released drag's fling or a key's scroll) has offsets to
        // hand on. With the finger down (a turn just set up) or at rest they are those of the
        // resting draw.
        if(pressed || !dragging && !pendingAnimationEnd)
            return;
        dragging = false;
        scrolling = false;
        pendingAnimationEnd = false;
        float i = currentOffset - shadowOffset;
        float j = lastOffset - shadowOffset;
        savedOffset = chapterPage.scroll(j, i);
        currentOffset = 0.0F;
        lastOffset = 0.0F;
    }

    private void startAnimation(boolean back)
    {
        short dx=0;
        int i1;
        // a key's scroll of one screen is handed on at its end, as a fling's is
        dragging = true;
        if(back)
        {
            // From showPrevious (startY = touchY = 0) touchY scrolls from 0 to readerSize, moving
            // the pages down one screen.
            i1 = (readerSize - (int)touchY) + (int)startY;
            scroller.startScroll(dx, (int)touchY, 0, i1, 500);
        } else
        {
            // The scroll ends with touchY at startY - readerSize + 1.
            int j = dx - (int)touchY;
            // From showNext (startY = touchY = viewHeight) the distance is 1 - readerSize; if
            // readerSize equals viewHeight, f ends at 1, which meets onDraw's f <= 1 stop test.
            int k = j + (int)startY;
            int l = k - readerSize;
            i1 = l + 1;
            scroller.startScroll(dx, (int)touchY, 0, i1, 500);
        }
    }

    @Override
    public final boolean isAnimating()
    {
        return scrolling;
    }

    @Override
    public final void showNext()
    {
        startY = viewHeight;
        touchY = viewHeight;
        startAnimation(false);
        postInvalidate();
    }

    @Override
    public final void showPrevious()
    {
        startY = 0.0F;
        touchY = 0.0F;
        startAnimation(true);
        postInvalidate();
    }

    @Override
    public final void resetTouch()
    {
        startY = 0.0F;
        touchY = 0.0F;
    }

    @Override
    public final boolean onFling(MotionEvent motionevent, MotionEvent motionevent1, float velocityX, float velocityY)
    {
        flinging = false;
        // A fling with a null event is ignored.
        if(motionevent == null || motionevent1 == null)
        	return false;
        // A fling needs over 50 px of vertical travel and over 100 px/s of vertical speed;
        // negative velocityY is upward.
        if(Math.abs(motionevent.getY() - motionevent1.getY()) > 50F && Math.abs(velocityY) > 100F)
        {
            // Flinging the way the drag went completes the turn through startPageAnimation, and
            // flinging against it returns the page to its start.
            if(velocityY < 0.0F)
            {
                flingVelocity = Math.abs(velocityY);
                flinging = true;
                if(!isNext)
                    startPageAnimation(true);
                else
                    startPageAnimation(false);
            } 
            else
            if(velocityY > 0.0F)
            {
                flingVelocity = Math.abs(velocityY);
                if(isNext)
                {
                    flinging = true;
                    startPageAnimation(true);
                } else
                if(velocityY > 100F && Math.abs(motionevent.getY() - motionevent1.getY()) > 50F)
                {
                    flinging = true;
                    startPageAnimation(false);
                }
            }
        }
        flingDone = false;
        invalidate();
        return true;
    }

    @Override
    public final boolean onDown(MotionEvent motionevent)
    {
        // pressed, dragging and scrolling stay set until a release or a finished scroll clears
        // them.
        scrolling = true;
        pressed = true;
        dragging = true;
        if(isInTopHalf())
        {
            isNext = false;
        } else
        {
            isNext = true;
        }
        forward = false;
        postInvalidate();
        return false;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent motionevent)
    {
        tapped = true;
        return false;
    }

    @Override
    public final boolean onScroll(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1)
    {
        if(scrollEnabled)
        {
            // isNext becomes false when the finger is below startY, and true otherwise, equality
            // included.
            touchY = motionevent1.getY();
            if(touchY > startY)
                isNext = false;
            else
                isNext = true;
            postInvalidate();
        }
        return false;
    }

    @Override
    public final int getDirection(float oriX, float oriY)
    {
        byte byte0 = 0;
        
        // Example: with startY 500, oriY 470 gives 1, oriY 530 gives 2, and oriY 490 gives 0,
        // since 20 px or less counts as no move.
        if(startY - oriY > 20F)
        	byte0 = 1;
        else
        if(oriY - startY > 20F)
        	byte0 = 2;
        return byte0;
    }

    public final void setBitmap(Bitmap cachedBitmap)
    {
        // Sets the same field as setPageBackground.
        this.cachedBitmap = cachedBitmap;
    }

    // Limits the scroll distance according to the fling velocity.
    private int clampOffset(int dy)
    {
        // Example: pageSize 1200 and flingVelocity 2000 give a cap of 200 + 1200*1000/3000 = 600,
        // so 900 or -900 becomes 600 or -600. Below 100 the cap is 0; from 3000 up it is one page.
        int i = 0;
        if(flingVelocity < 100F)
            i = 0;
        else
        if(flingVelocity < 1000F)
            i = pageSize / 6;
        else
        if(flingVelocity < 3000F)
            i = pageSize / 6 + (int)(pageSize * (flingVelocity - 1000F)) / 3000;
        else
            i = pageSize;
        if(dy > 0)
        {
            if(dy > i)
                dy = i;
        } else
        if(dy < -i)
            dy = -i;
        return dy;
    }

    float startY;
    float touchY;
    /** set when the view turned back a page: the next draw starts from savedOffset */
    boolean turnedBack;
    /** the next page moves with the finger */
    boolean followTouch = true;
    /** a finished scroll is handed to the chapter page as a line offset */
    boolean scrollEnabled = true;
    /**
     * Set to animateUp by startPageAnimation and cleared by onDown.
     */
    boolean forward;
    float baseOffset;
    /**
     * currentOffset and lastOffset are the y values at which the two pages were last drawn,
     * shadowOffset included.
     */
    float currentOffset;
    float lastOffset;
    float shadowOffset;
    /**
     * The value returned by the last chapterPage.scroll call.
     */
    float savedOffset;
    private Context context;
    
    private Bitmap cachedBitmap;
    /**
     * The last fling's absolute vertical speed, zeroed on release.
     */
    private float flingVelocity;
    
    boolean scrolling;
    private boolean dragging;
    private boolean pendingAnimationEnd;
    Scroller scroller;
    /**
     * pageSize is viewHeight and readerSize is the reader's screenHeight, both set by
     * updatePageSize.
     */
    private int pageSize;
    private int readerSize;
}
