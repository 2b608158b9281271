/*
 * Routes clicks from the chapter purchase view to actions by view id. Both charge buttons open
 * ChargeMainActivity, tagged as coming from chapter buying. The three buy buttons and the
 * update-notify text hand off to static BookBuyView methods, which receive the view they act on.
 * Ids not listed here are ignored.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.ui.ChargeMainActivity;
import com.jaltelio.QDReader_C128373.R;

final class BuyChapterClickListener
  implements View.OnClickListener
{
  final BookBuyView bookBuyView;

  BuyChapterClickListener(BookBuyView view)
  {
    bookBuyView = view;
  }

  @Override
  public final void onClick(View view)
  {
    switch (view.getId())
    {
    case R.id.txtCharge2:
    case R.id.txtCharge:
    {
      // Both charge ids share this block, so either button opens the same charge screen.
      Intent intent = new Intent(bookBuyView.context, ChargeMainActivity.class);
      intent.putExtra("Source", "BuyChapter");
      bookBuyView.context.startActivity(intent);
      break;
    }
    case R.id.buychapter_main_autobuy_txt:
      // Clicking the auto-buy label flips the checkbox, so the text works as part of the
      // checkbox's tap area.
      bookBuyView.autoBuyCheck.setChecked(!bookBuyView.autoBuyCheck.isChecked());
      break;
    case R.id.buychapter_main_updatenotify_txt:
      BookBuyView.toggleUpdateNotify(bookBuyView);
      break;
    case R.id.btnBuyChapter:
      BookBuyView.buyChapter(bookBuyView);
      break;
    case R.id.btnBuyAllChapter:
      BookBuyView.buyAllChapters(bookBuyView);
      break;
    case R.id.btnBuyChapterForward:
      BookBuyView.buyChapterForward(bookBuyView);
      break;
    default:
      break;
    }
  }
}
