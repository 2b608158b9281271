/*
 * Sizes the image so its height follows the drawable's aspect ratio at the width it is given.
 * FIT_XY, set in both constructors, stretches the picture to fill exactly that box.
 */
package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that fills its width and takes the height its picture's aspect ratio gives (banners).
 */
public class QDScaleImageView extends ImageView {

	public QDScaleImageView(Context context) {
		super(context);
		setScaleType(ScaleType.FIT_XY);
	}

	public QDScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.FIT_XY);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Drawable drawable = getDrawable();
		// Without a drawable, or when it has no intrinsic size, the ratio is unknown, so ImageView
		// measures as usual.
		if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// The height spec is ignored. Example: width 1080 and a 640×320 drawable give 1080*320/640
		// = 540. Integer division drops any remainder.
		int height = width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
		setMeasuredDimension(width, height);
	}
}
