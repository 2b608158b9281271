/*
 * Handles every click on the charge screen. Pay and back are checked first, and any other view is
 * treated as an amount button, whose choice fills the pay request and both summary texts.
 */
package com.jaltelio.QDReader.ui.v3;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader_C128373.R;

/**
 * The amount buttons (10 to 1000 yuan, 100 coins a yuan), pay and back of
 * DepositCardChargeActivity.
 */
final class AmountClickListener implements View.OnClickListener
{
	final DepositCardChargeActivity activity;

	AmountClickListener(DepositCardChargeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		if (v == activity.payButton)
		{
			DepositCardChargeActivity.startPay(activity);
			return;
		}
		if (v == activity.backButton)
		{
			activity.finish();
			return;
		}
		// The two arrays are parallel, so views[i] stands for amounts[i] yuan.
		TextView[] views = { activity.shiView, activity.sanshiView, activity.selectedAmountView, activity.yibaiView,
				activity.liangbaiView, activity.wubaiView, activity.yiqianView };
		int[] amounts = { 10, 30, 50, 100, 200, 500, 1000 };
		for (int i = 0; i < views.length; i++)
		{
			// Every button but the clicked one gets the unselected look, so at most one shows as
			// chosen.
			if (views[i] != v)
			{
				views[i].setBackgroundResource(R.drawable.add_sort_btn);
				views[i].setTextColor(activity.getResources().getColor(R.color.black));
				continue;
			}
			views[i].setBackgroundResource(R.drawable.alipay_selected);
			views[i].setTextColor(activity.getResources().getColor(R.color.red));
			// E.g. the 200 yuan button gives 20000, which becomes the subject, the body and both
			// summary lines.
			int coins = amounts[i] * 100;
			DepositCardChargeActivity.getPayRequest(activity).setAmount(String.valueOf(amounts[i]));
			DepositCardChargeActivity.getPayRequest(activity).setSubject(coins + "点");
			DepositCardChargeActivity.getPayRequest(activity).setBody(coins + "书币");
			activity.sumView.setText(Html.fromHtml("充值书币: <font color='red'>" + coins + "</font>书币"));
			activity.qidianbiView.setText(Html.fromHtml("充值金额: <font color='red'>" + coins + "</font>书币"));
		}
		// Any amount button clears a custom amount typed before.
		activity.otherAmountEdit.setText("");
	}
}
