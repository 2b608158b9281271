package com.jaltelio.QDReader.ui;

/**
 * One top-up choice of the game recharge answer (Money[]): the price in book coins and the game
 * value it buys.
 */
final class RechargeOption
{
	final GameRechargeActivity activity;
	private String price;
	private String rechargeValue;

	RechargeOption(GameRechargeActivity activity)
	{
		this.activity = activity;
	}

	public final String getPrice()
	{
		return price;
	}

	public final void setPrice(String price)
	{
		this.price = price;
	}

	public final String getRechargeValue()
	{
		return rechargeValue;
	}

	public final void setRechargeValue(String rechargeValue)
	{
		this.rechargeValue = rechargeValue;
	}
}
