/*
 * Handler that finishes the txt chapter split on its own thread: it drops the loading dialog,
 * rebuilds the chapter list and shows it at the remembered position.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.os.Handler;
import android.os.Message;

import com.jaltelio.QDReader.util.DialogUtil;

/**
 * Message 1: the txt book's chapters have been split; the list is rebuilt from them.
 */
final class DirectoryHandler extends Handler
{
  final BookDirectoryView owner;

  DirectoryHandler(BookDirectoryView paramBookDirectoryView)
  {
    this.owner = paramBookDirectoryView;
  }

  @Override
  public final void handleMessage(Message paramMessage)
  {
    // Other codes are ignored, and nothing is touched once the activity is finishing.
    if ((paramMessage.what != 1) || (this.owner.activity.isFinishing()))
      return;
    if (this.owner.loadingDialog != null)
    {
      DialogUtil.dismiss(this.owner.loadingDialog);
      // Cleared so that a later message does not dismiss the same dialog again.
      this.owner.loadingDialog = null;
    }
    this.owner.loadChapterList();
    this.owner.showChapterList(this.owner.selectedPosition);
  }
}
