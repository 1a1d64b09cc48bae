/*
 * Converts Chinese text to lowercase, toneless Hanyu Pinyin with pinyin4j, leaving other
 * characters as they are. Three variants exist: full pinyin for CJK ideographs, the single first
 * initial of a string, and full pinyin for every character above code 128; each polyphonic
 * character uses only the library's first reading.
 */
package com.dalvevex.login.pinyin;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtil {

    /**
     * 将中文转换为汉语拼音
     */
    public static String toPinyin(String hanzi) {

        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        defaultFormat.setVCharType(HanyuPinyinVCharType.WITH_V);

        // Leading and trailing whitespace is dropped first, e.g. " 北京 " becomes "beijing".
        hanzi = hanzi.trim();
        String pinyin = "";
        char[] arr = hanzi.toCharArray();
        try {
            for (int i = 0; i < arr.length; i++) {
                // Only characters in the U+4E00 to U+9FA5 ideograph range are looked up, one at a
                // time; digits, letters and punctuation are appended unchanged, so "A区" gives
                // "Aqu".
                if (Character.toString(arr[i]).matches("[\\u4E00-\\u9FA5]+")) {
                    pinyin += PinyinHelper.toHanyuPinyinStringArray(arr[i], defaultFormat)[0];
                } else
                    pinyin += Character.toString(arr[i]);
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // On a format error the pinyin built so far is returned.
            e.printStackTrace();
        }

        return pinyin;
    }

    /**
     * 获取汉字串首字母，英文字符不变
     */
    public static String getFirstLetters(String chinese) {
        StringBuffer initials = new StringBuffer();
        char[] arr = chinese.toCharArray();
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        for (int i = 0; i < arr.length; i++) {
            // Characters above 128 are looked up; those with no pinyin return null and are
            // skipped, while ASCII characters are kept.
            if (arr[i] > 128) {
                try {
                    String[] temp = PinyinHelper.toHanyuPinyinStringArray(arr[i], defaultFormat);
                    if (temp != null) {
                        initials.append(temp[0].charAt(0));
                    }
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            } else {
                initials.append(arr[i]);
            }
        }

        // Non-word characters are removed and the first remaining character is returned, e.g. "张三"
        // gives "zs" and then "z"; the input must leave at least one word character for substring
        // to succeed.
        return initials.toString().replaceAll("\\W", "").trim().substring(0, 1);
    }

    /**
     * 获取汉字串拼音，英文字符不变
     *
     * @param chinese 汉字串
     * @return 汉语拼音
     */
    public static String toPinyinString(String chinese) {
        String pinyinName = "";
        char[] nameChar = chinese.toCharArray();
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        for (int i = 0; i < nameChar.length; i++) {
            // Same split as getFirstLetters but appending each full reading, e.g. "北京" becomes
            // "beijing"; unlike toPinyin it sets no ü output type and does not trim.
            if (nameChar[i] > 128) {
                try {
                    String[] temp = PinyinHelper.toHanyuPinyinStringArray(nameChar[i], defaultFormat);
                    if (temp != null) {
                        pinyinName += temp[0];
                    }
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            } else {
                pinyinName += nameChar[i];
            }
        }
        return pinyinName;
    }
}
