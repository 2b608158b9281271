package com.jaltelio.QDReader.ui;

import android.text.Html;
import android.view.View;
import android.widget.RadioButton;

import com.jaltelio.QDReader_C128373.R;

import org.json.JSONObject;

/**
 * A bag offer of BuyBagActivity is picked: it alone is checked, its price and the balance show,
 * and when the balance is below the price OK leads to the top-up screen (isPending).
 */
final class RadioClickListener implements View.OnClickListener
{
	final BuyBagActivity activity;

	RadioClickListener(BuyBagActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View view)
	{
		for (int i = 0; i < activity.radioButtons.size(); i++)
		{
			RadioButton button = (RadioButton)activity.radioButtons.get(i);
			button.setChecked(button == view);
			button.setBackgroundResource(button == view ? R.drawable.v3_rent_month_radio_bg_selected : R.drawable.v3_rent_month_radio_bg_unselect);
		}
		JSONObject option = (JSONObject)view.getTag();
		if (option == null)
			return;
		int price = option.optInt("Price", 0);
		activity.rentInfoLayout.setVisibility(0);
		activity.rentDuringTimeView.setText(Html.fromHtml("租期：<font color='red'>30</font> 天"));
		activity.categoryView.setText(Html.fromHtml("需消费：<font color='red'>" + price + "</font> 点"));
		activity.sumView.setText(Html.fromHtml("账户余额：<font color='red'>" + activity.balance + "</font> 点"));
		if (activity.balance < price)
		{
			activity.isPending = true;
			activity.rentOtherView.setVisibility(0);
			activity.rentOtherView.setText("书币不足,请先充值");
			activity.rentOkButton.setText("充值");
		}
		else
		{
			activity.isPending = false;
			activity.rentOtherView.setVisibility(8);
			activity.rentOkButton.setText("确定");
		}
	}
}
