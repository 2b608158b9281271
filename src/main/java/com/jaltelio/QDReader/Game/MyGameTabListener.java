/*
 * Switches a QDMyGameViewManage to its second tab. It swaps the two tab backgrounds, enables only
 * the other tab and shows the update item layout in place of the item layout. It then records tab
 * 1 and has the manage check the current download.
 */
package com.jaltelio.QDReader.Game;

import android.view.View;

import com.jaltelio.QDReader_C128373.R;

final class MyGameTabListener implements View.OnClickListener
{
    MyGameTabListener(QDMyGameViewManage viewManage)
    {
        manage = viewManage;
    }

    public final void onClick(View view)
    {
        QDMyGameViewManage.getAllGameText(manage).setBackgroundResource(R.drawable.v3_bookstore_showbook_lefttag_unselect);
        QDMyGameViewManage.getUpdateGameLayout(manage).setBackgroundResource(R.drawable.v3_bookstore_showbook_righttag_selected);
        // Enabling the other tab and disabling this one means only the unselected tab reacts to
        // taps.
        QDMyGameViewManage.getAllGameText(manage).setEnabled(true);
        QDMyGameViewManage.getUpdateGameLayout(manage).setEnabled(false);
        QDMyGameViewManage.getItemLayout(manage).setVisibility(8);
        QDMyGameViewManage.getUpdateItemLayout(manage).setVisibility(0);
        QDMyGameViewManage.setCurrentTab(manage, 1);
        // The sum view is hidden when the update list is empty, but it is not shown again here
        // when the list has entries.
        if(manage.updateGames.size() == 0)
            QDMyGameViewManage.getSumView(manage).setVisibility(8);
        manage.checkCurrentDownload();
    }

    final QDMyGameViewManage manage;
}
