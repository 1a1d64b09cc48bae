/*
 * Pairs a long user id with a company id, both public fields.
 */
package com.dalvevex.login.bean;

public class SearchUserInfoParams {
    public long userId;
    public String companyId;
}
