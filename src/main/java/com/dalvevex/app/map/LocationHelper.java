/*
 * Final class with only a private constructor, so it cannot be instantiated.
 */
package com.dalvevex.app.map;

/**
 *
 * 位置服务类
 *
 */
public final class LocationHelper {

    private LocationHelper() {

    }

}
