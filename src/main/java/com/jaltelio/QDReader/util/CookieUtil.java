/*
 * Turns server text into display text: decode resolves HTML character references through entity,
 * unescape resolves %uXXXX and %XX escapes through hex, and formatText drops <br> tags before
 * decoding. The other helpers format times, word counts and shortened text, and no state is kept
 * between calls.
 */
package com.jaltelio.QDReader.util;

/**
 * Text helpers for server text and cookie strings.
 */
public final class CookieUtil
{
	/** Replaces HTML character references (&lt; &gt; &quot; &apos; &nbsp; &#N; &#xN; &amp;). */
	public static String decode(String text)
	{
		StringBuilder builder = new StringBuilder();
		int i = 0;
		while (i < text.length())
		{
			char c = text.charAt(i);
			// For "a&lt;b", end is 3 and entity gets "lt". With no semicolon, end is -1, value
			// stays null and the & is copied as text.
			int end = c == '&' ? text.indexOf(';', i) : -1;
			String value = end > i ? entity(text.substring(i + 1, end)) : null;
			if (value == null)
			{
				builder.append(c);
				i++;
			}
			else
			{
				builder.append(value);
				// Jumping past the semicolon stops decoded output from being read again, so
				// "&amp;lt;" gives "&lt;", not "<".
				i = end + 1;
			}
		}
		return builder.toString();
	}

	private static String entity(String name)
	{
		if (name.equals("lt"))
			return "<";
		if (name.equals("gt"))
			return ">";
		if (name.equals("amp"))
			return "&";
		if (name.equals("quot"))
			return "\"";
		if (name.equals("apos"))
			return "'";
		if (name.equals("nbsp"))
			return " ";
		// Bad or empty digits, or a code point that toChars rejects, end in the catch, so "&#x41;"
		// gives "A" but "&#zz;" stays unchanged.
		try
		{
			if (name.startsWith("#x") || name.startsWith("#X"))
				return String.valueOf(Character.toChars(Integer.parseInt(name.substring(2), 16)));
			if (name.startsWith("#"))
				return String.valueOf(Character.toChars(Integer.parseInt(name.substring(1))));
		}
		catch (IllegalArgumentException e)
		{
		}
		return null;
	}

	/** Undoes script-style escaping: %uXXXX and %XX become the characters they stand for. */
	public static String unescape(String text)
	{
		StringBuilder builder = new StringBuilder();
		int i = 0;
		while (i < text.length())
		{
			char c = text.charAt(i);
			int code;
			// "%u00e9" gives char 0xE9 and skips six chars. Without four hex digits after "%u",
			// the %XX branch is tried next.
			if (c == '%' && i + 1 < text.length() && text.charAt(i + 1) == 'u' && (code = hex(text, i + 2, 4)) >= 0)
			{
				builder.append((char) code);
				i += 6;
			}
			else if (c == '%' && (code = hex(text, i + 1, 2)) >= 0)
			{
				// Each %XX becomes the char of that code, so "%41" gives "A".
				builder.append((char) code);
				i += 3;
			}
			else
			{
				builder.append(c);
				i++;
			}
		}
		return builder.toString();
	}

	/** The hex number of length digits at start, or -1 when they are not all hex digits. */
	private static int hex(String text, int start, int length)
	{
		if (start + length > text.length())
			return -1;
		int code = 0;
		for (int i = start; i < start + length; i++)
		{
			int digit = Character.digit(text.charAt(i), 16);
			if (digit < 0)
				return -1;
			code = code * 16 + digit;
		}
		return code;
	}

	/** List text: line breaks from the server's HTML dropped, entities decoded. */
	public static String formatText(String text)
	{
		if (text == null)
			return "";
		return decode(text.replace("<br>", "").replace("<br/>", "")).trim();
	}

	public static String formatTime(long time)
	{
		return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(time));
	}

	public static String formatDate(long time)
	{
		return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(time));
	}

	public static String formatWordCount(int count)
	{
		// 12345 gives 1.2345, printed as "1.2万". 9999 stays "9999".
		if (count >= 10000)
			return String.format("%.1f万", count / 10000.0);
		return String.valueOf(count);
	}

	public static String truncate(String text, int length)
	{
		if (text == null || text.length() <= length)
			return text;
		// The "..." comes after length chars, so the result is three chars longer than length.
		return text.substring(0, length) + "...";
	}

	public static int countOccurrences(String text, String part)

	{
		int count = 0;
		int index = text.indexOf(part);
		while (index >= 0)
		{
			count++;
			// Searching on after the whole match counts non-overlapping hits: "aaaa" with "aa"
			// gives 2.
			index = text.indexOf(part, index + part.length());
		}
		return count;
	}
}
