package com.jaltelio.QDReader.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.widget.Scroller;

/**
 * 翻页效果
 */
public final class PageFlipView extends BasePageView
{
    float amount10View;
    /**
     * 点击或移动页面时的x坐标（移动时这个值在{@link #onScroll(MotionEvent, MotionEvent, float, float) onScroll}方法中变化）
     */
    float contentContainer;
    /**
     * 翻页动画是否正在进行
     */
    boolean animating;
    
    Scroller scroller;
    
    public PageFlipView(Context context)
    {
        super(context);
        amount10View = 0.0F;
        contentContainer = 0.0F;
        animating = false;
        scroller = new Scroller(getContext());
    }
    
    @Override
    protected final void onDraw(Canvas canvas)
    {
        canvas.drawColor(-5592406);
        float offset; //画布移动偏移量
        Bitmap bitmap = currentBitmap;
        // Dragging left, or a tap outside the left third, puts currentBitmap one page width right
        // of the drag. E.g. with viewWidth 720, start 600 and x 400, offset is 520 while
        // nextBitmap gets -200, so the two pages meet at x=520.
        if (contentContainer < amount10View || 
                !isInTopHalf() && contentContainer == amount10View)
        {
            offset = 0.0F - amount10View + contentContainer + viewWidth;
            if (offset >= 0.0F)
                animating = false;
        }
        else
        {
            // Otherwise currentBitmap sits one page width to the left of the drag.
            offset = contentContainer - amount10View - viewWidth;
            if (offset <= 1.0F)
                animating = false;
        }
        
        canvas.save();
        if(bitmap != null && !bitmap.isRecycled()){
	        Paint paint = new Paint();
	        paint.setDither(true);
	        paint.setFilterBitmap(true);
	        // The source is cropped by as much as the destination is shortened, so the bitmap is
	        // drawn 1:1 and only its visible part is copied.
	        if (offset < 0) {
	        	canvas.drawBitmap(bitmap, new Rect((int)-offset, 0, bitmap.getWidth(), bitmap.getHeight()), 
	        			new Rect(0, 0, (int)(viewWidth+offset), bitmap.getHeight()), paint);
	        }else {
	        	canvas.drawBitmap(bitmap, new Rect(0, 0, (int)(viewWidth-offset), bitmap.getHeight()), 
	        			new Rect((int)offset, 0, bitmap.getWidth(), bitmap.getHeight()), paint);
	        }
	        canvas.drawBitmap(bitmap, offset, 0, null);
        }
        canvas.restore();
        
        Bitmap nextBitmapLocal = nextBitmap;
        
        // Same side rule as above, so both bitmaps move together; nextBitmap shifts by exactly the
        // drag distance.
        if (contentContainer < amount10View || 
                !isInTopHalf() && contentContainer == amount10View)
        {
            offset = 0.0F - amount10View + contentContainer;
            if (offset >= viewWidth - 1)
                animating = false;
        }
        else
        {
            offset = contentContainer - amount10View;
            if (offset <= 1 - viewWidth)
                animating = false;
        }
        canvas.save();
        if(nextBitmapLocal != null && !nextBitmapLocal.isRecycled()){
	        Paint paint = new Paint();
	        paint.setDither(true);
	        paint.setFilterBitmap(true);
	        if (offset < 0) {
	        	canvas.drawBitmap(nextBitmapLocal, new Rect((int)-offset, 0, nextBitmapLocal.getWidth(), nextBitmapLocal.getHeight()), 
	        			new Rect(0, 0, (int) (offset+viewWidth), nextBitmapLocal.getHeight()), paint);
	        }else {
	        	canvas.drawBitmap(nextBitmapLocal, new Rect(0, 0, (int)(viewWidth-offset), nextBitmapLocal.getHeight()), 
	        			new Rect((int)offset, 0, nextBitmapLocal.getWidth(), nextBitmapLocal.getHeight()), paint);
	        }
        }
        canvas.restore();
    }
    
