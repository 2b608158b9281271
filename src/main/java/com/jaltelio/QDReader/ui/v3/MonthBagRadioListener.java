/*
 * Makes a group of radio buttons act as a single choice and updates price, balance and confirm
 * state for the chosen option. It unchecks and restyles every button in radioButtons, then checks
 * and highlights the clicked one, reading its JSON option from the view tag.
 */
package com.jaltelio.QDReader.ui.v3;

import android.text.Html;
import android.view.View;
import android.widget.RadioButton;

import com.jaltelio.QDReader_C128373.R;

import org.json.JSONObject;

final class MonthBagRadioListener implements View.OnClickListener {
	final ExtendMonthBagActivity monthBagActivity;

	MonthBagRadioListener(ExtendMonthBagActivity activity) {
		this.monthBagActivity = activity;
	}

	@Override
	public final void onClick(View view) {
		for (int i = 0; i < this.monthBagActivity.radioButtons.size(); i++) {
			RadioButton radioButton = (RadioButton) this.monthBagActivity.radioButtons.get(i);
			radioButton.setChecked(false);
			radioButton.setBackgroundDrawable(this.monthBagActivity.getResources().getDrawable(
					R.drawable.v3_rent_month_radio_bg_unselect));
			// Padding is reapplied after each background change because setting a background
			// drawable can replace the view's padding: 40 dp left, 5 dp elsewhere.
			radioButton.setPadding(this.monthBagActivity.dpToPx(40.0f), this.monthBagActivity.dpToPx(5.0f), this.monthBagActivity
					.dpToPx(5.0f), this.monthBagActivity.dpToPx(5.0f));
		}
		RadioButton selectedButton = (RadioButton) view;
		// The loop has already unchecked every listed button, so a clicked button from that list
		// ends up checked here.
		if (selectedButton.isChecked()) {
			selectedButton.setChecked(false);
		} else {
			selectedButton.setChecked(true);
		}
		selectedButton.setBackgroundDrawable(this.monthBagActivity.getResources().getDrawable(
				R.drawable.v3_rent_month_radio_bg_selected));
		selectedButton.setPadding(this.monthBagActivity.dpToPx(40.0f), this.monthBagActivity.dpToPx(5.0f), this.monthBagActivity
				.dpToPx(5.0f), this.monthBagActivity.dpToPx(5.0f));
		JSONObject option = (JSONObject) selectedButton.getTag();
		if (option.has("AddAmount")) {
			this.monthBagActivity.priceView.setText(Html.fromHtml("所需：<font color='red'>"
					+ option.optInt("Price", 0) + "</font> 点"));
			this.monthBagActivity.balanceView
					.setText(Html.fromHtml("余额：<font color='red'>" + this.monthBagActivity.balance + "</font> 点"));
		}
		// A missing Price counts as 0; with a balance of 30 and a price of 50, busy is set and the
		// recharge prompt shown, so confirm opens the charge page.
		if (this.monthBagActivity.balance < option.optInt("Price", 0)) {
			this.monthBagActivity.busy = true;
			this.monthBagActivity.otherView.setVisibility(0);
			this.monthBagActivity.otherView.setText("起点币不足,请先充值");
			this.monthBagActivity.okButton.setText("");
			return;
		}
		this.monthBagActivity.busy = false;
		this.monthBagActivity.otherView.setVisibility(8);
		this.monthBagActivity.okButton.setText("");
	}
}
