/*
 * Dialog button listener that deletes a bookmark through the activity's data access and then
 * rebuilds the bookmark list.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.DialogInterface;
import android.view.MenuItem;

/**
 * Confirmed "删除当前书签": deletes the bookmark whose id is the menu item's id.
 */
final class BuyRunnable implements DialogInterface.OnClickListener
{
  final BookDirectoryView owner;
  final MenuItem item;

  BuyRunnable(BookDirectoryView paramBookDirectoryView, MenuItem paramMenuItem)
  {
    this.owner = paramBookDirectoryView;
    this.item = paramMenuItem;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.owner.activity.getDataAccess().deleteBookmark(this.item.getItemId());
    // Reloaded after the delete, so the list is read again from storage without the removed entry.
    this.owner.showBookmarks();
  }
}