    @Override
    public final void abortAnimation()
    {
        // contentContainer stays where the last frame left it rather than jumping to the scroll
        // target.
        if(!scroller.isFinished())
            scroller.abortAnimation();
        animating = false;
    }
    
    @Override
    public final void setStartPoint(float x, float y)
    {
        amount10View = x;
    }
    
    @Override
    public final boolean isInTopHalf()
    {
        // Integer division, so a viewWidth of 1000 gives 333.
        return amount10View < viewWidth / 3;
    }
    
    /**
     * {@link Scroller} 动画执行时运行
     */
    @Override
    public final void computeScroll()
    {
        super.computeScroll();
        if(scroller.computeScrollOffset())
        {
            contentContainer = scroller.getCurrX();
            postInvalidate();
            return;
        }
        
        
    }
    
    @Override
    public final boolean handleTouchEvent(MotionEvent motionevent)
    {
        gestureDetector.onTouchEvent(motionevent);
        if(velocityTracker == null)
            velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(motionevent);
        if(motionevent.getAction() == MotionEvent.ACTION_UP
           || motionevent.getAction() == MotionEvent.ACTION_CANCEL)
        {
            // onSingleTapUp sets tapped and onFling sets flinging when they have already
            // started a scroll, and this release then skips its own. At least 50 px of horizontal
            // travel is required.
            if(!tapped && !flinging && !longPressed 
               && Math.abs(motionevent.getX() - amount10View) > 50F)
            {
                VelocityTracker velocitytracker = velocityTracker;
                // Velocities are in pixels per second and clamped to at most 50 either way, so the
                // thresholds of 10 below sit under that cap.
                velocitytracker.computeCurrentVelocity(1000, 50F);
                float f1 = velocitytracker.getYVelocity();
                final float f1x = velocitytracker.getXVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                // A fast release that is only vertical leaves flinging false, so the page snaps
                // back below.
                if(Math.abs(f1) > 10F || Math.abs(f1x) > 10F)
                {
                    flinging = false;
                    if(f1x < -10F)
                    {
                        flinging = true;
                        if(!isNext)
                            flipPage(true);
                        else
                            flipPage(false);
                    }
                    else
                    if(f1x > 10F)
                        if(isNext)
                        {
                        	
                            flinging = true;
                            flipPage(true);
                        }
                        else
                        {
                            flinging = true;
                            flipPage(false);
                        }
                }
            }
            // If nothing started a flip, the page returns to the touch start.
            if(!tapped && !flinging)
            {
                flipPage(true);
                invalidate();
            }
            // These flags last one gesture and are cleared on every release.
            tapped = false;
            flinging = false;
            longPressed = false;
        }
        return touchHandled;
    }
    
    private void startFlipAnimation(int duration){
        // The left third scrolls to amount10View + viewWidth, otherwise to amount10View -
        // viewWidth + 1. E.g. with viewWidth 720, finishForward scrolls 720 to 1 and
        // finishBackward scrolls 0 to 720.
        if(isInTopHalf())
        {
            int i2 = (viewWidth - (int)contentContainer) + (int)amount10View;
            scroller.startScroll((int)contentContainer, 0, i2, 0, duration);
        }
        else
        {
            int i1 = 0 - (int)contentContainer + (int)amount10View - viewWidth + 1;
            scroller.startScroll((int)contentContainer, 0, i1, 0, duration);
        }
        postInvalidate();
    }
    
    @Override
    public final boolean isAnimating()
    {
        return animating;
    }
    
    /**
     * 手动模拟翻题到下页
     */
    @Override
    public final void showNext()
    {
        amount10View = viewWidth;
        contentContainer = viewWidth;
        startFlipAnimation(animationDuration);
    }
    
    /**
     * 手动模拟翻题到上页
     */
    @Override
    public final void showPrevious()
    {
        amount10View = 0.0F;
        contentContainer = 0.0F;
        startFlipAnimation(animationDuration);
    }
    
