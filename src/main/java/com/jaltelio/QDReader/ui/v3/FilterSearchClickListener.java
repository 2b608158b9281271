/*
 * Toggles the filter popup from the filter button. An empty button label dismisses the popup, and
 * any other label shows it.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

final class FilterSearchClickListener implements View.OnClickListener
{
    final FilterActivity activity;

    FilterSearchClickListener(FilterActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        if (activity.filterButton.getText().equals(""))
        {
            activity.filterView.dismissPopup();
            return;
        } else
        {
            activity.filterView.showPopup();
            return;
        }
    }
}
