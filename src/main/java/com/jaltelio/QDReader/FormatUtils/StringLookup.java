package com.jaltelio.QDReader.FormatUtils;

/** The value of a key in a "key=value&key=value" string; "" when the key is absent. */
public class StringLookup
{
	public static String lookup(String input, String key)
	{
		if (input == null)
			return "";
		String[] pairs = input.split("&");
		for (int i = 0; i < pairs.length; i++)
		{
			int eq = pairs[i].indexOf('=');
			if (eq > 0 && pairs[i].substring(0, eq).equals(key))
				return pairs[i].substring(eq + 1);
		}
		return "";
	}
}
