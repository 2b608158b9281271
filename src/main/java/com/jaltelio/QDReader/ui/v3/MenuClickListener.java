/*
 * Opens the row's popup menu, reading the row position from the view's tag, so tag "3" gives
 * position 3.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

final class MenuClickListener implements View.OnClickListener {
	final ChannelActivity activity;
	
	MenuClickListener(ChannelActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int position = Integer.valueOf(v.getTag().toString());
		activity.showPopupMenu(v, position );
	}

}
