/*
 * Public userId and photoUrl fields; no URL format is checked.
 */
package com.jalnovia.banbanapp.bean.org;

public class UpPhoto {
    public int userId;
    public String photoUrl;
}
