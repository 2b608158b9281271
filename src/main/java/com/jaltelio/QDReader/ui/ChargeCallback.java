package com.jaltelio.QDReader.ui;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.jaltelio.QDReader.FormatUtils.ChargeDataCallback;

/**
 * A downloaded option icon goes into the logo view tagged with its URL (ChargeMainActivity hid it
 * while the icon was not cached).
 */
final class ChargeCallback implements ChargeDataCallback
{
	final ChargeMainActivity chargeActivity;

	ChargeCallback(ChargeMainActivity paramChargeMainActivity)
	{
		this.chargeActivity = paramChargeMainActivity;
	}

	public final void onImageLoaded(Drawable paramDrawable, String paramString)
	{
		ImageView img = (ImageView)this.chargeActivity.getWindow().getDecorView().findViewWithTag(paramString);
		if (img != null && paramDrawable != null)
		{
			img.setImageDrawable(paramDrawable);
			img.setVisibility(0);
		}
	}
}
