/*
 * Holds the shared constants for briefing type codes, the tab-position and label keys, and the
 * preferences name.
 */
package com.dalvevex.briefing;

/**
 * 简报常量
 */
public final class BriefingConstants {

    /**
     * 简报类型
     */
    public static final int TYPE_BRIEF = 0;
    public static final int TYPE_DAILY = 1;
    public static final int TYPE_WEEKLY = 2;
    public static final int TYPE_MONTHLY = 3;
    public static final int TYPE_MESSAGE = 4;
    public static final int TYPE_SHARED = 5;
    public static final int TYPE_DRAFT = 6;
    public static final int TYPE_ALL = 99;
    public static final int TYPE_SENT = 7;

    /**
     * 最后一次tab的位置
     */
    public static final String LAST_POSITION_KEY = "last_position";

    /**
     * 简报标签
     */
    public static final String LABEL_1 = "label_1";
    public static final String LABEL_2 = "label_2";
    public static final String LABEL_3 = "label_3";
    public static final String LABEL_4 = "label_4";

    /**
     * 简报日志sp key
     */
    public static final String SP_DAILY_NAME = "sp_daily";


    /**
     * The private constructor together with the final class means these constants are only ever
     * read statically, never instantiated.
     */
    private BriefingConstants() {

    }
}
