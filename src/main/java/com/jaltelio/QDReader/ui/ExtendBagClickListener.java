package com.jaltelio.QDReader.ui;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader_C128373.R;

import org.json.JSONObject;

/**
 * OK of ExtendBagActivity extends the bag to the picked size, or opens the top-up screen when the
 * balance is too low (busy); back closes the screen.
 */
final class ExtendBagClickListener implements View.OnClickListener
{
	final ExtendBagActivity activity;

	ExtendBagClickListener(ExtendBagActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View view)
	{
		if (view.getId() == R.id.extend_month_bag_back)
		{
			activity.finish();
			return;
		}
		if (activity.busy)
		{
			Intent intent = new Intent(activity, ChargeMainActivity.class);
			intent.putExtra("Source", "BuyChapter");
			activity.startActivity(intent);
			activity.finish();
			return;
		}
		JSONObject option = ExtendBagActivity.getSelectedOption(activity);
		if (option != null && option.optInt("TypeId", 0) != 0)
			ExtendBagActivity.submitExtend(activity, option.has("AddAmount") ? 2 : 1, option.optInt("TypeId", 0));
	}
}
