package com.jaltelio.QDReader.Game;

import android.view.View;
import android.widget.AdapterView;

final class GameSpinnerListener
        implements android.widget.AdapterView.OnItemSelectedListener
{
    GameSpinnerListener(QDGameViewManage viewManage)
    {
        manage = viewManage;
    }

    public final void onItemSelected(AdapterView parent, View view, int position, long id)
    {
        // The dots follow the selected position on every selection.
        QDGameViewManage.updateDots(position, QDGameViewManage.getGroupItems(manage));
    }

    /**
     * With nothing selected, the dots stay as they are.
     */
    public final void onNothingSelected(AdapterView parent)
    {
    }

    final QDGameViewManage manage;
}
