/*
 * Applies a category picked from a dialog list to one book. The tapped index selects a
 * CategoryRecord from the choices list, and its id becomes the book's categoryId whatever the
 * shelf setting or book type. The book is saved through the shelf's data access and the shelf
 * reloads. Then the dialog is dismissed and a toast is shown.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.DialogInterface;

import com.jaltelio.QDReader.util.DialogUtil;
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
        // The dialog's index is used directly, so choices must hold the records in the same order
        // as the dialog's items.
        CategoryRecord selected = (CategoryRecord) choices.get(which);
        if (owner.bookShelfView.application.isNewShelfEnabled()) {
            target.categoryId = selected.id;
        } else {
            target.categoryId = selected.id;
        }

        if (!"qd".equalsIgnoreCase(target.bookType)) {
            target.categoryId = selected.id;
        }

        // Saving comes before reloadBooks so that the reload reads the changed category.
        owner.bookShelfView.getDataAccess().saveBook(target);

        owner.bookShelfView.reloadBooks();

        DialogUtil.dismiss(d);

        owner.bookShelfView.toaster.show(owner.bookShelfView, "", 0);
    }
}
