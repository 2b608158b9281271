/*
 * Item-tap handler shared by two screens, chosen by the constructor. With a
 * DownloadChapterActivity it sends the tapped chapter to DownloadService as a one-element list.
 * With a BuyChapterActivity it toggles that chapter's selection. In buy mode, selectedPositions
 * and the row checkbox are updated together, matching how ChapterListAdapter redraws the checkbox.
 */
package com.jaltelio.QDReader.ui;

import android.view.View;
import android.widget.AdapterView;

final class ChapterItemClickListener implements AdapterView.OnItemClickListener {
    final BuyChapterActivity activity;

    ChapterItemClickListener(BuyChapterActivity ac) {
        activity = ac;
        downloadActivity = null;
        bookId = 0;
    }

    // DownloadChapterActivity: the tapped chapter is queued in the download service
    final DownloadChapterActivity downloadActivity;
    /**
     * Book id sent as QDBookId; it is 0 in buy mode.
     */
    private final int bookId;

    ChapterItemClickListener(DownloadChapterActivity ac, int bookId) {
        activity = null;
        downloadActivity = ac;
        this.bookId = bookId;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        if (downloadActivity != null) {
            java.util.ArrayList chapters = new java.util.ArrayList();
            chapters.add(downloadActivity.chapters.get(position));
            android.content.Intent intent = new android.content.Intent(com.jaltelio.QDReader.service.download.DownloadService.ACTION_DOWNLOAD_CHAPTERS);
            intent.setClass(downloadActivity, com.jaltelio.QDReader.service.download.DownloadService.class);
            intent.putExtra("QDBookId", bookId);
            intent.putParcelableArrayListExtra("ChapterList", chapters);
            downloadActivity.startService(intent);
            return;
        }
        ChapterViewHolder holder = (ChapterViewHolder) view.getTag();

        // List positions count header rows, so subtracting the header count gives the index into
        // activity.chapters and selectedPositions.
        int pos = position - activity.bookListView.getHeaderViewsCount();
        int cid = 0;
        try {
            // the current chapter stays selected
            cid = activity.chapters.getJSONObject(pos).getInt("ChapterId");
            if (cid == activity.chapterId) {
                return;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (activity.selectedPositions.contains(Integer.valueOf(pos))) {
            activity.selectedPositions.remove(Integer.valueOf(pos));
            holder.checkBox.setChecked(false);
        } else {
            activity.selectedPositions.add(Integer.valueOf(pos));
            holder.checkBox.setChecked(true);
        }
    }
}
