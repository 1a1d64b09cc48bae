package com.dalvevex.app.common.utils;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * True for null, "" and text of blanks only.
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.toString().trim().length() == 0;
    }

    /**
     * The number of wide (non Latin-1, e.g. Chinese) characters. Added to length() it counts each
     * of them twice, as input limits do.
     */
    public static int countWideChars(CharSequence text) {
        int count = 0;
        if (text != null) {
            for (int i = 0; i < text.length(); i++) {
                if (text.charAt(i) > 0xFF) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * The end of the longest leading run of text whose weight (its length plus its wide
     * characters) is at most maxWeight.
     */
    public static int fittingEnd(CharSequence text, int maxWeight) {
        int end = text.length();
        int weight = end + countWideChars(text);
        while (weight > maxWeight && end > 0) {
            end--;
            weight -= text.charAt(end) > 0xFF ? 2 : 1;
        }
        return end;
    }
}
