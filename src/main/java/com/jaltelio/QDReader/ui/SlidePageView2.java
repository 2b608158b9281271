/*
 * Draws a horizontal slide page turn from two bitmaps kept by BasePageView: one page slides over
 * the other, and a narrow gradient shadow follows its moving edge. The touch point downX, stored
 * by setStartPoint, and the finger or animation position mX drive everything; onDraw and its two
 * draw helpers derive every rectangle from their difference. Gesture callbacks fed by
 * handleTouchEvent set isNext, tapped and flinging, and on release startTurnAnimation runs the
 * Scroller, whose positions computeScroll copies into mX. isInTopHalf reads downX, so
 * setStartPoint has to be called with the down point before onDown; the draw helpers clear
 * animating once a page has fully left or fully covered the view.
 */
package com.jaltelio.QDReader.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.widget.Scroller;

/**
 * 滑动翻页 右侧是阴影 左侧是书本
 */
public final class SlidePageView2 extends BasePageView {

    // 触点击下时X坐标
    float downX = 0.1F;

    // 滑动到当前坐标X
    float mX = 0.1F;

    // 是否动画
    boolean animating = false;


    /**
     * Animates mX only; every startScroll call passes 0 for y, and getCurrY is never read.
     */
    Scroller scroller;

    /**
     * dstRect is the destination and srcBitD the source area of the latest drawBitmap call; both
     * are replaced on each draw.
     */
    public Rect dstRect;
    public Rect srcBitD;

    int[] shadowColors = {0x111111, 0x80111111};// 阴影颜色

    GradientDrawable shadowDrawable_r;// 整体阴影效果

