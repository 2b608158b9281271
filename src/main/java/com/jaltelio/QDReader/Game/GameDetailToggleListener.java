/*
 * Toggles a game's description between full and truncated text on each click, using the activity's
 * processing flag to track which form is shown.
 */
package com.jaltelio.QDReader.Game;

import android.view.View;

final class GameDetailToggleListener
  implements View.OnClickListener
{
  final GameDetailActivity activity;

  GameDetailToggleListener(GameDetailActivity paramGameDetailActivity)
  {
    this.activity = paramGameDetailActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    // A true flag means the full text is displayed, so this click collapses it and clears the
    // flag.
    if (GameDetailActivity.isProcessing(this.activity))
    {
      GameDetailActivity.getGameInfoText(this.activity).setText(GameDetailActivity.truncateText(GameDetailActivity.getDescription(this.activity)));
      GameDetailActivity.setProcessing(this.activity, false);
    }
    else
    {
      GameDetailActivity.getGameInfoText(this.activity).setText(GameDetailActivity.getDescription(this.activity));
      GameDetailActivity.setProcessing(this.activity, true);
    }
  }
}
