/*
 * Lazily created singleton wrapping a pinyin4j output format that is configured once in the
 * constructor. getSelling walks the string one char at a time. It appends the first reading
 * pinyin4j returns for each char, or the char itself when there is none, so mixed text such as
 * "a张1" becomes "azhang1".
 */
package com.drasato.studybroad.customview;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Turns Chinese characters into lower-case pinyin without tones ("张三" → "zhangsan"); other
 * characters pass through unchanged.
 */
public class CharacterParser {

    private static CharacterParser sInstance;
    private final HanyuPinyinOutputFormat mFormat = new HanyuPinyinOutputFormat();

    private CharacterParser() {
        mFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        mFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as v, so a reading like lü comes out as lv.
        mFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    /**
     * Synchronized, so two threads calling it at once cannot each build an instance.
     */
    public static synchronized CharacterParser getInstance() {
        if (sInstance == null) {
            sInstance = new CharacterParser();
        }
        return sInstance;
    }

    public String getSelling(String chs) {
        StringBuilder sb = new StringBuilder();
        // A null chs throws a NullPointerException here, and an empty string returns an empty
        // result.
        for (char c : chs.toCharArray()) {
            String[] pinyins = null;
            try {
                // For chars with no reading, such as Latin letters, digits and punctuation, this
                // returns null, and those chars are copied unchanged below.
                pinyins = PinyinHelper.toHanyuPinyinStringArray(c, mFormat);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // Because the format is fixed in the constructor, this branch should not be
                // reached; if it is, the char is copied unchanged.
                e.printStackTrace();
            }
            // A polyphone takes its first (most common) reading.
            if (pinyins != null && pinyins.length > 0) {
                sb.append(pinyins[0]);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
