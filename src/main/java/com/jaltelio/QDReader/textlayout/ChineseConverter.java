package com.jaltelio.QDReader.textlayout;

import android.icu.text.Transliterator;

/**
 * Simplified to traditional Chinese for the "big5" reading setting.
 */
public final class ChineseConverter
{
    private static Transliterator transliterator;

    public static synchronized String convert(String text)
    {
        if (transliterator == null)
        {
            transliterator = Transliterator.getInstance("Hans-Hant");
        }
        return transliterator.transliterate(text);
    }
}
