package com.normevia.contact;

import android.icu.text.Transliterator;

/** Spells Chinese characters in pinyin (lower case, no tones, no spaces) to sort and index names. */
public class PinyinUtil {
    private static Transliterator transliterator;

    public static String getPingYin(String text) {
        if (text == null) {
            return "";
        }
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
        }
        return transliterator.transliterate(text).replace(" ", "");
    }
}
