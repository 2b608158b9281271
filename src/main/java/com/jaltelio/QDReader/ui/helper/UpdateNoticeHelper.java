/*
 * Decides, as the reader is about to close, whether to ask about update notifications, and every
 * path ends in readView.closeReader. Both button listeners and the cancel listener close the
 * reader, and only the positive button stores a choice: it writes UpdateNotify 1 through the data
 * access and copies it into the in-memory book. The next show then skips the dialog.
 */
package com.jaltelio.QDReader.ui.helper;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.jaltelio.QDReader.ui.v3.TextReadActivity;
import com.jaltelio.QDReader.ui.v3.view.ReadPageView;

/**
 * On leaving an unfinished online book: asks whether its updates should be notified (book
 * UpdateNotify), then closes the reader either way. A book already notified closes straight away.
 */
public final class UpdateNoticeHelper
{
  final TextReadActivity activity;
  final ReadPageView readView;

  public UpdateNoticeHelper(TextReadActivity activity, ReadPageView readView)
  {
    this.activity = activity;
    this.readView = readView;
  }

  public final void show()
  {
    // An activity that is already finishing is closed without asking.
    if ((this.activity.book.updateNotify == 1) || (this.activity.isFinishing()))
    {
      this.readView.closeReader();
      return;
    }
    new AlertDialog.Builder(this.activity).setTitle("更新提醒").setMessage("本书有更新时是否提醒您？")
        .setPositiveButton("提醒", new NoticeClickListener(this, true))
        .setNegativeButton("不用", new NoticeClickListener(this, false))
        .setOnCancelListener(new NoticeCancelListener(this)).show();
  }

  static final class NoticeClickListener implements DialogInterface.OnClickListener
  {
    final UpdateNoticeHelper helper;
    final boolean notify;

    NoticeClickListener(UpdateNoticeHelper helper, boolean notify)
    {
      this.helper = helper;
      this.notify = notify;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
      if (this.notify)
      {
        // Both the stored flag and the in-memory book are updated, so the check in show sees 1
        // without reloading the book.
        this.helper.activity.getDataAccess().setUpdateNotify(this.helper.activity.book.qdBookId, 1);
        this.helper.activity.book.updateNotify = 1;
      }
      // The dialog is dismissed before closeReader, so it does not stay over the closing reader.
      dialog.dismiss();
      this.helper.readView.closeReader();
    }
  }

  static final class NoticeCancelListener implements DialogInterface.OnCancelListener
  {
    final UpdateNoticeHelper helper;

    NoticeCancelListener(UpdateNoticeHelper helper)
    {
      this.helper = helper;
    }

    @Override
    public final void onCancel(DialogInterface dialog)
    {
      // Back or a tap outside cancels the dialog; this counts as no answer and stores nothing.
      this.helper.readView.closeReader();
    }
  }
}
