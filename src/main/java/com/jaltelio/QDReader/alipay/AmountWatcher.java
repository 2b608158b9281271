/*
 * Keeps AlipayChargeActivity's typed amount field and the shared AlipayRequest in step. Each
 * change of a non-empty field converts the yuan to coins, updates both labels and the request, and
 * clears the preset buttons' selected background. Text that starts with "0" is wiped after the
 * change.
 */
package com.jaltelio.QDReader.alipay;

import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;

import com.jaltelio.QDReader_C128373.R;

/**
 * A typed amount of AlipayChargeActivity (yuan, 100 coins a yuan) replaces the preset one.
 */
final class AmountWatcher implements TextWatcher
{
	final AlipayChargeActivity activity;

	AmountWatcher(AlipayChargeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable editable)
	{
		// A leading zero empties the field, so "05" becomes "" and the request keeps its previous
		// amount.
		if (editable.toString().startsWith("0"))
			editable.clear();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		String str = activity.otherAmountEdit.getText().toString();
		// Empty text, such as the reset done by AmountClickListener, changes nothing, so a preset
		// choice stays in force.
		if (str.length() == 0)
			return;
		// For example, "25" gives 2500 coins, amount "25", subject "2500阅读币".
		int coins = Integer.parseInt(str) * 100;
		activity.sumView.setText(Html.fromHtml("充值阅读币: <font color='red'>" + coins + "</font>阅读币"));
		activity.coinView.setText(Html.fromHtml("充值金额: <font color='red'>" + coins + "</font>阅读币"));
		AlipayRequest request = AlipayChargeActivity.getRequest(activity);
		request.setAmount(str);
		request.setSubject(coins + "阅读币");
		request.setBody(coins + "点");
		// Only the backgrounds are reset here, so no preset looks selected once a typed amount is
		// in force.
		activity.amount10View.setBackgroundResource(R.drawable.add_sort_btn);
		activity.amount30View.setBackgroundResource(R.drawable.add_sort_btn);
		activity.amount50View.setBackgroundResource(R.drawable.add_sort_btn);
		activity.amount100View.setBackgroundResource(R.drawable.add_sort_btn);
		activity.amount200View.setBackgroundResource(R.drawable.add_sort_btn);
		activity.amount500View.setBackgroundResource(R.drawable.add_sort_btn);
		activity.amount1000View.setBackgroundResource(R.drawable.add_sort_btn);
	}
}
