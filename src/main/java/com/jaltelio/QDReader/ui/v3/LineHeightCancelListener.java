/*
 * Click handler for the line-height dialog's cancel action; its onClick body is empty, so the
 * click changes no setting and no view.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.DialogInterface;

final class LineHeightCancelListener implements DialogInterface.OnClickListener
  {
    LineHeightCancelListener(ReadStyleActivity activity)
    {
    	this.activity = activity;
    }
    
    ReadStyleActivity activity;
    @Override
    public final void onClick(DialogInterface d, int i)
    {
    }
  }
