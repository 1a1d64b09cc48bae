/*
 * Public-field holder pairing an int user id with a string company id.
 */
package com.jalnovia.banbanapp.bean;

public class QueryNotifi {

    public int userId;
    public String companyId;
}
