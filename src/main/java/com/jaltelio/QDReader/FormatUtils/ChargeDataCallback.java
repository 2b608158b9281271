package com.jaltelio.QDReader.FormatUtils;

import android.graphics.drawable.Drawable;

/**
 * Told when an image asked for by URL has been downloaded.
 */
public interface ChargeDataCallback
{
	void onImageLoaded(Drawable drawable, String url);
}
