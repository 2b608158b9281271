package com.jaltelio.QDReader.ui.v3.view;

import android.content.Context;
import android.view.View;
import android.os.SystemClock;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.jaltelio.QDReader.ui.v3.TextReadActivity;

/**
 * Root of the v3 reader: the page (inside its gesture overlay) at the bottom, and above it the
 * directory of an online book (the menu, ReaderMenu) or of a local book (the panel,
 * BookDirectoryView), both hidden until refreshLayout slides the one of the current book in from
 * the left.
 */
public final class ReadLayout extends FrameLayout
{
  TextReadActivity activity;
  View overlayView;
  View menuView;
  View panelView;
  int maxWidth = 0;
  long animationEnd = 0L;

  public ReadLayout(Context paramContext)
  {
    super(paramContext);
    this.activity = (TextReadActivity)paramContext;
  }

  /**
   * paramInt is in dp; a screen narrower than that is not capped.
   */
  public final void setMaxWidth(int paramInt)
  {
    this.maxWidth = this.activity.dpToPx(paramInt);
    requestLayout();
  }

  @Override
  protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    if ((this.maxWidth > 0) && (MeasureSpec.getSize(widthMeasureSpec) > this.maxWidth))
      widthMeasureSpec = MeasureSpec.makeMeasureSpec(this.maxWidth, MeasureSpec.getMode(widthMeasureSpec));
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  public final void addOverlay(View paramView)
  {
    this.overlayView = paramView;
    addView(paramView, 0, new LayoutParams(-1, -1));
  }

  public final void addMenu(View paramView)
  {
    this.menuView = paramView;
    paramView.setVisibility(View.GONE);
    addView(paramView, new LayoutParams(-1, -1));
  }

  public final void addPanel(View paramView)
  {
    this.panelView = paramView;
    paramView.setVisibility(View.GONE);
    addView(paramView, new LayoutParams(-1, -1));
  }

  /**
   * True while a directory is over the page, the menu's or a panel's: the panel takes the menu's
   * place for a local book.
   */
  public final boolean isMenuShowing()
  {
    return ((this.menuView != null) && (this.menuView.getVisibility() == View.VISIBLE)) || (isPanelShowing());
  }

  public final boolean isPanelShowing()
  {
    return (this.panelView != null) && (this.panelView.getVisibility() == View.VISIBLE);
  }

  public final boolean isAnimating()
  {
    return SystemClock.uptimeMillis() < this.animationEnd;
  }

  /**
   * Returns true when a menu or panel was showing and has been hidden.
   */
  public final boolean hidePanels()
  {
    boolean hidden = false;
    if ((this.menuView != null) && (this.menuView.getVisibility() == View.VISIBLE))
    {
      slide(this.menuView, false);
      hidden = true;
    }
    if (isPanelShowing())
    {
      slide(this.panelView, false);
      hidden = true;
    }
    return hidden;
  }

  /**
   * Shows the directory of the current book: the menu for an online book (qdBookId above 0), the
   * panel otherwise.
   */
  public final void refreshLayout()
  {
    View localView = this.activity.book.qdBookId > 0 ? this.menuView : this.panelView;
    if ((localView != null) && (localView.getVisibility() != View.VISIBLE))
    {
      bringChildToFront(localView);
      slide(localView, true);
    }
  }

  private void slide(View paramView, boolean paramBoolean)
  {
    int width = getWidth();
    TranslateAnimation localAnimation = paramBoolean ? new TranslateAnimation(-width, 0.0F, 0.0F, 0.0F) : new TranslateAnimation(0.0F, -width, 0.0F, 0.0F);
    localAnimation.setDuration(250L);
    this.animationEnd = SystemClock.uptimeMillis() + 250L;
    paramView.setVisibility(paramBoolean ? View.VISIBLE : View.GONE);
    paramView.startAnimation(localAnimation);
  }
}
