/*
 * updateOfcUserInfo payload holding a user id and a photo URL.
 */
package com.dalvevex.entry.bean;

public class UpPhoto {
    public int userId;
    public String photoUrl;
}
