package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

/**
 * Account name field of the login screens (layout id nickname_edittext): an AutoCompleteTextView
 * whose suggestions (the typed name with each mail suffix) come from the screen's adapter.
 */
public class LoginAutoCompleteTextView extends AutoCompleteTextView {

	public LoginAutoCompleteTextView(Context context) {
		super(context);
	}

	public LoginAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LoginAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
