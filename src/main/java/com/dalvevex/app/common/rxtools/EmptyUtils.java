/*
 * A single null-or-empty test that picks its check by the runtime type of its argument.
 */
package com.dalvevex.app.common.rxtools;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * Null-or-empty check for texts, collections, maps and arrays.
 */
public class EmptyUtils {

    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof CharSequence) {
            return ((CharSequence) obj).length() == 0;
        }
        if (obj instanceof Collection) {
            return ((Collection) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return ((Map) obj).isEmpty();
        }
        // Any other non-array object counts as not empty. Array.getLength measures arrays of any
        // component type, primitive arrays included.
        return obj.getClass().isArray() && Array.getLength(obj) == 0;
    }
}
