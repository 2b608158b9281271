/*
 * Handles the confirm and back buttons of ExtendMonthBagActivity. When the busy flag is set, which
 * MonthBagRadioListener does when the balance is below the chosen price, confirm opens
 * ChargeMainActivity with Source "BuyChapter" and closes the page.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.ui.ChargeMainActivity;
import com.jaltelio.QDReader_C128373.R;

import org.json.JSONObject;

final class MonthBagButtonListener implements View.OnClickListener {
	final ExtendMonthBagActivity monthBagActivity;

	MonthBagButtonListener(ExtendMonthBagActivity activity) {
		this.monthBagActivity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (view.getId() == R.id.extend_month_bag_ok_btn) {
			if (this.monthBagActivity.busy) {
				Intent intent = new Intent(this.monthBagActivity, ChargeMainActivity.class);
				intent.putExtra("Source", "BuyChapter");
				this.monthBagActivity.startActivity(intent);
				this.monthBagActivity.finish();
			} else {
				// Otherwise the checked option is submitted with action type 2 if it has
				// AddAmount, else 1; no checked option, or a TypeId missing or 0, submits nothing.
				JSONObject option = ExtendMonthBagActivity.getCheckedOption(this.monthBagActivity);
				if (option != null) {
					int typeId = option.optInt("TypeId", 0);
					int i = option.has("AddAmount") ? 2 : 1;
					String message = "ActionType:" + i;
					if (typeId != 0) {
						ExtendMonthBagActivity.submitExtend(this.monthBagActivity, i, typeId);
					}
				}
			}
		} else if (view.getId() == R.id.extend_month_bag_back) {
			this.monthBagActivity.finish();
		}
	}
}
