package com.jaltelio.QDReader.ui.v3.view;

import android.content.DialogInterface;
import android.view.MenuItem;

/**
 * Confirmed "删除所有书签": deletes every bookmark of the book whose id is the menu item's id.
 */
final class UpdateNotifyListener implements DialogInterface.OnClickListener
{
  final BookDirectoryView owner;
  final MenuItem item;

  UpdateNotifyListener(BookDirectoryView paramBookDirectoryView, MenuItem paramMenuItem)
  {
    this.owner = paramBookDirectoryView;
    this.item = paramMenuItem;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.owner.activity.getDataAccess().deleteBookmarks(this.item.getItemId());
    this.owner.showBookmarks();
  }
}
