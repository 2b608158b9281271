/*
 * Groups the views of one game row with its game id and tag so GameViewCallback can bind them and
 * show download progress.
 */
package com.jaltelio.QDReader.Game;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class GameItemHolder
{
  public Button actionButton;
  public TextView titleView;
  
  public FrameLayout container;
  public String gameId;
  public ProgressBar progressBar;
  public TextView percentText;
  public String tag;
}
