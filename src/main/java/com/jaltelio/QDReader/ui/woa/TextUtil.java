package com.jaltelio.QDReader.ui.woa;

/**
 * Empty tests for the input fields of the login screens.
 */
final class TextUtil
{
	static boolean isEmpty(CharSequence text)
	{
		return text == null || text.length() == 0;
	}

	static boolean isNotEmpty(CharSequence text)
	{
		return !isEmpty(text);
	}
}
