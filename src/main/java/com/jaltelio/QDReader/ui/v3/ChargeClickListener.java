/*
 * Routes clicks on UnicomCdmaMessageChargeActivity's pay and back buttons by view id.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

import com.jaltelio.QDReader_C128373.R;

/**
 * Pay places the order for the chosen offer; back closes UnicomCdmaMessageChargeActivity.
 */
final class ChargeClickListener implements View.OnClickListener
{
	final UnicomCdmaMessageChargeActivity activity;

	ChargeClickListener(UnicomCdmaMessageChargeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.pay:
			// Pay does nothing while serviceId is null.
			if (activity.serviceId != null)
				UnicomCdmaMessageChargeActivity.startOrder(activity);
			break;
		case R.id.back:
			activity.finish();
			break;
		// Clicks from any other view are ignored.
		default:
			break;
		}
	}
}
