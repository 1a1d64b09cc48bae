/*
 * Named integer action codes whose values equal the numbers in their names; 9 and 18 to 20 have no
 * constant.
 */
package com.dalvevex.app.common.constant;

public final class ActionCodes {
    /**
     * The private constructor keeps the class constants-only, so it cannot be instantiated.
     */
    private ActionCodes() {
    }
    public static final int CODE_0 = 0;
    public static final int CODE_1 = 1;

    public static final int CODE_2 = 2;

    public static final int CODE_3 = 3;

    public static final int CODE_4 = 4;

    public static final int CODE_5 = 5;

    public static final int CODE_6 = 6;

    public static final int CODE_7 = 7;

    public static final int CODE_8 = 8;

    public static final int CODE_10 = 10;

    public static final int CODE_11 = 11;
    public static final int CODE_12 = 12;
    public static final int CODE_13 = 13;

    public static final int CODE_14 = 14;
    public static final int CODE_15 = 15;
    public static final int CODE_16 = 16;
    public static final int CODE_17 = 17;
    public static final int CODE_21 = 21;
    public static final int CODE_22 = 22;
    public static final int CODE_23 = 23;
    public static final int CODE_24 = 24;
}
