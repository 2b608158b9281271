/*
 * Routes BuyActivity's header clicks by view id: back finishes the activity, and each tab snaps
 * dragSpace to the screen index of its page.
 */
package com.jaltelio.QDReader.ui;

import android.view.View;

import com.jaltelio.QDReader_C128373.R;

/**
 * Back closes BuyActivity; each tab brings its page into view.
 */
final class BuyClickListener implements View.OnClickListener
{
	final BuyActivity activity;

	BuyClickListener(BuyActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.buy_back:
			activity.finish();
			break;
		case R.id.buy_unit_rent:
			// Each page is found by indexOfChild when it is clicked, so the tabs follow the pages'
			// current order in dragSpace. Rent shows leaseView, unit buy shows buyView and chapter
			// buy shows unitView.
			activity.dragSpace.snapToScreen(activity.dragSpace.indexOfChild(activity.leaseView));
			break;
		case R.id.buy_unit_buy:
			activity.dragSpace.snapToScreen(activity.dragSpace.indexOfChild(activity.buyView));
			break;
		case R.id.buy_chapter_buy:
			activity.dragSpace.snapToScreen(activity.dragSpace.indexOfChild(activity.unitView));
			break;
		default:
			break;
		}
	}
}
