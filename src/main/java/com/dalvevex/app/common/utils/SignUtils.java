package com.dalvevex.app.common.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * 签名
 */
public class SignUtils {

    /**
     * The parameters sorted by key as "k1=v1&k2=v2..." (null values left out). With md5 the result
     * is the upper-case MD5 hex of that text, as sent in a "sign" parameter.
     */
    public static String buildQueryString(Map<String, String> params, boolean md5) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return md5 ? md5Hex(sb.toString()) : sb.toString();
    }

    /**
     * Upper-case MD5 hex of the map as JSON with its keys in order, followed by the secret.
     */
    public static String signJson(Map<String, Object> map, String secret) {
        return md5Hex(GsonUtils.getGson().toJson(new TreeMap<>(map)) + secret);
    }

    private static String md5Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02X", b & 0xFF));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
