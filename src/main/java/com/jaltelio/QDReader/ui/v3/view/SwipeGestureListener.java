/*
 * Gesture callbacks shared by BookDirectoryView and ReaderMenu. Each constructor sets one owner
 * and leaves the other null, and only onFling acts, closing the activity's menus on a fast
 * leftward swipe. Every other callback returns false or does nothing, so it claims no gesture.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class SwipeGestureListener
  implements GestureDetector.OnGestureListener
{
  final BookDirectoryView view;
  final ReaderMenu owner;

  SwipeGestureListener(BookDirectoryView paramBookDirectoryView)
  {
    this.view = paramBookDirectoryView;
    this.owner = null;
  }

  SwipeGestureListener(ReaderMenu r)
  {
    this.view = null;
    this.owner = r;
  }

  @Override
  public final boolean onDown(MotionEvent paramMotionEvent)
  {
    return false;
  }

  @Override
  public final boolean onFling(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2)
  {
    boolean handled = false;
    // a fast horizontal swipe to the left closes the menus (the directory, for the reader menu)
    if ((paramMotionEvent1 != null) && (paramMotionEvent2 != null) && (paramMotionEvent1.getX() - paramMotionEvent2.getX() > 200.0F) && (Math.abs(paramMotionEvent1.getY() - paramMotionEvent2.getY()) < 200.0F) && (Math.abs(paramFloat1) > 200.0F))
    {
      // Reached only when both events are non-null, the start is more than 200 px to the right of
      // the end, vertical drift is under 200 px and horizontal speed exceeds 200 px/s. For
      // example, a move from x=500 to x=250 with 50 px of drift at 800 px/s qualifies. Whichever
      // owner is non-null decides whose activity is told.
      if (this.view != null)
        this.view.activity.dismissMenus();
      else
        this.owner.activity.dismissMenus();
      // Returning true makes BookDirectoryView.dispatchTouchEvent cancel the event for its
      // children.
      handled = true;
    }
    return handled;
  }

  @Override
  public final void onLongPress(MotionEvent paramMotionEvent)
  {
  }

  @Override
  public final boolean onScroll(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2)
  {
    return false;
  }

  @Override
  public final void onShowPress(MotionEvent paramMotionEvent)
  {
  }

  @Override
  public final boolean onSingleTapUp(MotionEvent paramMotionEvent)
  {
    return false;
  }
}
