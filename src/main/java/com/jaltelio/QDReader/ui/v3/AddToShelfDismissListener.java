package com.jaltelio.QDReader.ui.v3;

import android.content.DialogInterface;

import com.jaltelio.QDReader.model.BookManager;
import com.jaltelio.QDReader.ui.BookcaseActionListener;

/**
 * After the trial book (owner -100) has been added to the shelf: it moves to the current user and
 * the reader goes on with that copy.
 */
final class AddToShelfDismissListener implements BookcaseActionListener
{
  final TextReadActivity activity;
  final DialogInterface dialog;

  AddToShelfDismissListener(TextReadActivity paramTextReadActivity, DialogInterface paramDialogInterface)
  {
    this.activity = paramTextReadActivity;
    this.dialog = paramDialogInterface;
  }

  @Override
  public final void onBookAddedToBookcase()
  {
    if (this.dialog != null)
      this.dialog.dismiss();
    this.activity.addShelfPending = false;
    if (this.activity.book.userId == -100)
    {
      BookManager.rebindBook(this.activity.book, this.activity);
      this.activity.loadChapters();
      if (this.activity.readView != null)
        this.activity.readView.relayoutPage();
    }
  }
}
