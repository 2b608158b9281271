package com.jaltelio.QDReader.ui.v3;

/**
 * The daily rent offered by RentMonthActivity next to the month bags: price per unit (fen), how
 * many days, how many units at most.
 */
final class DailyRentOption
{
	final RentMonthActivity activity;
	int count;
	int days;
	String description;
	int price;

	DailyRentOption(RentMonthActivity activity)
	{
		this.activity = activity;
	}
}
