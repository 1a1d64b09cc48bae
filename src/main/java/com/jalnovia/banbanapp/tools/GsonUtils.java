/*
 * Lazily creates one shared Gson with default settings; the synchronized getter stops concurrent
 * first calls from creating two.
 */
package com.jalnovia.banbanapp.tools;

import com.google.gson.Gson;

public class GsonUtils {

    private static Gson gsonUtils;

    public static synchronized Gson getGsonHelper() {
        if (gsonUtils == null) {
            gsonUtils = new Gson();
        }
        return gsonUtils;
    }
}
