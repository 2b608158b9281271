/*
 * Animation listener for the floating praise label. Only the end callback acts: it hands the
 * label's removal to the page view's message queue through the nested runnable, which keeps both
 * the page view and the label.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.animation.Animation;
import android.widget.TextView;

/**
 * Removes the "+1" praise label from the page once its animation has run.
 */
final class PraiseAnimationListener implements Animation.AnimationListener
{
  final ReadPageView owner;
  final TextView label;

  PraiseAnimationListener(ReadPageView paramReadPageView, TextView paramTextView)
  {
    this.owner = paramReadPageView;
    this.label = paramTextView;
  }

  @Override
  public final void onAnimationStart(Animation paramAnimation)
  {
  }

  @Override
  public final void onAnimationEnd(Animation paramAnimation)
  {
    // Posted instead of removed at once, so the label leaves the view tree after the animation
    // callback has returned rather than during it.
    this.owner.post(new RemoveLabelRunnable(this));
  }

  @Override
  public final void onAnimationRepeat(Animation paramAnimation)
  {
  }

  static final class RemoveLabelRunnable implements Runnable
  {
    final PraiseAnimationListener listener;

    RemoveLabelRunnable(PraiseAnimationListener paramPraiseAnimationListener)
    {
      this.listener = paramPraiseAnimationListener;
    }

    @Override
    public final void run()
    {
      this.listener.owner.removeView(this.listener.label);
    }
  }
}
