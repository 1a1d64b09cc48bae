/*
 * Lazily builds one shared Gson that writes null fields and serialises maps with object keys as
 * arrays of key-value pairs. The method is synchronized, so concurrent first calls create it only
 * once.
 */
package com.dalvevex.app.common.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonUtils {
	private static Gson gson;
	public synchronized static Gson getGson(){
		if(gson == null) {
			GsonBuilder builder = new GsonBuilder();
			builder.serializeNulls();
			builder.enableComplexMapKeySerialization();
			gson = builder.create();
		}
		return gson;
	}

}
