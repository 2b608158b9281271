/*
 * Key listener for LoginActivity's code field: pressing Enter clears a typed code and moves focus
 * to the view with id 111 in the given table.
 */
package com.jaltelio.QDReader.ui.woa;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TableLayout;

final class EnterKeyFocusListener implements View.OnKeyListener {
	final LoginActivity activity;
	private final EditText codeEditText;
	private final TableLayout layout;

	EnterKeyFocusListener(final LoginActivity loginactivity,
			final EditText verificationCode, final TableLayout loginAndPwdId) {
		activity = loginactivity;
		codeEditText = verificationCode;
		layout = loginAndPwdId;
	}

	public final boolean onKey(View paramView, int paramInt,
			KeyEvent paramKeyEvent) {
		boolean flag;
		// 66 is KeyEvent.KEYCODE_ENTER. Enter is consumed (true) on both key down and key up, even
		// when the field is empty; other keys return false so the field handles them.
		if (paramInt == 66) {
			String str = codeEditText.getText().toString().trim();
			if (!TextUtil.isEmpty(str)) {
				codeEditText.setText("");
				layout.findViewById(111).requestFocus();
			}
			flag = true;
		} else {
			flag = false;
		}
		return flag;
	}
}
