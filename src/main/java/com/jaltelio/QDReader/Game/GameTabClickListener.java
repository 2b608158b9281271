/*
 * Switches the game screen to its first tab. It marks the left tab selected and disables it,
 * enables the update tab, shows the item list, hides the update list, sets the current tab to 0,
 * then calls checkCurrentDownload.
 */
package com.jaltelio.QDReader.Game;

import android.view.View;

import com.jaltelio.QDReader_C128373.R;

final class GameTabClickListener
  implements View.OnClickListener
{
  final QDMyGameViewManage viewManager;

  GameTabClickListener(QDMyGameViewManage paramQDMyGameViewManage)
  {
    this.viewManager = paramQDMyGameViewManage;
  }

  @Override
  public final void onClick(View paramView)
  {
    QDMyGameViewManage.getAllGameText(this.viewManager).setBackgroundResource(R.drawable.v3_bookstore_showbook_lefttag_selected);
    QDMyGameViewManage.getUpdateGameLayout(this.viewManager).setBackgroundResource(R.drawable.v3_bookstore_showbook_righttag_unselect);
    QDMyGameViewManage.getAllGameText(this.viewManager).setEnabled(false);
    QDMyGameViewManage.getUpdateGameLayout(this.viewManager).setEnabled(true);
    // 0 is View.VISIBLE and 8 is View.GONE, so the update list takes no layout space while this
    // tab is shown.
    QDMyGameViewManage.getItemLayout(this.viewManager).setVisibility(0);
    QDMyGameViewManage.getUpdateItemLayout(this.viewManager).setVisibility(8);
    QDMyGameViewManage.setCurrentTab(this.viewManager, 0);
    // The empty prompt is only shown here, never hidden, so it stays visible until other code
    // hides it.
    if (this.viewManager.installedGames.size() == 0)
      QDMyGameViewManage.getNoGamePrompt(this.viewManager).setVisibility(0);
    this.viewManager.checkCurrentDownload();
  }
}
