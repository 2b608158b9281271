/*
 * Meant for a background thread: it waits 100 ms, then posts a CoverImageRunnable with the same
 * index to the activity's UI thread to update the indicator.
 */
package com.jaltelio.QDReader.ui.v3.view;

final class DelayedLoadRunnable implements Runnable
  {
    DelayedLoadRunnable(ItemSelectionListener itemSelectionListener, int index)
    {
    	this.owner = itemSelectionListener;
    	this.index = index;
    }
    
    ItemSelectionListener owner;
    
    private final int index;
    @Override
    public final void run()
    {
      try
      {
    	  
        // The sleep blocks whichever thread runs this, which is why the UI work is posted
        // separately afterwards.
        Thread.sleep(100L);
      }
      catch (InterruptedException e)
      {
        // An interrupt only cuts the wait short; the update is still posted.
        e.printStackTrace();
      }
      ItemSelectionListener.getOuter(owner).activity
      .runOnUiThread(new CoverImageRunnable(this, index));
    }
  }
