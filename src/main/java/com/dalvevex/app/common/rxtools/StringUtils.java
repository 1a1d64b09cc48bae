package com.dalvevex.app.common.rxtools;

import java.util.regex.Pattern;

/**
 * Checks on scanned QR texts and typed numbers.
 */
public class StringUtils {

    private static final Pattern NUMERIC = Pattern.compile("^[0-9]+$");
    private static final Pattern BASE64 = Pattern.compile("^[A-Za-z0-9+/]+={0,2}$");
    /**
     * Up to three letters, then 11 to 18 digits; shorter codes are left to the whiteboard's
     * 10-character codes.
     */
    private static final Pattern EXPRESS_NUMBER = Pattern.compile("^[A-Za-z]{0,3}[0-9]{11,18}$");

    public static boolean isNumeric(String text) {
        return text != null && NUMERIC.matcher(text).matches();
    }

    public static boolean isBase64(String text) {
        return text != null && text.length() % 4 == 0 && BASE64.matcher(text).matches();
    }

    public static boolean isExpressNumber(String text) {
        return text != null && EXPRESS_NUMBER.matcher(text).matches();
    }

    public static boolean isUrl(String text) {
        return text != null && (text.startsWith("http://") || text.startsWith("https://"));
    }
}
