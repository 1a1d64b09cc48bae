/*
 * Non-instantiable holder for a static helper that takes a context and a language string.
 */
package com.dalvevex.app.common.utils;

import android.content.Context;

public final class ContextUtils {

    private ContextUtils() {
    }

    public static void applyConfig(Context ctx, String language){
    }



}