    public SlidePageView2(Context context) {
        super(context);
        this.scroller = new Scroller(this.getContext());

        // The first color has zero alpha, so with RIGHT_LEFT the shadow is half-opaque at its left
        // edge, next to the sliding page, and fades out to the right.
        shadowDrawable_r = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, shadowColors);
        shadowDrawable_r.setGradientType(GradientDrawable.LINEAR_GRADIENT);
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        // The grey shows anywhere the page rectangles leave uncovered.
        canvas.drawColor(0xffaaaaaa);
        // Reached after resetTouch, which zeroes both; the starting 0.1 values keep a fresh view
        // out of this branch.
        if (mX == 0 && downX == 0) {
            drawPrevPage(canvas, currentBitmap);
            drawNextPage(canvas, nextBitmap);
        } else {
            // Order matters: the page drawn second slides over the first. Dragging right puts
            // currentBitmap on top of nextBitmap; otherwise nextBitmap slides left over it.
            if (mX >= downX && (this.isInTopHalf() || mX != downX)) {
                drawNextPage(canvas, nextBitmap);
                drawPrevPage(canvas, currentBitmap);
            } else {
                drawPrevPage(canvas, currentBitmap);
                drawNextPage(canvas, nextBitmap);
            }
        }
    }

    /**
     * The bitmap parameter hides the field of the same name; onDraw passes nextBitmap here.
     * Dragging right, or resting in the left third, draws only the strip right of mX - downX in
     * place, so the page over it can slide in; otherwise the whole page shifts left by the drag.
     */
    private void drawNextPage(Canvas canvas, Bitmap currentBitmap) {
        float distance = 0.1F;
        // This condition is the exact negation of the layout test below, so distance is always set
        // when the shifted branch uses it.
        if (mX < downX || !this.isInTopHalf() && mX == downX) {
            distance = mX - downX;
            // With viewWidth 1080 the page is fully off screen at distance -1080, so the
            // animation ends.
            if ((int) distance <= 0 - viewWidth) {
                animating = false;
            }
        }

        canvas.save();

        if (currentBitmap != null && !currentBitmap.isRecycled()) {

            // 按paint的Flag配置
            Paint bmpPaint = new Paint();
            /** 防抖动 */
            bmpPaint.setDither(true);
            /** 抗锯齿 */
            bmpPaint.setFilterBitmap(true);

            if (mX >= downX && (this.isInTopHalf() || mX != downX)) {
                float correctX = mX - downX;

                if (correctX < 0) {
                    correctX = 0;
                }

                // Example: downX 300 and mX 700 give correctX 400, so columns 400 to the bitmap
                // width are copied to the same place; the page drawn over it covers 0 to 400.
                srcBitD = new Rect((int) correctX, 0, currentBitmap.getWidth(), currentBitmap.getHeight());

                dstRect = new Rect((int) correctX, 0, currentBitmap.getWidth(), currentBitmap.getHeight());

                canvas.drawBitmap(currentBitmap, srcBitD, dstRect, bmpPaint);
            } else {

                // Example: distance -300 copies columns 300 onward of a 1080-wide bitmap into 0 to
                // 780, moving the page 300 px left with no scaling.
                srcBitD = new Rect((int) -distance, 0, currentBitmap.getWidth(), currentBitmap.getHeight());

                dstRect = new Rect(0, 0, (int) (currentBitmap.getWidth() + distance), currentBitmap.getHeight());
                canvas.drawBitmap(currentBitmap, srcBitD, dstRect, bmpPaint);
            }

        }

        // bitmap绘制完成
        if (mX < downX || !this.isInTopHalf() && mX == downX) {

            // 画阴影
            if ((animating || pressed)) {
                // A 21-pixel band starting one pixel inside the moving page's right edge, at
                // viewWidth + distance; drawn only while dragging or animating.
                shadowDrawable_r.setBounds((int) distance + viewWidth - 1, 0, (int) distance + viewWidth + 20, viewHeight - 0);
                shadowDrawable_r.draw(canvas);
            }
        }
        canvas.restore();
    }

    /**
     * onDraw passes currentBitmap. When dragging right or resting in the left third, this page
     * slides in from the left with its right edge at mX - downX; otherwise only its rightmost
     * downX - mX columns are drawn in place, exposed as the other page moves left.
     */
    private void drawPrevPage(Canvas canvas, Bitmap currentBitmap) {

        float distance = 0.1F;

        if (mX > downX || this.isInTopHalf() && mX == downX) {
            // Starts at -viewWidth when mX equals downX and reaches 0 after a full-width drag.
            // Example: 400 px drag at width 1080 gives -680.
            distance = mX - downX - viewWidth;
            // Once the page's left edge reaches 0 it covers the whole view, so the animation
            // counts as done.
            if ((int) distance >= 0) {
                animating = false;
            }
        }

        canvas.save();

        if (currentBitmap != null && !currentBitmap.isRecycled()) {

            // 按paint的Flag配置
            Paint bmpPaint = new Paint();
            /** 防抖动 */
            bmpPaint.setDither(true);
            /** 抗锯齿 */
            bmpPaint.setFilterBitmap(true);

            if (mX >= downX && (this.isInTopHalf() || mX != downX)) {
                // Example: distance -680 copies columns 680 to 1080 into 0 to 400, so the page's
                // right side appears at the left edge.
                srcBitD = new Rect((int) -distance, 0, currentBitmap.getWidth(), currentBitmap.getHeight());

                dstRect = new Rect(0, 0, (int) (currentBitmap.getWidth() + distance), currentBitmap.getHeight());

                canvas.drawBitmap(currentBitmap, srcBitD, dstRect, bmpPaint);
            } else {

                float correctX2 = downX - mX;
                if (correctX2 < 0) {
                    correctX2 = 0;
                }

                // Example: downX 800 and mX 500 on a 1080-wide bitmap copy columns 780 to 1080 in
                // place.
                srcBitD = new Rect((int) (currentBitmap.getWidth() - correctX2), 0, currentBitmap.getWidth(), currentBitmap.getHeight());

                dstRect = new Rect((int) (currentBitmap.getWidth() - correctX2), 0, currentBitmap.getWidth(), currentBitmap.getHeight());
                canvas.drawBitmap(currentBitmap, srcBitD, dstRect, bmpPaint);
            }

        }

        // bitmap绘制完成
        if (mX > downX || this.isInTopHalf() && mX == downX) {
            // 画阴影
            if ((animating || pressed)) {
                shadowDrawable_r.setBounds((int) distance + viewWidth - 1, 0, (int) distance + viewWidth + 20, viewHeight - 0);
                shadowDrawable_r.draw(canvas);
            }
        }

        canvas.restore();
    }

    /**
     * 中断动画
     */
    @Override
    public final void abortAnimation() {

        // mX keeps the last value copied in computeScroll, so the pages stay drawn where the
        // scroll stopped.
        if (!scroller.isFinished()) {
            scroller.abortAnimation();

        }
        animating = false;

    }

    @Override
    public final void setStartPoint(float x, float y) {
        // Only downX is stored; y is unused, and mX is set later by onDown or onScroll.
        this.downX = x;
    }

    /**
     * 判断是否按在左侧三分之一
     */
    @Override
    public final boolean isInTopHalf() {
        // viewWidth is an int, so this divides as integers: 1080 gives 360.
        return (downX < viewWidth / 3 ? true : false);
    }

    @Override
    public final void computeScroll() {

        super.computeScroll();
        // 先判断mScroller滚动是否完成
        if (scroller.computeScrollOffset()) {

            // Each redraw calls computeScroll again, so postInvalidate repeats this until
            // computeScrollOffset returns false, leaving mX at the final position.
            mX = scroller.getCurrX();
            postInvalidate();

            // 必须调用该方法，否则不一定能看到滚动效果
        }

    }

    @Override
    public final boolean handleTouchEvent(MotionEvent event) {
        // The gesture detector runs first, so onSingleTapUp and onFling have already set tapped
        // and flinging before ACTION_UP is examined below.
        this.gestureDetector.onTouchEvent(event);
        final int action = event.getAction();
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);

        // Action 1 is ACTION_UP and 3 is ACTION_CANCEL; only these finish the gesture.
        if (action == 1 || action == 3) {

            pressed = false;

            // Fallback when the detector reported no tap, fling or long press: the release
            // velocity decides, and drags of 25 px or less are ignored.
            if (!tapped && !flinging && !longPressed) {
                if (Math.abs(event.getX() - downX) > 25) {

                    final VelocityTracker vt = velocityTracker;

                    // Velocities are in pixels per second and capped at 50 in magnitude, so the 10
                    // thresholds only separate a slow release from a still finger.
                    vt.computeCurrentVelocity(1000, 50);

                    float yVelocity = vt.getYVelocity();
                    float xVelocity = vt.getXVelocity();

                    // 当手指松开时清除VelocityTracker
                    velocityTracker.recycle();
                    velocityTracker = null;

                    if (Math.abs(yVelocity) > 10 || Math.abs(xVelocity) > 10) {

                        flinging = false;
                        // A leftward release completes the turn when isNext is set and otherwise
                        // snaps back; a rightward release does the opposite.
                        if (xVelocity < -10) {
                            flinging = true;
                            if (!isNext) {
                                // 下一页
                                startTurnAnimation(true);

                            } else {

                                // 返回动画
                                startTurnAnimation(false);
                            }
                        } else if (xVelocity > 10) {

                            if (isNext) {
                                flinging = true;
                                startTurnAnimation(true);
                            } else {
                                flinging = true;
                                startTurnAnimation(false);
                            }
                        }
                    }
                }
            }

            // Any release with no tap and no fling-started turn snaps the page back to downX.
            if (!tapped && !flinging) {
                startTurnAnimation(true);
            }

            // Reset here so the flags don't carry over to the next gesture.
            tapped = false;

            flinging = false;
            longPressed = false;

        }

        // True when the last animation started was a snap-back; onDown sets it false.
        return touchHandled;
    }

    private void startAutoScroll(int duration) {

        if (this.isInTopHalf()) {

            // Example: from mX 0 at width 1080 the scroll moves +1080 and ends at viewWidth, where
            // drawPrevPage's distance reaches 0.
            scroller.startScroll((int) mX, 0, viewWidth - (int) mX, 0, duration);

        } else {

            // Ends at downX - viewWidth, pushing the current page fully off to the left.
            scroller.startScroll((int) mX, 0, 0 - (int) mX + (int) downX - viewWidth, 0, duration);
        }
        invalidate();

    }

    private void startTurnAnimation(boolean turnBack) {

        // true scrolls mX back to downX; false ends one screen width past downX, to the right, or
        // to the left when isNext is set.
        touchHandled = turnBack;
        // isNext, chosen by onDown and updated by onScroll, picks which way a completed turn goes.
        if (isNext) {

            if (!turnBack) {
                // Example: downX 800, mX 500 and width 1080 scroll by -780, ending at -280.
                scroller.startScroll((int) mX, 0, (int) downX - (int) mX - viewWidth, 0, animationDuration);

            } else {

                scroller.startScroll((int) mX, 0, -(int) mX + (int) downX, 0, animationDuration);
            }

        } else {

            if (!turnBack) {
                // Example: downX 100, mX 400 and width 1080 scroll by 780, ending at 1180.
                scroller.startScroll((int) mX, 0, viewWidth - ((int) mX - (int) downX), 0, animationDuration);
            } else {
                scroller.startScroll((int) mX, 0, (int) downX - (int) mX, 0, animationDuration);
            }
        }

        invalidate();
    }

    @Override
    public final boolean isAnimating() {
        return animating;
    }

    @Override
    public final void showNext() {
        animating = true;
        // downX past the left third makes startAutoScroll slide from viewWidth to 0.
        mX = downX = viewWidth;
        startAutoScroll(animationDuration);

    }

    @Override
    public final void showPrevious() {
        animating = true;
        // downX 0 counts as left third, so mX scrolls from 0 to viewWidth.
        mX = downX = 0;

        startAutoScroll(animationDuration);
    }

    @Override
    public final void resetTouch() {

        // Both at zero select the resting layout in onDraw.
        mX = downX = 0;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        animating = true;

        // Left-third presses clear isNext and others set it; onScroll may change it once the
        // finger moves.
        if (this.isInTopHalf()) {
            isNext = false;
        } else {
            isNext = true;
        }

        // mX starts at the press point, so the drag offset mX - downX stays zero until onScroll
        // moves it.
        mX = e.getX();

        pressed = true;

        touchHandled = false;

        return false;
    }

    @Override
    public final void onShowPress(MotionEvent e) {

    }

    @Override
    public final void onLongPress(MotionEvent e) {
        super.onLongPress(e);
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        tapped = true;
        // A tap completes a turn in the isNext direction from onDown; tapped keeps the ACTION_UP
        // handling from snapping it back.
        startTurnAnimation(false);

        return false;
    }

    /**
     * e1 第一个ACTION_DOWN MotionEvent e2 当前ACTION_MOVE motionEvent distanceX 横向移动距离 distanceY 纵向移动距离
     */
    @Override
    public final boolean onScroll(MotionEvent motionEvent, MotionEvent e2, float distanceX, float distanceY) {

        mX = e2.getX();
        // Dragging left of the touch point sets isNext.
        if (mX > downX) {

            this.isNext = false;

        } else {

            this.isNext = true;
        }

        invalidate();

        return true;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        flinging = false;
        if (e1 != null && e2 != null) {

            // Needs more than 50 px of horizontal travel and more than 50 px/s of speed; once
            // flinging is set, ACTION_UP skips its own velocity check and the snap-back.
            if (Math.abs(e1.getX() - e2.getX()) > 50) {
                if (velocityX < -50) {
                    flinging = true;
                    if (!this.isNext) {

                        // 下一页
                        startTurnAnimation(true);
                    } else {

                        startTurnAnimation(false);
                    }

                } else if (velocityX > 50) {
                    flinging = true;
                    if (this.isNext) {
                        startTurnAnimation(true);
                    } else {
                        startTurnAnimation(false);
                    }
                }
            }

            flingDone = false;
            return true;
        }
        return false;
    }

    @Override
    public final int getDirection(float x, float y) {
        // Returns 1 when x is more than 20 px left of downX, 2 when more than 20 px right, else 0;
        // x 770 with downX 800 gives 0.
        int direction = 0;
        if (downX - x > 20.0F) {
            direction = 1;
        } else if (x - downX > 20.0F) {
            direction = 2;
        }
        return direction;
    }
}
