package com.jaltelio.QDReader.ui.view;

import android.content.DialogInterface;

import com.jaltelio.QDReader.FormatUtils.DialogUtil;
import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.model.CategoryRecord;

import java.util.ArrayList;

final class ChoiceClickListener implements DialogInterface.OnClickListener {
    ChoiceClickListener(BookshelfManager owner, ArrayList init, BookItem target) {
        this.owner = owner;
        this.choices = init;
        this.target = target;
    }
    final BookshelfManager owner;
    private final ArrayList choices;
    private final BookItem target;

    @Override
    public final void onClick(DialogInterface d, int which) {
        CategoryRecord selected = (CategoryRecord) choices.get(which);
        if (owner.bookShelfView.newShelfSetting.isNewShelfEnabled()) {
            target.shelfKey = selected.value;
        } else {
            target.categoryId = selected.value;
        }

        if (!target.folder.equalsIgnoreCase("")) {
            target.categoryId = selected.value;
        }

        owner.bookShelfView.getDataAccess().saveBook(target);

        owner.bookShelfView.reload();

        DialogUtil.dismissDialog(d);

        owner.bookShelfView.controller.showTip(owner.bookShelfView, "", 0);
    }
}
