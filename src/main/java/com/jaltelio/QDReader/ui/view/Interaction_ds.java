package com.jaltelio.QDReader.ui.view;

import android.content.Context;

import com.jaltelio.QDReader.ui.v3.view.InteractionCallback;

/**
 * A tab of the interaction panel the config can enable; the tree has no layout or request of its
 * own for it, so it shows nothing beyond the panel's tab.
 */
public class Interaction_ds extends Interaction_base {

	public Interaction_ds(Context context, InteractionCallback callback) {
		super(context, callback);
	}

	public final void refreshRewardInfo() {
	}

	public final void onSinaLinked() {
	}

	public final void onQqChanged(boolean isOpenQQ) {
	}
}
