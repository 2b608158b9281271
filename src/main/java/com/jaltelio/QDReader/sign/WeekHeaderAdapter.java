package com.jaltelio.QDReader.sign;

import android.content.Context;
import android.widget.GridView;

/**
 * The calendar's day grid: seven columns, one per weekday, filled by WeekAdapter or MonthAdapter.
 */
final class WeekHeaderAdapter extends GridView {

    WeekHeaderAdapter(Context context) {
        super(context);
        setNumColumns(7);
        setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
    }
}
