/*
 * put writes each entry as key, expiry and object, in that order, and getAsObject reads them back
 * in the same order and drops an entry once it has expired. Every public method is synchronized on
 * the instance, so reads and writes through one cache do not interleave.
 */
package com.dalvevex.app.common.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Disk half of CacheManager: one file per key in a directory, each holding the expiry time and the
 * serialized object. A save time below 0 never expires.
 */
public class DiskLruCache {

    private final File dir;

    private DiskLruCache(File dir) {
        this.dir = dir;
    }

    public static DiskLruCache open(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new DiskLruCache(dir);
    }

    /**
     * Files are named by the key's hash, so two keys with equal hashes share a file and the later
     * put replaces the earlier one.
     */
    private File fileFor(String key) {
        return new File(dir, String.valueOf(key.hashCode()));
    }

    /**
     * @param saveTime seconds to keep the value
     */
    public synchronized void put(String key, Serializable value, int saveTime) {
        // Example: saveTime 60 gives now plus 60000 ms, and the long factor keeps large second
        // counts from overflowing an int.
        long expiry = saveTime < 0 ? -1 : System.currentTimeMillis() + saveTime * 1000L;
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(fileFor(key)));
            out.writeUTF(key);
            out.writeLong(expiry);
            out.writeObject(value);
        } catch (IOException e) {
            e.printStackTrace();
            // A failed write may leave a partial file behind, so it is removed.
            fileFor(key).delete();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * @return the stored object, or null when it is missing, expired or unreadable
     */
    public synchronized Object getAsObject(String key) {
        File file = fileFor(key);
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            // The stored key tells apart keys that share a file, and a mismatch reads as a missing
            // entry.
            if (!key.equals(in.readUTF())) {
                return null;
            }
            long expiry = in.readLong();
            if (expiry >= 0 && System.currentTimeMillis() > expiry) {
                // Setting in to null keeps the finally block from closing the stream a second
                // time.
                in.close();
                in = null;
                file.delete();
                return null;
            }
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public synchronized void remove(String key) {
        fileFor(key).delete();
    }
}
