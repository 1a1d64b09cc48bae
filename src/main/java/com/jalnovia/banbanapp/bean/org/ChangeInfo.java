/*
 * Public fields for a user's profile; userAge is a String while userId is an int.
 */
package com.jalnovia.banbanapp.bean.org;

public class ChangeInfo {

    public int userId;
    public String userName;
    public String userSex;
    public String userAge;
    public String userIdcard;
    public String profession;
    public String phone;
    public String userMail;
    public String photoUrl;
    public String userPhone;
}
