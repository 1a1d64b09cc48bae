/*
 * Plain holder of a user id, company id and param, all as public fields.
 */
package com.jalnovia.banbanapp.bean.org;

public class FriendOrg {
    public int userId;
    public String companyId;
    public String param;
}
