package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** The pager of the store and game pages. */
public class QDViewPager extends ViewPager
{
	public QDViewPager(Context context)
	{
		super(context);
	}

	public QDViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
