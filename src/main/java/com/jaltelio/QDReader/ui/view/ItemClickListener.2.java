package com.jaltelio.QDReader.ui.view;

import android.view.View;

import com.jaltelio.QDReader.model.CategoryRecord;

final class ItemClickListener implements View.OnClickListener {
    ItemClickListener(BookshelfManager owner) {
        this.owner = owner;
    }
    final BookshelfManager owner;

    @Override
    public final void onClick(View v) {
        owner.dismissPopup();
        CategoryRecord record = (CategoryRecord) v.getTag();
        int position = owner.contentContainer.indexOf(record);
        owner.selectCategory(position);
    }
}
