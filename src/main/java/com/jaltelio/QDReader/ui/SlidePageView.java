/*
 * Draws a vertical page turn in which one page bitmap slides over the other, driven by touch and
 * by a Scroller. A press stores downY through setStartPoint, and onDown sets currentY. Scrolling
 * then moves currentY with the finger. On release or fling, startTurn starts the scroller, and
 * computeScroll copies each scroller position into currentY and redraws. onDraw compares currentY
 * with downY to pick the draw order and which bitmap is shifted; when they are equal, it uses the
 * half the press began in. The animating flag is raised by onDown, showNext and showPrevious, and
 * lowered by abortAnimation or when a drawn offset reaches a full page height.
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

/** 垂直翻页 */

public final class SlidePageView extends BasePageView {

	/**
	 * downY is the Y where a gesture starts and currentY is the Y of the finger or scroller; when
	 * the two are equal, direction falls back to isInTopHalf.
	 */
	float downY = 0.1f;
	float currentY = 0.1f;
	boolean animating = false;

	Scroller scroller;

	/**
	 * Two ARGB ints for the shadow strip drawn along the moving page's edge.
	 */
	int[] gradientColors = { -2146365167, 1118481 };
	GradientDrawable shadowDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, gradientColors);

	public SlidePageView(Context activity) {
		super(activity);
		scroller = new Scroller(getContext());
		shadowDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(0xffaaaaaa);
		// Both values are zero after resetTouch, and at the start of showPrevious.
		if(currentY == 0 && downY == 0) {
			drawPageDown(canvas, currentBitmap);
			drawPageUp(canvas, nextBitmap);
		} else if(currentY < downY || (!isInTopHalf() && currentY == downY)) {		// 向下滑动
			drawPageDown(canvas, currentBitmap);
			drawPageUp(canvas, nextBitmap);
		} else {
			drawPageUp(canvas, nextBitmap);
			drawPageDown(canvas, currentBitmap);
		}
	}

	private void drawPageUp(Canvas canvas, Bitmap bitmap) {
		float top = 0;
		float offset = 0.1f;
		if(currentY < downY || (!isInTopHalf() && currentY == downY)) {		// 向下滑动
			// Here offset is negative. For example, downY 900 and currentY 300 give -600, so the
			// page is drawn from bitmap row 600 into the top of the view. At -viewHeight the page
			// is fully off screen, which ends the animation.
			offset = currentY - downY;
			if ((int)offset <= -viewHeight) {
				animating = false;
			}
		}
		canvas.save();
		if(bitmap != null && !bitmap.isRecycled())
		{
			Paint paint = new Paint();
			paint.setDither(true);
			paint.setFilterBitmap(true);
			if(currentY < downY || (!isInTopHalf() && currentY == downY)) {		// 向下滑动
				canvas.drawBitmap(bitmap, new Rect(0, (int) -offset, bitmap.getWidth(), bitmap.getHeight()), new Rect(0, 0, bitmap.getWidth(), (int)(bitmap.getHeight() + offset)), paint);
			} else {
				// When the finger moves down, the next page is drawn only below the drag distance,
				// in place; the current page is drawn over the area above it afterwards.
				float distance = currentY - downY;
				if (distance > 0) {
					top = distance;
				}
				canvas.drawBitmap(bitmap, new Rect(0, (int)top, bitmap.getWidth(), bitmap.getHeight()), new Rect(0, (int)top, bitmap.getWidth(), bitmap.getHeight()), paint);
			}
		}
		if ((currentY < downY || (!isInTopHalf() && currentY == downY)) && (animating || pressed)) {
			// The 21-pixel shadow starts just above the moving page's bottom edge and is drawn
			// only while animating or pressed.
			shadowDrawable.setBounds(0, (int)offset + viewHeight - 1, viewWidth, (int)offset + viewHeight + 20);
			shadowDrawable.draw(canvas);
		}
		canvas.restore();
	}

	private void drawPageDown(Canvas canvas, Bitmap bitmap) {
		float revealed = 0;
		float offset = 0.1f;
		if(currentY > downY || (isInTopHalf() && currentY == downY)) {
			// For example, viewHeight 1000, downY 100 and currentY 400 give -700. Bitmap rows 700
			// onward then fill the top 300 pixels, so the bottom edge slides down from the top. An
			// offset of 0 means the page covers the view, which ends the animation.
			offset = currentY - downY - viewHeight;
			if ((int)offset >= 0) {
				animating = false;
			}
		}
		canvas.save();
		if(bitmap != null && !bitmap.isRecycled())
		{
			Paint paint = new Paint();
			paint.setDither(true);
			paint.setFilterBitmap(true);
			if(currentY < downY || (!isInTopHalf() && currentY == downY)) {		// 向下滑动
				// Only the bottom band that the upward-moving next page has uncovered is drawn, at
				// its own position.
				float distance = downY - currentY;
				if (distance > 0) {
					revealed = distance;
				}
				canvas.drawBitmap(bitmap, new Rect(0, (int)(bitmap.getHeight() - revealed), bitmap.getWidth(), bitmap.getHeight()), new Rect(0, (int)(bitmap.getHeight() - revealed), bitmap.getWidth(), bitmap.getHeight()), paint);
			} else {
				canvas.drawBitmap(bitmap, new Rect(0, (int) -offset, bitmap.getWidth(), bitmap.getHeight()), new Rect(0, 0, bitmap.getWidth(), (int)(bitmap.getHeight() + offset)), paint);
			}
		}
		if ((currentY > downY || (isInTopHalf() && currentY == downY)) && (animating || pressed)) {
			shadowDrawable.setBounds(0, (int)offset + viewHeight - 1, viewWidth, (int)offset + viewHeight + 20);
			shadowDrawable.draw(canvas);
		}
		canvas.restore();
	}

	@Override
	public void abortAnimation(){
		if(!scroller.isFinished()) {
			scroller.abortAnimation();
		}
		animating = false;
	}

	@Override
	public void setStartPoint(float x,float y){
		downY = y;
	}

	@Override
	public boolean isInTopHalf() {
		// viewHeight is halved with integer division, and a press exactly at the midpoint counts
		// as the lower half.
		return downY < (viewHeight / 2);
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		// Repeats on every redraw until the scroller finishes.
		if(scroller.computeScrollOffset()) {
			currentY = scroller.getCurrY();
			postInvalidate();
		}
	}

	@Override
	 public boolean handleTouchEvent(MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		if(velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);

		if( event.getAction() == MotionEvent.ACTION_UP ||
				event.getAction() == MotionEvent.ACTION_CANCEL) {
			pressed = false;
			// The release velocity is checked only when no tap, fling or scroll was flagged during
			// the gesture, and only after more than 50 pixels of vertical travel.
			if (!tapped && !flinging && !scrolling) {
				if (Math.abs(event.getY() - downY) > 50) {
					final VelocityTracker tracker = velocityTracker;
					// Velocity is measured in pixels per second and capped at 50.
					tracker.computeCurrentVelocity(1000, 50);
					float yVelocity = tracker.getYVelocity();
					float xVelocity = tracker.getXVelocity();
					velocityTracker.recycle();
					velocityTracker = null;
					if (Math.abs(yVelocity) > 10 || Math.abs(xVelocity) > 10) {
						flinging = false;
						if (yVelocity < -10) {
							flinging = true;
							if (!isNext) {
								startTurn(true);
							} else {
								startTurn(false);
							}
						} else if (yVelocity > 10) {
							if (isNext) {
								flinging = true;
								startTurn(true);
							} else {
								flinging = true;
								startTurn(false);
							}
						}
					}
				}
			}
			// Any release that is not a tap or fling, including a plain drag, calls
			// startTurn(true), which scrolls back to downY.
			if (!tapped && !flinging) {
				startTurn(true);
			}
			tapped = false;
			flinging = false;
			scrolling = false;
		}
		return touchHandled;
	}

	/**
	 * From a top-half start, this scrolls currentY to viewHeight; otherwise it scrolls to downY -
	 * viewHeight. showNext sets both values to viewHeight, which gives a target of 0; showPrevious
	 * sets both to 0, which gives viewHeight.
	 */
	private void animateTo(int duration) {
		if (isInTopHalf()) {
			scroller.startScroll(0, (int)currentY, 0, viewHeight - (int)currentY, duration);
		}
		else {
			scroller.startScroll(0, (int)currentY, 0,0 - (int)currentY + (int)downY - viewHeight, duration);
		}
		postInvalidate();
	}

	@Override
  	public boolean isAnimating() {
        return (animating);
  	}

	@Override
    public void showNext() {
    	animating = true;
    	downY = viewHeight;
    	currentY = viewHeight;
    	animateTo(animationDuration);
    }

	@Override
    public void showPrevious() {
    	animating = true;
    	downY = 0;
    	currentY = 0;
    	animateTo(animationDuration);
    }

	@Override
	public void resetTouch() {
    	downY = 0;
    	currentY = 0;
   	}

	/**
	 * With true, currentY scrolls back to downY. With false, it scrolls to downY - viewHeight when
	 * isNext is set and to downY + viewHeight when it is not. For example, with isNext set, downY
	 * 900, currentY 500 and height 1000: dy is -600 and the end is -100. handleTouchEvent returns
	 * touchHandled.
	 */
	private void startTurn(boolean turnForward) {
		touchHandled = turnForward;
		if (isNext) {
			if (turnForward == false) {
				scroller.startScroll(0, (int)currentY, 0, (int)downY - (int)currentY - viewHeight, animationDuration);
			} else {
				scroller.startScroll(0, (int)currentY, 0, -(int)currentY + (int)downY, animationDuration);
			}
		} else if(turnForward == false) {
			scroller.startScroll(0, (int)currentY, 0, viewHeight - ((int)currentY - (int)downY), animationDuration);
		} else {
			scroller.startScroll(0, (int)currentY, 0, (int)downY - (int)currentY, animationDuration);
		}
		postInvalidate();
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		boolean handled = true;
		flinging = false;
		if ((e1 == null) || (e2 == null)) {
			handled = false;
		} else {
			// A fling needs more than 50 pixels of travel and a speed above 50. An upward fling
			// completes the turn only when isNext is set, and a downward fling only when it is
			// clear; otherwise the page snaps back.
			if (Math.abs(e1.getY() - e2.getY()) > 50) {
				if (velocityY < -50) {
					flinging = true;
					if (!isNext) {
						startTurn(true);
					} else {
						startTurn(false);
					}
				} else if (velocityY > 50) {
					flinging = true;
					if (isNext) {
						startTurn(true);
					} else {
						startTurn(false);
					}
				}
			}
			flingDone = false;
		}
		return handled;
	}



	@Override
	public boolean onDown(MotionEvent e) {
		// Relies on downY already holding this press, as set by setStartPoint.
		animating = true;
		if (isInTopHalf()) {
			isNext = false;
		} else {
			isNext = true;
		}
		pressed = true;
		currentY = e.getY();
		touchHandled = false;
		postInvalidate();
		return false;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		tapped = true;
		// A tap always calls startTurn(false), which completes the turn in the direction chosen in
		// onDown.
		startTurn(false);
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,	float distanceY) {
		currentY = e2.getY();
		// A finger below the press clears isNext; a finger level with it or above sets isNext.
		if (currentY > downY) {
			isNext = false;
		} else {
			isNext = true;
		}
		postInvalidate();
		return false;
	}
	@Override
	public int getDirection(float x, float y) {
		// 1 = up, 2 = down, 0 = none
		if (downY - y > 20) {
			return 1;
		}
		if (y - downY > 20) {
			return 2;
		}
		return 0;
	}
}
