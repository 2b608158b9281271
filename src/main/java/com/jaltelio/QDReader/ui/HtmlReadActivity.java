package com.jaltelio.QDReader.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.jaltelio.QDReader.chm.ChmFile;
import com.jaltelio.QDReader.model.BookItem;

import java.io.File;

/**
 * Shows a local book made of HTML (chm files on the shelf) by its shelf id (extra BookId) in a
 * web view, from the page given by ChapterIndex; the volume and direction keys turn the pages. A
 * book or file that is gone or cannot be read closes the screen with a toast.
 */
public class HtmlReadActivity extends BaseActivity
{
	WebView webView;
	ChmFile chmFile;
	int pageIndex;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		BookItem book = getDataAccess().getBook(getIntent().getIntExtra("BookId", -1));
		try
		{
			if (book == null || book.filePath == null || !new File(book.filePath).exists())
				throw new java.io.FileNotFoundException();
			chmFile = new ChmFile(book.filePath);
		}
		catch (java.io.IOException e)
		{
			toaster.show(this, "书籍不存在", 0);
			finish();
			return;
		}
		setTitle(book.bookName);
		webView = new WebView(this);
		webView.getSettings().setAllowFileAccess(true);
		setContentView(webView);
		showPage(getIntent().getIntExtra("ChapterIndex", 0));
	}

	/** Shows page index when the book has it; returns whether it did. */
	boolean showPage(int index)
	{
		if (index < 0 || index >= chmFile.getPageCount())
			return false;
		try
		{
			webView.loadDataWithBaseURL(null, chmFile.getPage(index), "text/html", "utf-8", null);
			pageIndex = index;
			return true;
		}
		catch (java.io.IOException e)
		{
			toaster.show(this, "书籍打开失败，文件可能已损坏", 0);
			return false;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (chmFile != null && (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT))
			showPage(pageIndex + 1);
		else if (chmFile != null && (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_DPAD_LEFT))
			showPage(pageIndex - 1);
		else
			return super.onKeyDown(keyCode, event);
		return true;
	}

	@Override
	protected void onDestroy()
	{
		if (chmFile != null)
			chmFile.close();
		super.onDestroy();
	}
}
