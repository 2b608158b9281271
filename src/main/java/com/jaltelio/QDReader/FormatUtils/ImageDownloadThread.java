package com.jaltelio.QDReader.FormatUtils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/** Downloads one image for ImageDownloader and sends the drawable (null on failure) to its request. */
final class ImageDownloadThread extends Thread
{
	final ImageDownloader downloader;
	final String url;
	final DrawableRequest request;

	ImageDownloadThread(ImageDownloader downloader, String url, DrawableRequest request)
	{
		this.downloader = downloader;
		this.url = url;
		this.request = request;
	}

	@Override
	public final void run()
	{
		Bitmap bitmap = downloader.getBitmap(url);
		request.sendMessage(request.obtainMessage(0, bitmap == null ? null : new BitmapDrawable(bitmap)));
	}
}
