package com.jalnovia.banbanapp.tools.imtool;

import android.media.MediaMetadataRetriever;
import android.os.Environment;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Where the chat keeps the files it receives, and small file helpers. */
public final class ImUtils {
    private ImUtils() {
    }

    /** "a/b.jpg" gives "jpg"; a name without a dot gives "". */
    public static String getExtensionName(String name) {
        int dot = name == null ? -1 : name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    public static String getVoicePathName() {
        return dir("im_voice");
    }

    public static String getImagePathName() {
        return dir("im_image");
    }

    private static String dir(String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes());
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The length of a recorded voice file in seconds (at least 1); 1 when it can't be read. */
    public static int calculateVoiceTime(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return ms == null ? 1 : Math.max(1, Integer.parseInt(ms) / 1000);
        } catch (RuntimeException e) {
            return 1;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                // nothing held
            }
        }
    }
}
