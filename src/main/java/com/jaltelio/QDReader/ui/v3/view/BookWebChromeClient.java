package com.jaltelio.QDReader.ui.v3.view;

import com.jaltelio.QDReader.webview.BaseWebChromeClient;

/**
 * Chrome client of the directory's web content, with the reader as its context.
 */
final class BookWebChromeClient extends BaseWebChromeClient
{
  final BookDirectoryView owner;

  BookWebChromeClient(BookDirectoryView paramBookDirectoryView)
  {
    // runs as a field initialiser, before the view's activity field is set
    super(paramBookDirectoryView.getContext());
    this.owner = paramBookDirectoryView;
  }
}
