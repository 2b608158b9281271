/*
 * Turns a click on AlipayChargeActivity into a selection or an action. Pay starts either the
 * shortcut payment or the pay page, and back closes the screen. Any other view marks the matching
 * preset amount button, fills the activity's shared AlipayRequest with that amount and shows it in
 * coins.
 */
package com.jaltelio.QDReader.alipay;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader_C128373.R;

/**
 * The amount buttons (10 to 1000 yuan, 100 coins a yuan), pay and back of AlipayChargeActivity.
 */
final class AmountClickListener implements View.OnClickListener
{
	final AlipayChargeActivity activity;

	AmountClickListener(AlipayChargeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		// isShortcut picks the path: startPayment when it is set, otherwise startPayPage. Both
		// paths return before the preset buttons are touched.
		if (v == activity.payButton)
		{
			if (activity.isShortcut)
				AlipayChargeActivity.startPayment(activity);
			else
				AlipayChargeActivity.startPayPage(activity);
			return;
		}
		if (v == activity.backButton)
		{
			activity.finish();
			return;
		}
		// views and amounts are parallel arrays, so views[i] is the button for amounts[i] yuan.
		TextView[] views = { activity.amount10View, activity.amount30View, activity.amount50View, activity.amount100View,
				activity.amount200View, activity.amount500View, activity.amount1000View };
		int[] amounts = { 10, 30, 50, 100, 200, 500, 1000 };
		for (int i = 0; i < views.length; i++)
		{
			// Every button other than the clicked one goes back to the unselected background and
			// black text.
			if (views[i] != v)
			{
				views[i].setBackgroundResource(R.drawable.add_sort_btn);
				views[i].setTextColor(activity.getResources().getColor(R.color.black));
				continue;
			}
			views[i].setBackgroundResource(R.drawable.alipay_selected);
			views[i].setTextColor(activity.getResources().getColor(R.color.red));
			// For example, the 50 button gives 5000 coins: amount "50", subject "5000阅读币", body
			// "5000点".
			int coins = amounts[i] * 100;
			AlipayRequest request = AlipayChargeActivity.getRequest(activity);
			request.setAmount(String.valueOf(amounts[i]));
			request.setSubject(coins + "阅读币");
			request.setBody(coins + "点");
			activity.sumView.setText(Html.fromHtml("充值阅读币: <font color='red'>" + coins + "</font>阅读币"));
			activity.coinView.setText(Html.fromHtml("充值金额: <font color='red'>" + coins + "</font>阅读币"));
		}
		// Clearing the typed amount makes the preset the only choice; AmountWatcher.onTextChanged
		// returns at once on the empty text, so it leaves the request alone.
		activity.otherAmountEdit.setText("");
	}
}
