/*
 * Opens the book behind a tapped cover of the profile gallery, reading BookId from the cell's JSON
 * row.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONObject;

/**
 * A tap on a cover of the profile's gallery opens that book.
 */
final class UserCenterGalleryClickListener implements AdapterView.OnItemClickListener {
    final UserCenterView owner;

    UserCenterGalleryClickListener(UserCenterView userCenterView) {
        this.owner = userCenterView;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        JSONObject item = (JSONObject) parent.getItemAtPosition(position);
        // optInt gives 0 when BookId is missing or not a number, so such rows, like null items,
        // open nothing.
        if (item != null && item.optInt("BookId") > 0) {
            owner.openBook(item.optInt("BookId"));
        }
    }
}
