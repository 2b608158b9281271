/*
 * Key listener for a text field in a table-layout dialog. On Enter it clears a non-blank field and
 * moves focus to the layout's view with id 101, and it reports Enter as handled even when the
 * field is blank.
 */
package com.jaltelio.QDReader.ui.woa;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TableLayout;

final class LoginEnterKeyListener implements android.view.View.OnKeyListener {

	final LoginActivity activity;
    private final EditText inputField;
    private final TableLayout layout;
    
    LoginEnterKeyListener(LoginActivity loginactivity, EditText edittext, TableLayout tablelayout) {
    	this.activity=loginactivity;
    	inputField = edittext;
        layout = tablelayout;
    }

	@Override
	public final boolean onKey(View view, int i, KeyEvent keyevent) {
		boolean flag = false;
		// 66 is KeyEvent.KEYCODE_ENTER. Every other key returns false, so the field still handles
		// it normally.
		if (i == 66) {
			if (!TextUtil.isEmpty((CharSequence) inputField.getText().toString().trim())) {
				inputField.setText("");
				layout.findViewById(101).requestFocus();
            }
            flag = true;
        }
		return flag;
	}
}
