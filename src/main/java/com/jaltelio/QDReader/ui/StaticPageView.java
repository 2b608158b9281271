/*
 * Draws only the current bitmap at the origin over a grey fill, with no animation. Page changes
 * and finger releases just request a redraw, isAnimating is always false and getDirection is
 * always 0.
 */
package com.jaltelio.QDReader.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

/** Shows the current page without any flip animation. */
public final class StaticPageView extends BasePageView {
	float touchX = 0.1f;
	float touchY = 0.1f;

	public StaticPageView(Context activity) {
		super(activity);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(0xffaaaaaa);

		Bitmap bitmap = this.currentBitmap;

		canvas.save();
		if(bitmap != null && !bitmap.isRecycled()) {
			canvas.drawBitmap(bitmap, 0, 0, null);
		}
		canvas.restore();
	}

	@Override
	public void abortAnimation() {
	}

	@Override
 	public void setStartPoint(float x,float y) {
		touchX = x;
		touchY = y;
 	}

	@Override
 	public boolean isInTopHalf() {
		// Compares the stored press X against the left third of the width, using integer division.
		return touchX < (viewWidth / 3);
 	}

	@Override
	 public boolean handleTouchEvent(MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_UP) {
			postInvalidate();
   		}
		// Returns false for every event, including the release that triggers a redraw.
		return false;
	}

	@Override
  	public boolean isAnimating() {
        return false;
  	}
  	
	@Override
    public void showNext() {
		postInvalidate();
    }

	@Override
    public void showPrevious() {
		postInvalidate();
    }

	@Override
	public void resetTouch() {
    }

	@Override
	public int getDirection(float x, float y) {
		return 0;
	}
}
