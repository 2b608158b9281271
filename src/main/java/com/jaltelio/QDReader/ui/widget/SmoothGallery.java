package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * Banner gallery inside a pager page: a fling moves one picture, and while a finger is on it the
 * pager around it doesn't take the swipe.
 */
public class SmoothGallery extends Gallery
{
	private ViewPager viewPager;

	public SmoothGallery(Context context)
	{
		super(context);
	}

	public SmoothGallery(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public final void setViewPager(ViewPager pager)
	{
		this.viewPager = pager;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		if (viewPager != null)
			viewPager.requestDisallowInterceptTouchEvent(ev.getAction() != MotionEvent.ACTION_UP && ev.getAction() != MotionEvent.ACTION_CANCEL);
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		boolean left = e1 != null && e2 != null && e2.getX() > e1.getX();
		onKeyDown(left ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
		return true;
	}
}
