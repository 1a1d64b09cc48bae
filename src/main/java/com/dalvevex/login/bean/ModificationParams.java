/*
 * Holds an int user id and a password string, both set by the constructor.
 */
package com.dalvevex.login.bean;

public class ModificationParams {
    public int userId;
    public String userPw;
    public ModificationParams(int userId, String userPw){
        this.userId = userId;
        this.userPw = userPw;
    }
}
