/*
 * Once its dialog is dismissed, opens BuyActivity for one chapter, passing the book id, the
 * chapter's id and its position as extras. BuyActivity is started for a result with request code
 * 2, so its outcome comes back to the activity given here tagged with that code.
 */
package com.jaltelio.QDReader.ui;

import android.content.Intent;

import com.jaltelio.QDReader.model.ChapterItem;

final class BuyChapterCallback implements DismissCallback {
    final TextReadActivity activity;
    private final int bookId;
    private final int chapterIndex;
    private final ChapterItem chapter;
    
    BuyChapterCallback(TextReadActivity activity, int bookId, ChapterItem chapter, int chapterIndex) {
		this.activity = activity;
		this.bookId = bookId;
		this.chapter = chapter;
		this.chapterIndex = chapterIndex;
	}

	@Override
	public final void onDismiss() {
        Intent actIntent = new Intent();
        actIntent.putExtra("QDBookId", bookId);
        actIntent.putExtra("ChapterId", chapter.chapterId);
        actIntent.putExtra("ChapterIndex", chapterIndex);

        actIntent.setClass(activity, BuyActivity.class);

        activity.startActivityForResult(actIntent, 2);
    }
}
