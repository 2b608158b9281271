/*
 * Opens the reader when a chapter row is tapped. It takes the chapter at the clicked position from
 * the owning view's chapterItems. It then stores the book, groups and chapters through BookManager
 * and starts TextReadActivity with the book id and chapter id as extras.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jaltelio.QDReader.model.BookManager;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;

final class ChapterClickListener
implements AdapterView.OnItemClickListener
{
	final ChapterDirectoryView view;

	ChapterClickListener(ChapterDirectoryView paramChapterDirectoryView)
	{
		this.view = paramChapterDirectoryView;
	}

	@Override
	public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
	{
		// Positions index chapterItems directly, since the adapter has one row per chapter.
		ChapterItem localChapterItem = (ChapterItem)this.view.chapterItems.get(paramInt);
		// the book and its chapter list are stored, then the reader opens the online book at the chapter
		BookManager.prepareQdBook(this.view.book, this.view.groupItems, this.view.chapterItems, this.view.activity.application);
		Intent localIntent = new Intent();
		localIntent.putExtra("QDBookId", this.view.bookId);

		// Carries the chapter's chapterId, not the row position.
		localIntent.putExtra("ChapterIndex", localChapterItem.chapterId);
		localIntent.setClass(this.view.activity, TextReadActivity.class);
		this.view.activity.startActivity(localIntent);
	}
}
