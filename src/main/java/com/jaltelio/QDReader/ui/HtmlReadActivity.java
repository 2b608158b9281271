package com.jaltelio.QDReader.ui;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.jaltelio.QDReader.model.BookItem;

import java.io.File;

/**
 * Shows a local book made of HTML (chm files on the shelf) by its shelf id (extra BookId) in a
 * web view; a book or file that is gone closes the screen with a toast.
 */
public class HtmlReadActivity extends BaseActivity
{
	WebView webView;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		BookItem book = getDataAccess().getBook(getIntent().getIntExtra("BookId", -1));
		if (book == null || book.filePath == null || !new File(book.filePath).exists())
		{
			toaster.show(this, "书籍不存在", 0);
			finish();
			return;
		}
		setTitle(book.bookName);
		webView = new WebView(this);
		webView.getSettings().setAllowFileAccess(true);
		setContentView(webView);
		webView.loadUrl(Uri.fromFile(new File(book.filePath)).toString());
	}
}
