/*
 * Shows one full-size page at a time from a horizontal strip of children, moving between them by
 * scrolling the container itself. A touch that strays more than 20 px sideways is taken from the
 * children. Moves then scroll by the finger's delta, clamped to the strip's ends. On release the
 * strip snaps to the nearest page through snapToScreen. That method starts a Scroller animation,
 * which computeScroll steps frame by frame, and reports the index to ActionCallback. currentScreen
 * ties together measuring, snapping and release.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Pages laid side by side, one screen wide each; a horizontal swipe or snapToScreen brings one
 * into view and tells the ActionCallback which.
 */
public class DragableSpace extends ViewGroup
{
	private Scroller scroller;
	/**
	 * Index of the page last snapped to. onMeasure scrolls back to it, so a resize keeps the same
	 * page in view.
	 */
	private int currentScreen = 0;
	private float lastX;
	private float downX;
	private boolean dragging = false;
	private ActionCallback actionCallback;

	public DragableSpace(Context context)
	{
		this(context, null);
	}

	public DragableSpace(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		scroller = new Scroller(context);
	}

	public void setActionCallback(ActionCallback callback)
	{
		actionCallback = callback;
	}

	public int getCurrentScreen()
	{
		return currentScreen;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		// For example, width 480 and screen 2 give scrollX 960.
		scrollTo(currentScreen * width, 0);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		int left = 0;
		for (int i = 0; i < getChildCount(); i++)
		{
			View child = getChildAt(i);
			// Every child is measured to the full width, so left edges fall at 0, width, 2 × width
			// and so on.
			child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
			left += child.getMeasuredWidth();
		}
	}

	public void snapToScreen(int index)
	{
		// Out-of-range indices are ignored, and the callback is not called.
		if (index < 0 || index >= getChildCount())
			return;
		currentScreen = index;
		int dx = index * getWidth() - getScrollX();
		// The duration is 2 ms per pixel: moving 480 px takes 960 ms.
		scroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx) * 2);
		invalidate();
		if (actionCallback != null)
			actionCallback.onScreenChanged(index);
	}

	@Override
	public void computeScroll()
	{
		if (scroller.computeScrollOffset())
		{
			scrollTo(scroller.getCurrX(), 0);
			// Each step asks for another frame until computeScrollOffset reports the animation
			// finished.
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		switch (ev.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Once past 20 px this stays true until the next down or release. Returning true then
			// routes the rest of the gesture to onTouchEvent.
			if (Math.abs(ev.getX() - downX) > 20)
				dragging = true;
			break;
		default:
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		switch (ev.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			return true;
		case MotionEvent.ACTION_MOVE:
			// A finger moving left scrolls the content right: lastX 300 and x 280 give dx 20.
			int dx = (int)(lastX - ev.getX());
			lastX = ev.getX();
			// With 3 pages of width 480 the scroll is held within 0..960.
			int max = Math.max(0, (getChildCount() - 1) * getWidth());
			scrollTo(Math.max(0, Math.min(max, getScrollX() + dx)), 0);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			int width = getWidth();
			int target = currentScreen;
			if (width > 0)
				target = (getScrollX() + width / 2) / width;
			snapToScreen(Math.max(0, Math.min(getChildCount() - 1, target)));
			return true;
		default:
			return true;
		}
	}
}
