/*
 * Click listener shared by the directory's two tab titles. It tells them apart by view identity
 * and ignores any other view.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;

/**
 * The two tab titles of the directory: chapters and bookmarks.
 */
final class HeaderClickListener implements View.OnClickListener
{
  final BookDirectoryView owner;

  HeaderClickListener(BookDirectoryView paramBookDirectoryView)
  {
    this.owner = paramBookDirectoryView;
  }

  @Override
  public final void onClick(View paramView)
  {
    if (paramView == this.owner.directoryTitle)
      this.owner.showChapterList(this.owner.selectedPosition);
    else if (paramView == this.owner.bookmarkTitle)
      this.owner.showBookmarks();
  }
}
