package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * Two children: the drawer (first) under the pane (second). Opening slides the pane right by the
 * drawer's width; closing slides it back and tells the listeners. While open and not locked, a
 * touch on the pane's visible edge closes it.
 */
public class QDSlidingPaneLayout extends FrameLayout
{
	private final ArrayList<DialogDismissListener> slideListeners = new ArrayList<DialogDismissListener>();
	private boolean open;
	private boolean locked;

	public QDSlidingPaneLayout(Context context)
	{
		super(context);
	}

	public QDSlidingPaneLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	private View drawer()
	{
		return getChildAt(0);
	}

	private View pane()
	{
		return getChildAt(1);
	}

	/** The pane starts closed and takes the touches over the drawer. */
	public final void setupPane()
	{
		pane().setClickable(true);
		open = false;
	}

	/** The drawer starts hidden under the pane. */
	public final void setupDrawer()
	{
		drawer().setVisibility(View.INVISIBLE);
	}

	public final void addPanelSlideListener(DialogDismissListener listener)
	{
		slideListeners.add(listener);
	}

	public final boolean isOpen()
	{
		return open;
	}

	/** While locked, touches don't close the pane (search and selection modes). */
	public final void lockPane()
	{
		locked = true;
	}

	public final void unlockPane()
	{
		locked = false;
	}

	public final void openPane()
	{
		open = true;
		drawer().setVisibility(View.VISIBLE);
		pane().setTranslationX(drawer().getLayoutParams().width > 0 ? drawer().getLayoutParams().width : drawer().getWidth());
	}

	/** An open, unlocked pane closes when its visible edge is touched. */
	@Override
	public boolean onInterceptTouchEvent(android.view.MotionEvent ev)
	{
		if (open && !locked && ev.getAction() == android.view.MotionEvent.ACTION_DOWN && ev.getX() >= pane().getTranslationX())
		{
			closePane();
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	public final void closePane()
	{
		open = false;
		pane().setTranslationX(0);
		drawer().setVisibility(View.INVISIBLE);
		for (int i = 0; i < slideListeners.size(); i++)
			slideListeners.get(i).onDismiss();
	}
}
