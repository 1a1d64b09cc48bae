/*
 * Request body carrying a code, one user or a list of users, a relId and an emsType byte.
 */
package com.jalnovia.banbanapp.bean;

import java.util.List;

public class JPushBean {
    public String code;
    public long userId;
    public Long relId;
    public List<Long> userIdList;
    public byte emsType;
    public String passsword;


}
