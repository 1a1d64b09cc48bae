/*
 * Null-tolerant equality check: two nulls are equal, one null is not, and otherwise
 * actual.equals(expected) decides.
 */
package com.dalvevex.app.common.utils;

public final class ObjectUtils {
    private ObjectUtils() {
    }

    public static boolean equals(Object actual, Object expected) {
        return (actual == expected) || (actual == null ? expected == null : actual.equals(expected));
    }
}
