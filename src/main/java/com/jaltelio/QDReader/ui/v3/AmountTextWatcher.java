/*
 * Ties the custom deposit amount field to the charge screen: each edit recomputes the coin total
 * shown, fills the activity's pay request and resets the preset amount buttons.
 */
package com.jaltelio.QDReader.ui.v3;

import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;

import com.jaltelio.QDReader_C128373.R;

final class AmountTextWatcher implements android.text.TextWatcher {
	final DepositCardChargeActivity activity;
	
	AmountTextWatcher(DepositCardChargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable editable) {
		// Text starting with 0 is wiped whole, e.g. "05" becomes empty; clearing fires the watcher
		// again, so onTextChanged then resets the sum label.
		if (editable.toString().startsWith("0")) {
			editable.clear();
		}
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String str = activity.otherAmountEdit.getText().toString();
		if (str == null || "".equals(str)) {
			activity.sumView.setText("充值起点币:");
		} else {
			// Entry "30" yields 3000, so the subject is "3000点" and the body "3000起点币", while
			// setAmount gets the raw "30".
			int amount = Integer.parseInt(str) * 100;
			activity.sumView.setText(Html.fromHtml("充值起点币: <font color='red'>" + amount + "</font>起点币"));
			activity.qidianbiView.setText(Html.fromHtml("充值金额: <font color='red'>" + amount + "</font>起点币"));
			DepositCardChargeActivity.getPayRequest(activity).setSubject(amount + "点");
			DepositCardChargeActivity.getPayRequest(activity).setAmount(str);
			DepositCardChargeActivity.getPayRequest(activity).setBody(amount + "起点币");
			activity.shiView.setBackgroundResource(R.drawable.add_sort_btn);
			activity.sanshiView.setBackgroundResource(R.drawable.add_sort_btn);
			activity.selectedAmountView.setBackgroundResource(R.drawable.add_sort_btn);
			activity.yibaiView.setBackgroundResource(R.drawable.add_sort_btn);
		}
		
	}

}
