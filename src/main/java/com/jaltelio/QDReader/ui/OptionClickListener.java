package com.jaltelio.QDReader.ui;

import android.text.Html;
import android.view.View;
import android.widget.RadioButton;

import com.jaltelio.QDReader_C128373.R;

import org.json.JSONObject;

/**
 * A size of ExtendBagActivity is picked: it alone is checked, its price and the balance show, and
 * when the balance is below the price OK leads to the top-up screen (busy).
 */
final class OptionClickListener implements View.OnClickListener
{
	final ExtendBagActivity activity;

	OptionClickListener(ExtendBagActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View view)
	{
		for (int i = 0; i < activity.optionButtons.size(); i++)
		{
			RadioButton button = (RadioButton)activity.optionButtons.get(i);
			button.setChecked(button == view);
			button.setBackgroundResource(button == view ? R.drawable.v3_rent_month_radio_bg_selected : R.drawable.v3_rent_month_radio_bg_unselect);
		}
		JSONObject option = (JSONObject)view.getTag();
		if (option == null)
			return;
		int price = option.optInt("Price", 0);
		activity.rentMonthPriceView.setText(Html.fromHtml("所需：<font color='red'>" + price + "</font> 点"));
		activity.rentMonthBalanceView.setText(Html.fromHtml("余额：<font color='red'>" + activity.balance + "</font> 点"));
		activity.busy = activity.balance < price;
		activity.otherView.setVisibility(activity.busy ? 0 : 8);
		activity.otherView.setText("书币不足,请先充值");
		activity.okButton.setText(activity.busy ? "充值" : "确定");
	}
}
