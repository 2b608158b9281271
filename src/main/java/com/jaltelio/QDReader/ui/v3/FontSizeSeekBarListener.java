/*
 * Turns seek-bar movement into a font size. Each progress change updates both size labels on the
 * activity and saves the size as SettingFontSize; touch start and stop do nothing.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.SeekBar;
import android.widget.TextView;

final class FontSizeSeekBarListener implements SeekBar.OnSeekBarChangeListener
  {
	 FontSizeSeekBarListener(ReadStyleActivity activity)
    {
    	this.activity = activity;
    }
    
    ReadStyleActivity activity;
    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress,
        boolean fromUser)
    {
      // the seek bar starts at font size 12
      int i = 12 + seekBar.getProgress();

      // Progress 8 gives size 20, shown as 字体大小：20 in the dialog and as 20号字 in the settings row.
      activity.dialogFontSizeText.setText("字体大小：" + i);
      TextView textView = activity.fontSizeText;
      StringBuilder builder = new StringBuilder(
	      String.valueOf(i));
      textView.setText(builder.append("号字").toString());
      // The size is saved on every change, including changes not made by the user, because
      // fromUser is never checked.
      activity.getDataAccess().setSetting("SettingFontSize",
	      String.valueOf(i));
}

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar)
    {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar)
    {
    }
  }
