package com.jaltelio.QDReader.ui;

/**
 * Shows the chosen top-up as its price followed by the coin name; the pay request reads the price
 * back from that text.
 */
final class RechargeDismissCallback implements DismissCallback
{
	final GameRechargeActivity activity;

	RechargeDismissCallback(GameRechargeActivity activity)
	{
		this.activity = activity;
	}

	public final void onDismiss()
	{
		RechargeOption option = GameRechargeActivity.getRechargeDialogOf(activity).getSelected();
		if (option != null)
			GameRechargeActivity.getGoldBiTextOf(activity).setText(option.getPrice() + " 书币");
	}
}