    @Override
    public final void resetTouch()
    {
        // With both at 0, onDraw takes the left-third side, so nextBitmap is drawn at 0 and
        // currentBitmap one page to its left.
        amount10View = 0.0F;
        contentContainer = 0.0F;
    }
    
    @Override
    public final boolean onDown(MotionEvent motionevent)
    {
        // isNext is taken from amount10View, so setTouchStart must run first.
        animating = true;
        if(isInTopHalf())
            isNext = false;
        else
            isNext = true;
        contentContainer = motionevent.getX();
        touchHandled = false;
        return false;
    }
    
    @Override
    public final void onShowPress(MotionEvent motionevent)
    {
    }
    
    /**
     * flag true scrolls contentContainer back to amount10View, which cancels the flip; false
     * scrolls a full page past it in the isNext direction. E.g. with viewWidth 720, start 600,
     * x 400 and isNext set, false ends at -120 and true at 600. handleTouchEvent returns the
     * flag through touchHandled.
     */
    private void flipPage(boolean flag)
    {
        touchHandled = flag;
        if(isNext){
            if(!flag){
            	scroller.startScroll((int) contentContainer, 0, (int)amount10View - (int)contentContainer - viewWidth, 0, animationDuration);
            }
            else
            {
            	scroller.startScroll((int) contentContainer, 0, -(int) contentContainer + (int) amount10View, 0, animationDuration);
            }
        }else
        if(!flag)
        {
        	scroller.startScroll((int) contentContainer, 0, (viewWidth - ((int)contentContainer - (int) amount10View)), 0, animationDuration);
        }else
        {
        	scroller.startScroll((int) contentContainer, 0, (int)amount10View - (int) contentContainer, 0, animationDuration);
        }
        postInvalidate();
        
    }
    
    @Override
    public final boolean onSingleTapUp(MotionEvent motionevent)
    {
        // The reader's gesture callback renders the page the tap turns to; true means there is
        // none that way.
        if(gestureCallback != null && gestureCallback.onTouchEvent(motionevent))
            return false;
        tapped = true;
        flipPage(false);
        return false;
    }
    
    @Override
    public final boolean onScroll(MotionEvent motionevent, MotionEvent motionevent1, float f1, float f2)
    {
        // The first move of a drag has the reader's gesture callback render the page it turns to.
        if(gestureCallback != null && gestureCallback.onTouchEvent(motionevent))
            return false;
    	contentContainer = motionevent1.getX();
        // Zero movement counts as leftward.
        if(contentContainer > amount10View)
            isNext = false;
        else
            isNext = true;
        postInvalidate();
        return false;
    }
    
    @Override
    public final boolean onFling(MotionEvent motionevent, MotionEvent motionevent1, float f1, float f2)
    {
        boolean flag = true;
        flinging = false;
        if(motionevent == null || motionevent1 == null)
        	flag = false;
        else
        {
            // f1 is the horizontal velocity, and both travel and speed must exceed 50.
            if(Math.abs(motionevent.getX() - motionevent1.getX()) > 50F)
                if(f1 < -50F)
                {
                    flinging = true;
                    if(!isNext)
                        flipPage(true);
                    else
                        flipPage(false);
                }
                else
                if(f1 > 50F)
                    if(isNext)
                    {
                        flinging = true;
                        flipPage(true);
                    } else 
                    {
                        flinging = true;
                        flipPage(false);
                    }
            flingDone = false;
            invalidate();
        }
        return flag;
    }
    
    @Override
    public final int getDirection(float f1, float f2)
    {
        // There is a 20 px dead zone; with start 300, 270 gives 1, 330 gives 2 and 290 gives 0.
        if(amount10View - f1 > 20F)
            return 1;
        return f1 - amount10View > 20F ? 2 : 0;
    }


	
}
