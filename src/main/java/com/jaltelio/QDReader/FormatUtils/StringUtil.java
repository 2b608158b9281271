package com.jaltelio.QDReader.FormatUtils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Text helpers for searching and sorting book names.
 */
public final class StringUtil {
	private static final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
	static {
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	/**
	 * True when every character is below 128; null or empty counts as ASCII.
	 */
	public static boolean isAsciiOnly(String text) {
		if (text == null)
			return true;
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) >= 128)
				return false;
		}
		return true;
	}

	/**
	 * Lower-case pinyin of text without tones or spaces, e.g. "三体" gives "santi"; each Chinese
	 * character takes its first reading and every other character is kept, lower-cased. null
	 * gives "".
	 */
	public static String toPinyin(String text) {
		StringBuilder sb = new StringBuilder();
		if (text == null)
			return "";
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			String[] readings = null;
			if (c >= 128) {
				try {
					readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					e.printStackTrace();
				}
			}
			if (readings != null && readings.length > 0)
				sb.append(readings[0]);
			else
				sb.append(Character.toLowerCase(c));
		}
		return sb.toString();
	}
}
