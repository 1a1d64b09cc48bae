/*
 * String keys for Intent extras; ChooseActivity stores and reads its boolean flag under YOUKE.
 */
package com.dalvevex.login.constants;

public class ExtraKeys {
    public static final String POSITION = "position";
    public static final String CODE = "code";
    /**
     * 以游客身份登录
     */
    public static final String YOUKE = "youke";
}
