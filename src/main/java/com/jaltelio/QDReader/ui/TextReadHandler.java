/*
 * Turns numbered messages into work on TextReadActivity's screen. These cover redraws with the
 * brightness and keep-screen-on settings, page-turn ticks, dialogs and toasts, and the results of
 * chapter updates (7), bookmark upload and download (8) and single-chapter downloads (9). Status
 * codes travel in arg1 and an index or value in arg2. The dismiss callbacks it installs reach the
 * activity again through getActivity.
 */
package com.jaltelio.QDReader.ui;

import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import com.jaltelio.QDReader.DataAccess.SettingsAccess;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.textlayout.ChapterDownloader;
import com.jaltelio.QDReader.util.BrightnessHelper;

final class TextReadHandler extends Handler {
    final TextReadActivity activity;
    
    TextReadHandler(TextReadActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: // Redraw
                TextReadActivity.dismissDialog(activity.progressDialog);
                // schedulePageTurn runs only while no ShowHelpReader entry is stored; once any
                // value is saved, it is skipped.
                if (activity.getDataAccess().getSetting("ShowHelpReader") == null) {
                    activity.schedulePageTurn();
                }
                // When systemBrightness is 0, the saved brightness level is applied and pushed to
                // the window; any other value leaves the window brightness as it is.
                if (activity.systemBrightness == 0) {

                    activity.brightnessHelper.setBrightness(activity,
                        activity.brightness);

                    BrightnessHelper.applyWindow(activity.getWindow());
                }

                // wakeLock 1 keeps the screen on; any other value clears the flag, so switching
                // the option off takes effect on the next redraw.
                if (activity.wakeLock == 1) {
                    activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else {
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }

                activity.pageView.postInvalidate();

                // Only a ChapterDownloader reader is checked. A page position of {0, 0} opens the
                // chapter directory, unless an alert dialog is already showing.
                if (activity.bookReader != null
                        && activity.bookReader instanceof ChapterDownloader
                        && activity.bookReader != null) {
                    int[] bounds = activity.bookReader.getPagePosition();
                    if (bounds != null && bounds[0] == 0 && bounds[1] == 0) {

                        if (activity.alertDialog == null || (!activity.alertDialog.isShowing())) {
                            activity.openDirectory();
                        }
                    }
                }

                break;

            case 3: // Redraw
                if (activity.pageView != null && activity.frontBitmap != null
                        && !activity.pageView.isAnimating()) {
                    // The redraw is skipped while the page view is animating or once the front
                    // bitmap has been recycled, because a recycled bitmap can no longer be drawn
                    // into.
                    if (activity.frontBitmap.isRecycled() == false) {
                        TextReadActivity.redrawPageAsync(activity);
                    }
                }
                break;
            case 6:

                // A finishing activity gets no dialog, because showing a window for it can fail.
                if (!activity.isFinishing()) {

                    activity.alertDialog = activity.dialogBuilder.create();
                    activity.alertDialog.show();
                }

                break;
            case 4:
                TextReadActivity.turnPageTick(activity);
                break;
            case 5:
                // Message 5 reports that the e-book does not exist.
                activity.toaster.show(activity, "电子书不存在", Toast.LENGTH_SHORT);
                break;

            case 7:
                // arg1 holds the chapter-update result. 0 means success, with the ChapterItem in
                // obj and its index in arg2; -1 shows the last-page dialog; -2 is a network
                // failure; -3 means the downloading user differs from the current one; -4 means
                // there are no newer chapters.
                if (msg.arg1 == 0) {
                    ChapterItem chapter = (ChapterItem) msg.obj;
                    TextReadActivity.dismissDialog(activity.progressDialog);

                    String AutoDownloadNextChapter = SettingsAccess.getString(activity.getDataAccess(), "SettingAutoDownloadNextChapter", "1");
                    // The setting defaults to "1". This download runs only when the setting holds
                    // that value.
                    if (AutoDownloadNextChapter.equalsIgnoreCase("1")) {
                        activity.downloadChapter(activity.bookItem.qdBookId,
                            chapter, msg.arg2);
                    }

                    // For index 0, the book is reopened, both page faces are pointed at the front
                    // bitmap, and message 1 is sent so that case 1 does the full redraw.
                    if (msg.arg2 == 0) {
                        TextReadActivity.openBookAsync(activity);
                        activity.pageView.setBitmaps(activity.frontBitmap,
                            activity.frontBitmap);
                        activity.uiHandler.sendEmptyMessage(1);
                    }

                } else if (msg.arg1 == -1) {
                    TextReadActivity.dismissDialog(activity.progressDialog);
                    activity.showLastPageDialog();

                } else if (msg.arg1 == -2) {
                    TextReadActivity.dismissDialog(activity.progressDialog);
                    activity.toaster.show(activity, "下载失败，请检查网络", Toast.LENGTH_SHORT);
                } else if (msg.arg1 == -3) {
                    TextReadActivity.dismissDialog(activity.progressDialog);
                    activity.toaster.show(activity, "下载用户和当前用户不匹配，无法更新", Toast.LENGTH_LONG);
                } else if (msg.arg1 == -4) {
                    TextReadActivity.dismissDialog(activity.progressDialog);
                    activity.toaster.show(activity, "目前没有更新的章节", Toast.LENGTH_LONG);
                }
                break;
            case 8:
                // arg1 0 is a bookmark upload and 1 is a download. In both, arg2 -1 installs a
                // dismiss callback before the last-page dialog, and -2 is a network failure.
                if (msg.arg1 == 0) {
                    if (msg.arg2 == -1) {
                        activity.dismissCallback = new ReadHelpCallback(this);

                        activity.showLastPageDialog();
                    } else if (msg.arg2 == -2) {
                        activity.toaster.show(activity, "上传失败，请检查网络", Toast.LENGTH_SHORT);
                    } else {

                        activity.showMessage("上传书签完成");
                        activity.toaster.show(activity, "上传书签完成", Toast.LENGTH_SHORT);

                    }
                } else if (msg.arg1 == 1) {
                    if (msg.arg2 == -1) {
                        activity.dismissCallback = new ReadRetryCallback(this);

                        activity.showLastPageDialog();
                    } else if (msg.arg2 == -2) {
                        activity.toaster.show(activity, "下载失败，请检查网络", Toast.LENGTH_SHORT);
                    } else if (msg.arg2 == 0) {
                        activity.toaster.show(activity, "本书没有书签", Toast.LENGTH_SHORT);
                    } else {
                        // Any other download value is passed on to goToPosition as its first
                        // argument.
                        activity.goToPosition(msg.arg2, 0, 1);
                        activity.toaster.show(activity, "下载书签完成", Toast.LENGTH_SHORT);
                    }
                }

                break;
            case 9:
                // Handles the result from ChapterDownloadTask. arg1 0 means the chapter at index
                // arg2 is now stored, so the reader sets that page index and redraws; any other
                // arg1 is a failed download.
                TextReadActivity.dismissDialog(activity.progressDialog);
                if (msg.arg1 == 0) {
                    activity.bookReader.setPageIndex(msg.arg2);
                    activity.bookReader.setContent(activity.frontCanvas);
                    activity.pageView.setBitmaps(activity.frontBitmap, activity.frontBitmap);
                    activity.pageView.postInvalidate();
                } else {
                    activity.toaster.show(activity, "下载章节失败，请检查网络", Toast.LENGTH_SHORT);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Static accessor through which ReadHelpCallback and ReadRetryCallback reach the activity.
     */
    static TextReadActivity getActivity(TextReadHandler handler) {
        return handler.activity;
    }
}
