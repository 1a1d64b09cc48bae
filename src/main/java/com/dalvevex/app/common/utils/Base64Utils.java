/*
 * Converts text to and from Base64 through UTF-8 bytes, so decodeBase64 of an encodeBase64 result
 * returns the original string.
 */
package com.dalvevex.app.common.utils;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Base64 of UTF-8 text, without line breaks.
 */
public class Base64Utils {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public static String encodeBase64(String text) {
        return Base64.encodeToString(text.getBytes(UTF_8), Base64.NO_WRAP);
    }

    public static String decodeBase64(String base64) {
        // DEFAULT decodes the standard alphabet, which is the one encodeBase64 writes.
        return new String(Base64.decode(base64, Base64.DEFAULT), UTF_8);
    }
}
