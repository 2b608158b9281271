/*
 * Handles taps on the game index banner. It looks up the tapped banner item by position in
 * QDGameViewManage's list and opens either a browser page or a game detail screen with the item's
 * content. It then logs the tap through the hosting GameBaseActivity.
 */
package com.jaltelio.QDReader.Game;

import android.view.View;
import android.widget.AdapterView;

import com.jaltelio.QDReader.ui.BrowserActivity;

final class GameBannerClickListener
        implements android.widget.AdapterView.OnItemClickListener
{
    GameBannerClickListener(QDGameViewManage viewManage)
    {
        manage = viewManage;
    }

    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // Type "0" opens a web page, type "1" opens a game's detail page
        if(QDGameViewManage.getBannerItems(manage).get(position).getType().equals("0"))
        {
            manage.startGameActivity(QDGameViewManage.getManageContext(manage), BrowserActivity.class, QDGameViewManage.getBannerItems(manage).get(position).getContent(), "Url");
            // The manage context must be a GameBaseActivity, or this cast throws
            // ClassCastException after the new screen has already been started.
            GameBaseActivity gamebase = (GameBaseActivity)QDGameViewManage.getManageContext(manage);
            String s = QDGameViewManage.getBannerItems(manage).get(position).getContent();
            gamebase.sendGameVoteLog(s, "", "", "GameIndex", "GameIndex", "advertisement", "", "");
        } else
        if(QDGameViewManage.getBannerItems(manage).get(position).getType().equals("1"))
        {
            // For type "1" the content is passed under the "gameId" key, so here it holds a game
            // id rather than a URL. Any type other than "0" or "1" opens and logs nothing.
            manage.startGameActivity(QDGameViewManage.getManageContext(manage), GameDetailActivity.class, QDGameViewManage.getBannerItems(manage).get(position).getContent(), "gameId");
            GameBaseActivity gamebase1 = (GameBaseActivity)QDGameViewManage.getManageContext(manage);
            String s4 = QDGameViewManage.getBannerItems(manage).get(position).getContent();
            gamebase1.sendGameVoteLog(s4, "", "", "GameIndex", "GameIndex", "advertisement", "", "");
        }
    }

    final QDGameViewManage manage;
}
