package com.jaltelio.QDReader.textlayout;

import android.content.DialogInterface;

import com.jaltelio.QDReader.model.ChapterItem;

/**
 * "重新下载" of the chapter error dialogs: fetches the chapter again (a VIP chapter through the
 * purchase screen).
 */
final class RedownloadClickListener implements DialogInterface.OnClickListener
{
    private final ChapterDownloader downloader;
    private final ChapterItem chapterItem;

    RedownloadClickListener(ChapterDownloader downloader, ChapterItem chapterItem)
    {
        this.downloader = downloader;
        this.chapterItem = chapterItem;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        this.downloader.readPageView.buyChapter(this.chapterItem);
    }
}
