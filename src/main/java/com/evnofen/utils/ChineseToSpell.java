/*
 * Converts a string to pinyin with pinyin4j, one character at a time. Each character with a
 * reading is replaced by its first lowercase toneless reading, and every other character is copied
 * unchanged.
 */
package com.evnofen.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音：每个汉字取第一个读音，小写、不带声调（如 "张三" -> "zhangsan"），其他字符原样保留。
 */
public class ChineseToSpell {

    public static String getSpelling(String chinese) {
        // A null input gives "" instead of throwing.
        if (chinese == null) {
            return "";
        }
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // With WITH_V, ü is written as "v", so 女 becomes "nv".
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        StringBuilder sb = new StringBuilder();
        for (char c : chinese.toCharArray()) {
            String[] pinyins = null;
            // Characters with a code of 128 or below are never looked up and are always copied as
            // they are.
            if (c > 128) {
                try {
                    pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    // If the format is rejected, pinyins stays null and the character is appended
                    // unchanged.
                    e.printStackTrace();
                }
            }
            if (pinyins != null && pinyins.length > 0) {
                // Only the first reading of a character with several readings is used.
                sb.append(pinyins[0]);
            } else {
                // Characters with no reading, such as full-width punctuation, are kept as they
                // are.
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
