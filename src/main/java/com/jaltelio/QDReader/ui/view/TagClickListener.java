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
    this.owner.showBookMenu(paramView, Integer.valueOf(paramView.getTag().toString()).intValue());
  }
}
