package com.jaltelio.QDReader.ui.woa;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TableLayout;

final class PopupEnterKeyListener implements View.OnKeyListener {
	final LoginPopupwindowActivity activity;
	private final EditText codeEditText;
	private final TableLayout layout;
	private final int nextFocusId;

	PopupEnterKeyListener(final LoginPopupwindowActivity popupwindowactivity,
			final EditText verificationCode, final TableLayout loginAndPwdId, final int focusId) {
		activity = popupwindowactivity;
		codeEditText = verificationCode;
		layout = loginAndPwdId;
		nextFocusId = focusId;
	}

	public final boolean onKey(View paramView, int paramInt,
			KeyEvent paramKeyEvent) {
		boolean flag;
		// Key code 66 is KeyEvent.KEYCODE_ENTER. Enter is always consumed and every other key
		// passes through.
		if (paramInt == 66) {
			String str = codeEditText.getText().toString().trim();
			// Only a non-empty code is cleared and moves focus to the field with nextFocusId (101
			// in the phone dialog, 111 in the SMS dialog); an empty field keeps focus.
			if (!TextUtil.isEmpty(str)) {
				codeEditText.setText("");
				layout.findViewById(nextFocusId).requestFocus();
			}
			flag = true;
		} else {
			flag = false;
		}
		return flag;
	}
}
