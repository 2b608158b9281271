package com.jaltelio.QDReader.ui.v3.view;

import android.os.Handler;
import android.os.Message;

import com.jaltelio.QDReader.DataAccess.SettingsAccess;
import com.jaltelio.QDReader.textlayout.ChapterDownloader;

/**
 * The page view's UI-thread messages: 1 the book is (re)loaded, 4 one auto-scroll step, 5 the book
 * could not be opened, 8 a cloud bookmark result (arg1 0 upload with arg2 the server Result, arg1 1
 * download with arg2 the bookmarked chapter id).
 */
final class ReaderHandler extends Handler
{
  final ReadPageView owner;

  ReaderHandler(ReadPageView paramReadPageView)
  {
    this.owner = paramReadPageView;
  }

  @Override
  public final void handleMessage(Message paramMessage)
  {
    if (this.owner.activity.isFinishing())
      return;
    switch (paramMessage.what)
    {
    case 1:
      ReadPageView.dismissDialogStatic(this.owner, this.owner.loadingDialog);
      this.owner.isReady = true;
      this.owner.redrawPage();
      // the first load starts the 30 s progress saving and the one-time offers: the reading help
      // on the first opening, the praise help on a later opening of an online book
      if (this.owner.autoSaveTimer == null)
      {
        ReadPageView.startAutoSave(this.owner);
        if ((this.owner.chapterPage instanceof ChapterDownloader) && (SettingsAccess.getString(this.owner.activity.getDataAccess(), "ShowHelpReader", "0").equals("1")))
          this.owner.showPraiseTip();
        else
          this.owner.showHelpTip();
        this.owner.autoDownloadBookmarks();
      }
      break;
    case 4:
      ReadPageView.animatePage(this.owner);
      break;
    case 5:
      ReadPageView.dismissDialogStatic(this.owner, this.owner.loadingDialog);
      this.owner.activity.toaster.show(this.owner.activity, "书籍打开失败，文件可能已损坏", 1);
      this.owner.closeReader();
      break;
    case 8:
      if (paramMessage.arg1 == 0)
      {
        this.owner.activity.toaster.show(this.owner.activity, paramMessage.arg2 == 0 ? "书签上传成功" : "书签上传失败，请检查网络", 0);
      }
      else if (paramMessage.arg2 > 0)
      {
        this.owner.activity.toaster.show(this.owner.activity, "已跳转到下载的书签", 0);
        this.owner.jumpToPage(paramMessage.arg2, 0, 0);
      }
      else
      {
        this.owner.activity.toaster.show(this.owner.activity, "没有可下载的书签", 0);
      }
      break;
    }
  }
}
