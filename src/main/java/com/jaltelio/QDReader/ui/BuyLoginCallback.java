package com.jaltelio.QDReader.ui;

/**
 * After the login asked for by BuyActivity, allows a new login request and loads the buy info
 * again.
 */
final class BuyLoginCallback implements DismissCallback
{
	final BuyActivity activity;

	BuyLoginCallback(BuyActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onDismiss()
	{
		activity.isRequesting = false;
		activity.refresh();
	}
}
