package com.dalvevex.videoconferencing.codec;

import org.apache.commons.codec.binary.Base64;

/**
 * Base64 text of bytes, as the conference-control signature carries them.
 */
public class Base64Utils {
    public static String encodeBase64String(byte[] data) {
        return Base64.encodeBase64String(data);
    }
}
