package com.jaltelio.QDReader.ui.v3;

/**
 * One SMS top-up offer: its id (GoodsId for Umpay, ServiceId for the carriers), the coins it gives
 * and its label.
 */
final class ChargeGoods
{
	String goodsId;
	String serviceId;
	int amount;
	String display;
}
