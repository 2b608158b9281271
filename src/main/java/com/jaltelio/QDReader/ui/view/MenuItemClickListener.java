package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.model.BookManager;
import android.app.Dialog;

/**
 * Dispatches a tap in a book's context menu to an action on that book. The tapped row's label is
 * compared, ignoring case, against a fixed series of labels. The matching branch calls one of the
 * owner's actions (info, rename, move to top, share, delete, download, set category, add to
 * category) or BookManager.openBook, and then dismisses the menu dialog.
 */
final class MenuItemClickListener implements AdapterView.OnItemClickListener {
    MenuItemClickListener(BookshelfManager owner, BookItem item, Dialog dialog) {
        this.owner = owner;
        this.item = item;
        this.dialog = dialog;
    }
    final BookshelfManager owner;
    private final BookItem item;
    private final Dialog dialog;


    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // Rows that are not TextViews, and labels that match no branch, do nothing and leave the
        // dialog open.
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString();
            if (text != null) {
                // The branches are tested from top to bottom and only the first match runs, so a
                // label's place in this chain decides which action it triggers.
                if(text.equalsIgnoreCase("")) {
                    owner.showInfo(item);
                    dialog.dismiss();
                }
                else if(text.equalsIgnoreCase("")) {
                    owner.renameBook(item);
                    dialog.dismiss();
                }
                else if(text.equalsIgnoreCase("")) {
                    owner.moveToTop(item);
                    dialog.dismiss();
                }
                else if(text.equalsIgnoreCase("")) {
                    owner.shareBook(item);
                    dialog.dismiss();
                }
                else if(text.equalsIgnoreCase("")) {
                    owner.deleteBook(item);
                    dialog.dismiss();
                }
                else if(text.equalsIgnoreCase("") ||
                        text.equalsIgnoreCase("") ||
                        text.equalsIgnoreCase("")) {
                    owner.downloadBook(item);
                    dialog.dismiss();
                }
                else if(text.equalsIgnoreCase("")) {
                    owner.setCategory(item);
                    dialog.dismiss();
                }
                else if(text.equalsIgnoreCase("")) {
                    // openBook gets true here and false in the last branch; that flag is the only
                    // difference between the two calls.
                    BookManager.openBook(owner.bookShelfView, item, true);
                    dialog.dismiss();
                }
                else if(text.equalsIgnoreCase("")) {
                    owner.addToCategory(item);
                    dialog.dismiss();
                }
                else if(text.equalsIgnoreCase("")) {
                    owner.deleteBook(item);
                    dialog.dismiss();
                }
                else if(text.equalsIgnoreCase("")) {
                    owner.moveToTop(item);
                    dialog.dismiss();
                }
                else if(text.equalsIgnoreCase("")) {
                    BookManager.openBook(owner.bookShelfView, item, false);
                    dialog.dismiss();
                }
            }
        }
    }
}
