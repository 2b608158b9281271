/*
 * Scrolls the owning CompleteView's list back to its first row when clicked.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

final class SelectFirstClickListener implements View.OnClickListener {
	final CompleteView outer;
	SelectFirstClickListener(CompleteView c){
		outer = c;
	}
	@Override
	public final void onClick(View v) {
    	outer.listViewRef.setSelection(0);
	}
}
