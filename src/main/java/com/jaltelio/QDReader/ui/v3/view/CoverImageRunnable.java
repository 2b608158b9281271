/*
 * Runs on the UI thread to redraw the page indicator of the outer view. It sets a bitmap on the
 * point view, built by the activity from size 25, the entry count of pointData and this index.
 */
package com.jaltelio.QDReader.ui.v3.view;

final class CoverImageRunnable implements Runnable
  {
    CoverImageRunnable(DelayedLoadRunnable delayedLoadRunnable, int index)
    {
    	owner = delayedLoadRunnable;
    	this.index = index;
    }
    
    DelayedLoadRunnable owner;
    
    private final int index;
    @Override
    public final void run()
    {
      FindView.getPointView(ItemSelectionListener.getOuter(owner.owner)).setImageBitmap(
    		  ItemSelectionListener.getOuter(owner.owner).activity.createIndicatorBitmap(25,
    	      ItemSelectionListener.getOuter(owner.owner).pointData.length(), index));
    }
  }
