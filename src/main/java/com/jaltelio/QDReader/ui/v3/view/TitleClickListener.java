package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;
import android.widget.TextView;

/**
 * A group title of the finished-books filter opens or closes its options.
 */
final class TitleClickListener implements View.OnClickListener {
	final FinishedBookFilterView owner;

	TitleClickListener(FinishedBookFilterView owner) {
		this.owner = owner;
	}

	public final void onClick(View view) {
		this.owner.toggleExpand((TextView) view);
	}
}
