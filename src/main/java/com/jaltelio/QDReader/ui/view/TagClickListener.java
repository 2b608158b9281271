package com.jaltelio.QDReader.ui.view;

import android.view.View;

final class TagClickListener
  implements View.OnClickListener
{
  final CompleteView owner;

  TagClickListener(CompleteView paramCompleteView)
  {
    this.owner = paramCompleteView;
  }

  public final void onClick(View paramView)
  {
    // The view's tag must hold an integer string, or valueOf throws.
    // It is the row's position; the menu is tagged with that row's book id.
    int position = Integer.valueOf(paramView.getTag().toString()).intValue();
    this.owner.showBookMenu(paramView, ((com.jaltelio.QDReader.model.BookInfo)this.owner.bookItemList.get(position)).bookId);
  }
}
