/*
 * Single click handler for the read style screen that dispatches on the clicked view's id. Font
 * size, font and both color buttons call the activity's show methods; background, line spacing and
 * padding open managed dialogs 2, 0 and 3; back finishes the activity.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

import com.jaltelio.QDReader_C128373.R;

final class ReadStyleClickListener implements View.OnClickListener {

    final ReadStyleActivity activity;

    ReadStyleClickListener(ReadStyleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A view whose id matches no branch is ignored.
        if (v.getId() == R.id.font_size) {
            activity.showFontSizeDialog();
        } else if (v.getId() == R.id.bg) {
            activity.showDialog(2);
        } else if (v.getId() == R.id.bg_color) {
            activity.showColorPicker(false);
        } else if (v.getId() == R.id.font_color) {
            activity.showColorPicker(true);
        } else if (v.getId() == R.id.font_set) {
            activity.showFontDialog();
        } else if (v.getId() == R.id.line_spacing) {
            activity.showDialog(0);
        } else if (v.getId() == R.id.btnBack) {
            activity.finish();
        } else if (v.getId() == R.id.font_padding) {
            activity.showDialog(3);
        }
    }

}
