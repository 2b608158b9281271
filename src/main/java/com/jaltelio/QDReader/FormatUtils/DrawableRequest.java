package com.jaltelio.QDReader.FormatUtils;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.SoftReference;

/**
 * One image asked of ImageDownloader: made on the asking (UI) thread, it gets the downloaded
 * drawable (or null) back there, keeps it in the memory cache and hands it to the callback.
 */
final class DrawableRequest extends Handler
{
	final ImageDownloader downloader;
	final ChargeDataCallback callback;
	final String url;

	DrawableRequest(ImageDownloader downloader, ChargeDataCallback callback, String url)
	{
		this.downloader = downloader;
		this.callback = callback;
		this.url = url;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		Drawable drawable = (Drawable) msg.obj;
		if (drawable != null)
			ImageDownloader.getDrawableCache(downloader).put(url, new SoftReference(drawable));
		if (callback != null)
			callback.onImageLoaded(drawable, url);
	}
}
