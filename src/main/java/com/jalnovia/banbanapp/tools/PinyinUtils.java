/*
 * Returns an uppercase sort key built from the first character of a string. Whitespace gives an
 * empty key and an ASCII character is kept as it is. A Chinese character becomes either a
 * one-letter override from a fixed table or its first full pinyin4j reading. The override table is
 * built lazily as two parallel lists, names and ps, whose entries pair by index.
 */
package com.jalnovia.banbanapp.tools;

import java.util.ArrayList;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtils {


    /**
     * Override characters, each at the same index as its letter in ps.
     */
    private static List<Character> names = null;
    private static List<String> ps = null;

    private static List<Character> getNames(){
        // Both lists are rebuilt together if either is missing, which keeps their indexes aligned.
        if(names == null || ps == null ){
            names = new ArrayList<Character>();
            ps = new ArrayList<String>();
            // Each character is added right before its letter, so the pair always shares an index;
            // 繁 and 蕃 both map to p.
            names.add('句');
            ps.add("g");
            names.add('区');
            ps.add("o");
            names.add('仇');
            ps.add("q");
            names.add('查');
            ps.add("z");
            names.add('繁');
            ps.add("p");
            names.add('蕃');
            ps.add("p");
            names.add('尉');
            ps.add("y");
            names.add('纪');
            ps.add("j");
            names.add('佟');
            ps.add("t");
            names.add('芮');
            ps.add("r");
            names.add('任');
            ps.add("r");
            names.add('解');
            ps.add("x");
            names.add('种');
            ps.add("c");
            names.add('单');
            ps.add("s");
            names.add('缪');
            ps.add("m");
            names.add('便');
            ps.add("p");
            names.add('乐');
            ps.add("y");
            names.add('折');
            ps.add("s");
            names.add('参');
            ps.add("s");
            names.add('牟');
            ps.add("m");
            names.add('不');
            ps.add("f");
            names.add('员');
            ps.add("y");
            names.add('曾');
            ps.add("z");
            names.add('令');
            ps.add("l");
            names.add('澹');
            ps.add("t");
            names.add('长');
            ps.add("z");
        }
        return names;
    }




    /**
     * 获取汉字的拼音.
     */
    public static String getPinyin(String str) {

        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        //输出拼音全部大写
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        //不带声调
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuilder sb = new StringBuilder();


        // str must not be null, since toCharArray is called on it directly.
        char[] chs = str.toCharArray();
        //汉语拼音位数上限
        int len = 1;

        for (int i = 0; i < len && i < chs.length; i++) {
            char ch = chs[i];
            //过滤空格
            if (Character.isWhitespace(ch)) {
                // Skipping a leading space ends the loop, so " 王" gives an empty result rather
                // than "WANG".
                continue;
            }
            //英文或其他字符
            if (ch >= -127 && ch < 128) {
                sb.append(ch);
                break;
            } else {//汉字
                String pinyin = "";
                try {
                    //多音字
                    List<Character> list = getNames();
                    // An override gives one letter, such as 曾 giving "Z". Any other character gets
                    // its full syllable from pinyin4j, such as 王 giving "WANG", or nothing if it has
                    // no reading.
                    if (list != null && list.contains(ch)) {
                        int index = list.indexOf(ch);
                        pinyin = ps.get(index);
                        sb.append(pinyin);
                    } else {
                        // pinyin4j returns null for a character with no reading and one string per
                        // reading for a character with several; only the first is kept.
                        String[] readings = PinyinHelper.toHanyuPinyinStringArray(ch, format);
                        if (readings != null && readings.length > 0) {
                            pinyin = readings[0];
                        }
                        sb.append(pinyin);
                    }
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                    sb.append(pinyin);
                }

            }
        }

        // The ps letters are lowercase, so this final step is what turns 曾 into "Z".
        return sb.toString().toUpperCase();
    }


}
