/*
 * Mutable field holder for login request parameters; @Keep stops code shrinking from removing or
 * renaming it.
 */
package com.ixvevik.android.commonservice.login.bean;

import androidx.annotation.Keep;

@Keep
public class UserLoginParams {
    public String countryNumber;
    public String phone;
    public String code;
    public String channelId;
    public String channelType;
    public String state;
    public int type;
    public int num;
}
