package com.jaltelio.QDReader.ui;

import android.graphics.drawable.Drawable;

import com.jaltelio.QDReader.image.ChargeDataCallback;

/**
 * Discards every loaded drawable and key, so an image arriving here changes nothing.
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
	}
}
