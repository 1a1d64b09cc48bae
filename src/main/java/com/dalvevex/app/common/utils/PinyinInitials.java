/*
 * Derives an uppercase index key for a name from its first character only. A null or empty name,
 * or a leading whitespace character, gives "#", and an ASCII first character is kept as is. A
 * Chinese character is first looked up in a lazily built table of surnames with special readings.
 * Otherwise it is converted through pinyin4j in uppercase without tones. The table is two parallel
 * static lists that must share indexes, and getSpecialCharacters has to run before INITIAL_LETTERS
 * is read.
 */
package com.dalvevex.app.common.utils;

import java.util.ArrayList;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinInitials {

    /**
     * Filled once on first use and not changed afterwards; the letter for names.get(i) is
     * INITIAL_LETTERS.get(i).
     */
    private static List<Character> names;
    private static List<String> INITIAL_LETTERS;

    /**
     * 特殊读音的姓氏及其对应首字母
     */
    private static List<Character> getSpecialCharacters() {
        // 名字
        if (names == null || INITIAL_LETTERS == null) {
            // Both lists are rebuilt together whenever either is null, so entries must always be
            // added in pairs to keep indexes aligned: '句' at index 0 pairs with "g" at index 0,
            // and '区' at index 1 pairs with "o" at index 1.
            names = new ArrayList<>();
            INITIAL_LETTERS = new ArrayList<>();

            names.add('句');
            INITIAL_LETTERS.add("g");
            names.add('区');
            INITIAL_LETTERS.add("o");
            names.add('仇');
            INITIAL_LETTERS.add("q");
            names.add('查');
            INITIAL_LETTERS.add("z");

            names.add('繁');
            INITIAL_LETTERS.add("p");

            names.add('蕃');
            INITIAL_LETTERS.add("p");
            names.add('尉');
            INITIAL_LETTERS.add("y");
            names.add('纪');
            INITIAL_LETTERS.add("j");
            names.add('佟');
            INITIAL_LETTERS.add("t");

            names.add('芮');
            INITIAL_LETTERS.add("r");
            names.add('任');
            INITIAL_LETTERS.add("r");

            names.add('解');
            INITIAL_LETTERS.add("x");
            names.add('种');
            INITIAL_LETTERS.add("c");
            names.add('单');
            INITIAL_LETTERS.add("s");
            names.add('缪');
            INITIAL_LETTERS.add("m");
            names.add('便');
            INITIAL_LETTERS.add("p");
            names.add('乐');
            INITIAL_LETTERS.add("y");
            names.add('折');
            INITIAL_LETTERS.add("s");
            names.add('参');
            INITIAL_LETTERS.add("s");
            names.add('牟');
            INITIAL_LETTERS.add("m");
            names.add('不');
            INITIAL_LETTERS.add("f");
            names.add('员');
            INITIAL_LETTERS.add("y");
            names.add('曾');
            INITIAL_LETTERS.add("z");
            names.add('令');
            INITIAL_LETTERS.add("l");
            names.add('澹');
            INITIAL_LETTERS.add("t");
            names.add('长');
            INITIAL_LETTERS.add("z");
        }

        // Only the character list is returned, and callers read INITIAL_LETTERS directly, which is
        // valid only after this method has filled it.
        return names;
    }


    /**
     * 获取名字首字母
     *
     * @param str 输入的名字
     * @return 返回的首字母
     */
    public static String getPinyinInitial(String str) {
        // Checked up front so the loop below always has a character at index 0; null and "" both
        // give "#".
        if (str == null || str.isEmpty()) {
            return "#";
        }
        // 设置输出格式
        HanyuPinyinOutputFormat mFormatCn = new HanyuPinyinOutputFormat();
        // 设置大小写
        mFormatCn.setCaseType(net.sourceforge.pinyin4j.format.HanyuPinyinCaseType.UPPERCASE);
        // 设置音调
        mFormatCn.setToneType(net.sourceforge.pinyin4j.format.HanyuPinyinToneType.WITHOUT_TONE);
        StringBuilder pinyin = new StringBuilder();
        char[] srcChar = str.toCharArray();

        // 汉字首字母规则
        int i = 0;
        // The body runs at most once, for index 0, so only the first character of the name decides
        // the result; both continue and break end the loop.
        for (; i < 1; i++) {
            // 空字符串
            if (srcChar.length == 0) {
                pinyin.append("#");
                continue;
            }

            char ch = srcChar[i];
            // 空白 规则：以#代替
            if (Character.isWhitespace(ch)) {
                // A leading space or tab yields "#", so " Li" gives "#".
                pinyin.append("#");
                continue;
            }
            // ASCII 字符保留
            if (ch >= -127 && ch < 128) {
                // ASCII letters and digits pass through and are uppercased at the end, so "alice"
                // gives "A" and "9x" gives "9".
                pinyin.append(ch);
                break;
            }

            // Stays empty if the output format is rejected, so that path appends nothing and the
            // method returns "".
            String initial = "";
            try {
                // 特殊姓氏表
                List<Character> names = getSpecialCharacters();

                if (names != null && names.contains(ch)) {
                    // indexOf returns the first match, so a repeated character in the table would
                    // make its later entry unreachable. Example: '曾' pairs with "z", so "曾一"
                    // returns "Z".
                    int position = names.indexOf(ch);
                    initial = INITIAL_LETTERS.get(position);
                    pinyin.append(initial);

                } else {
                    // 转换为拼音
                    String[] strPinYin = PinyinHelper.toHanyuPinyinStringArray(ch, mFormatCn);
                    // Takes the first reading pinyin4j lists and appends it whole rather than a
                    // single letter, so the result for such a character can be several letters
                    // long.
                    initial = strPinYin[0];
                    pinyin.append(initial);
                }
            } catch (BadHanyuPinyinOutputFormatCombination exception) {
                exception.printStackTrace();
                pinyin.append(initial);
            } catch (NullPointerException exception) {
                exception.printStackTrace();
                // A character pinyin4j cannot convert leaves strPinYin null, and the indexing
                // above then throws; this handler turns that case into "#".
                pinyin.append("#");
            }
        }

        // Uppercases the lowercase table letters and any ASCII input; pinyin output is already
        // uppercase because of the format set above.
        return pinyin.toString().toUpperCase();
    }
}
