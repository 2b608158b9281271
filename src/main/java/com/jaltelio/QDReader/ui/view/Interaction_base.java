package com.jaltelio.QDReader.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import com.jaltelio.QDReader.model.ShareAccount;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.v3.view.InteractionCallback;

/**
 * A tab of the interaction panel (votes, reward, rating, ...). content is the panel's side: its
 * config answer (getResponseJson) and its vote sending; contentContainer is the hosting activity.
 */
public abstract class Interaction_base extends LinearLayout {
	protected LayoutInflater inflater;
	protected LinearLayout.LayoutParams main_layout_params = new LinearLayout.LayoutParams(-1, -1);
	protected InteractionCallback content;
	protected BaseActivity contentContainer;

	public Interaction_base(Context context, InteractionCallback callback) {
		super(context);
		this.contentContainer = (BaseActivity) context;
		this.content = callback;
		this.inflater = LayoutInflater.from(context);
		setOrientation(VERTICAL);
	}

	protected final ArrayAdapter createArrayAdapter(int arrayId) {
		ArrayAdapter adapter = ArrayAdapter.createFromResource(this.contentContainer, arrayId, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return adapter;
	}

	/** The current user's Sina / Tencent share tokens, or null. */
	protected final ShareAccount getShareAccount() {
		return this.contentContainer.getDataAccess().getShareAccount(this.contentContainer.application.getQdUserId());
	}

	/** A Sina account was linked for sharing. */
	public abstract void onSinaLinked();

	/** Sharing to QQ was switched on (true) or off. */
	public abstract void onQqChanged(boolean isOpenQQ);

	/** An activity started from this tab (login, account link) came back: the panel reloads. */
	public void routeActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK)
			this.content.reload();
	}

	public void routeActivityResultAfter(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK)
			this.content.reload();
	}
}
