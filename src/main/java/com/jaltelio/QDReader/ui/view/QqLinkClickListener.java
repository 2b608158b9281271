package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.Toast;

import com.jaltelio.QDReader.model.ShareAccount;

/**
 * The QQ icon of a vote tab: with a linked, unexpired Tencent account the vote is shared there
 * (the icon lights); without one the user is told to link it first.
 */
final class QqLinkClickListener implements View.OnClickListener {
	final Interaction_base view;

	QqLinkClickListener(Interaction_base view) {
		this.view = view;
	}

	public final void onClick(View v) {
		ShareAccount account = view.getShareAccount();
		boolean linked = account != null && account.tencentToken != null && account.tencentToken.length() > 0
				&& account.tencentExpireTime > System.currentTimeMillis();
		if (linked)
			view.onQqChanged(true);
		else
			Toast.makeText(view.contentContainer, "请先绑定腾讯微博", Toast.LENGTH_SHORT).show();
	}
}
