package com.jaltelio.QDReader.ui;

import com.jaltelio.QDReader.ui.view.ActionCallback;

/**
 * Brings the tabs and the page of BuyActivity up to date when another page shows.
 */
final class ExtendBagCallback implements ActionCallback
{
	final BuyActivity activity;

	ExtendBagCallback(BuyActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onScreenChanged(int index)
	{
		BuyActivity.updateChildViewState(activity, index, activity.leaseEnabled);
	}
}
