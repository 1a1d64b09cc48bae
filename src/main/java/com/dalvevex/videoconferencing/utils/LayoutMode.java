package com.dalvevex.videoconferencing.utils;

/**
 * 显示布局的枚举类型值
 */
public enum  LayoutMode {
    /**
     * Display layouts for arranging the participants' video windows.
     */
    MODE_SPEAKER,//演讲者模式
    MODE_GALLERY,//画廊模式
    MODE_CUSTOM,//自定义模式
}
