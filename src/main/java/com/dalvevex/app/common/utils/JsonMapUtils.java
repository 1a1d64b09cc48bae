package com.dalvevex.app.common.utils;

import com.alibaba.fastjson.JSON;

import java.util.Map;

/**
 * JSON object text to a map. Nested objects stay maps whose toString() is again JSON, and whole
 * numbers stay integers.
 */
public class JsonMapUtils {

    public static Map<String, Object> getMap(String json) {
        return JSON.parseObject(json);
    }
}
