/*
 * Turns a choice in the page-size dialog into a page size and applies it. Choices 0 to 3 map to
 * 10, 20, 50 and 100. Any other index leaves the size at 0, and nothing is applied. The dialog is
 * dismissed first whenever it is non-null.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.DialogInterface;

import com.jaltelio.QDReader.util.DialogUtil;

final class PageSizeDialogListener
  implements DialogInterface.OnClickListener
{
  final BookBuyView bookBuyView;

  PageSizeDialogListener(BookBuyView view)
  {
    bookBuyView = view;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    if (dialog != null)
      DialogUtil.dismiss(dialog);
    int pageSize = 0;
    if (which == 0)
      pageSize = 10;
    if (which == 1)
      pageSize = 20;
    if (which == 2)
      pageSize = 50;
    if (which == 3)
      pageSize = 100;
    if (pageSize > 0)
      BookBuyView.setPageSize(bookBuyView, pageSize);
  }
}
