/*
 * Routes clicks from the nav row and header of BookStoreCompleteView by view id. Three tab ids
 * call switchTab with 0, 1 or 2, and two ids open other activities and log a tracking event. The
 * change button advances navIndex through 1, 2 and 3, rebinds the gallery for that group and
 * selects its first item. Unknown ids are ignored.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.ui.v3.AllFinishedBookActivity;
import com.jaltelio.QDReader.ui.v3.WanBenDescriptionActivity;
import com.jaltelio.QDReader_C128373.R;

final class CompleteNavClickListener
  implements View.OnClickListener
{
  final BookStoreCompleteView completeView;

  CompleteNavClickListener(BookStoreCompleteView completeView)
  {
    this.completeView = completeView;
  }

  @Override
  public final void onClick(View view)
  {
    switch (view.getId())
    {
    // The tab index follows the case order, not the id name: classics gives tab 0, whose siteId is
    // 11723.
    case R.id.classics:
      this.completeView.switchTab(0);
      return;
    case R.id.finish:
      this.completeView.switchTab(1);
      return;
    case R.id.mm:
      this.completeView.switchTab(2);
      return;
    case R.id.all_book:
      Intent allBooksIntent = new Intent();
      allBooksIntent.setClass(this.completeView.activity, AllFinishedBookActivity.class);
      this.completeView.activity.startActivity(allBooksIntent);
      this.completeView.activity.trackEvent("CompleteView", "", "", "AllFinishedBookActivity", "", this.completeView.activity.pageTracker.pageName);
      return;
    case R.id.complete_change:
      BookStoreCompleteView owner = this.completeView;
      // Wraps after 3; for example 3 becomes 4 and is reset to 1, giving the cycle 1, 2, 3, 1.
      owner.navIndex = (1 + owner.navIndex);
      if (this.completeView.navIndex > 3)
        this.completeView.navIndex = 1;
      this.completeView.bindBooks(this.completeView.navIndex);
      // The gallery returns to its first item after rebinding.
      this.completeView.galleryView.setSelection(0);
      return;
    case R.id.image5:
      Intent descriptionIntent = new Intent();
      descriptionIntent.setClass(this.completeView.activity, WanBenDescriptionActivity.class);
      this.completeView.activity.startActivity(descriptionIntent);
      this.completeView.activity.trackEvent("CompleteView", "", "", "WanBenDescriptionActivity", "", this.completeView.activity.pageTracker.pageName);
      return;
    default:
      return;
    }
  }
}
