package com.jaltelio.QDReader.ui.widget;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/** Icon of a book's file format (qd, txt, umd, epub, chm) in the book rows. */
public class FormatIcon extends BitmapDrawable
{
	public FormatIcon(Resources res, Bitmap bitmap)
	{
		super(res, bitmap);
	}
}
