package com.jaltelio.QDReader.ui.woa;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TableLayout;

final class PopupEnterKeyListener implements View.OnKeyListener {
	final LoginPopupwindowActivity activity;
	private final EditText codeEditText;
	private final TableLayout layout;

	PopupEnterKeyListener(final LoginPopupwindowActivity popupwindowactivity,
			final EditText verificationCode, final TableLayout loginAndPwdId) {
		activity = popupwindowactivity;
		codeEditText = verificationCode;
		layout = loginAndPwdId;
	}

	public final boolean onKey(View paramView, int paramInt,
			KeyEvent paramKeyEvent) {
		boolean flag;
		// Key code 66 is KeyEvent.KEYCODE_ENTER. Enter is always consumed and every other key
		// passes through.
		if (paramInt == 66) {
			String str = codeEditText.getText().toString().trim();
			// Only a non-empty code is cleared and moves focus to view id 101; an empty field
			// keeps focus.
			if (!TextUtil.isEmpty(str)) {
				codeEditText.setText("");
				layout.findViewById(101).requestFocus();
			}
			flag = true;
		} else {
			flag = false;
		}
		return flag;
	}
}
