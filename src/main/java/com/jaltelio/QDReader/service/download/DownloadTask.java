package com.jaltelio.QDReader.service.download;

import com.jaltelio.QDReader.model.ChapterItem;

import java.util.ArrayList;

/**
 * One book's download in the queue: the whole book (chapters null) or the listed chapters.
 * status: 0 waiting, 1 running, -1 aborted.
 */
public final class DownloadTask
{
	public int status;
	public int bookId;
	public String taskName;
	public ArrayList<ChapterItem> chapters;

	public DownloadTask(int bookId, String taskName, ArrayList<ChapterItem> chapters)
	{
		this.bookId = bookId;
		this.taskName = taskName;
		this.chapters = chapters;
	}
}
