package com.jaltelio.QDReader.ui.view;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.jaltelio.QDReader.FormatUtils.ChargeDataCallback;

/**
 * An ad picture came in: it goes into the flipper page that asked for that URL (the page's tag).
 */
final class PageFlipBase implements ChargeDataCallback {
	final AdView adView;

	PageFlipBase(AdView adView) {
		this.adView = adView;
	}

	public final void onImageLoaded(Drawable drawable, String url) {
		if (adView.adFlipper == null || drawable == null)
			return;
		for (int i = 0; i < adView.adFlipper.getChildCount(); i++) {
			View page = adView.adFlipper.getChildAt(i);
			if (url != null && url.equals(page.getTag()))
				((ImageView) page).setImageDrawable(drawable);
		}
	}
}
