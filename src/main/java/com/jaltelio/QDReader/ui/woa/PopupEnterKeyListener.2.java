package com.jaltelio.QDReader.ui.woa;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TableLayout;

/**
 * Enter-key handler for the popup login form that clears a filled field and moves focus to view id
 * 111.
 */
final class PopupEnterKeyListener implements android.view.View.OnKeyListener {

	final LoginPopupwindowActivity activity;
    private final EditText inputField;
    private final TableLayout layout;
    
    PopupEnterKeyListener(LoginPopupwindowActivity loginpopupwindowactivity, EditText edittext, TableLayout tablelayout) {
    	this.activity=loginpopupwindowactivity;
    	inputField = edittext;
        layout = tablelayout;
    }

	@Override
	public final boolean onKey(View view, int i, KeyEvent keyevent) {
		boolean flag = false;
		// 66 is KeyEvent.KEYCODE_ENTER. Enter is always consumed, even on an empty field, so it
		// never reaches the default handler.
		if (i == 66) {
			if (!TextUtil.isEmpty((CharSequence) inputField.getText().toString().trim())) {
				inputField.setText("");
				layout.findViewById(111).requestFocus();
            }
            flag = true;
        }
		return flag;
	}
}
