package com.jalnovia.banbanapp.bean;

/**
 * Request body that pairs a phone with a passwd. Both are plain Strings and nothing here checks
 * them.
 */
public class ChangePass {


    /** 手机
     * phone : string
     */

    public String phone;
    /** 密码
     * passwd : string
     */

    public String passwd;
}
