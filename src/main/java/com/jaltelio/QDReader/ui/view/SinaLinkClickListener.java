package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.Toast;

import com.jaltelio.QDReader.model.ShareAccount;

/**
 * The Sina icon of a vote tab: with a linked, unexpired Sina account the vote is shared there (the
 * icon lights); without one the user is told to link it first.
 */
final class SinaLinkClickListener implements View.OnClickListener {
	final Interaction_base view;

	SinaLinkClickListener(Interaction_base view) {
		this.view = view;
	}

	public final void onClick(View v) {
		ShareAccount account = view.getShareAccount();
		if (account != null && account.sinaToken != null && account.sinaToken.length() > 0
				&& account.sinaExpireTime > System.currentTimeMillis())
			view.onSinaLinked();
		else
			Toast.makeText(view.contentContainer, "请先绑定新浪微博", Toast.LENGTH_SHORT).show();
	}
}
