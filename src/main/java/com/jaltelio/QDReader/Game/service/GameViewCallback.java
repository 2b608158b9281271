/*
 * Lets the download code bind a game row's views and push current-of-total progress into them.
 */
package com.jaltelio.QDReader.Game.service;

import com.jaltelio.QDReader.Game.GameItemHolder;

public abstract interface GameViewCallback
{
  public abstract void bindView(GameItemHolder holder);
  
  public abstract void updateProgress(GameItemHolder holder, int current, int total);
}
