package com.syvitix.tdxUtil;

import android.icu.text.Transliterator;

/**
 * Pinyin of a Chinese name, for matching names by typed letters: "平安" gives "pingan". Characters
 * that are not Han are kept, folded to ASCII where they can be.
 */
public class PinyinUtil {

    private static Transliterator sHanToLatin = null;

    public static String toPinyin(String szName) {
        if (szName == null) {
            return null;
        }
        if (sHanToLatin == null) {
            sHanToLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        return sHanToLatin.transliterate(szName).replaceAll("\\s+", "");
    }
}
