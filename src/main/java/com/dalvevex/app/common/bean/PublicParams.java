package com.dalvevex.app.common.bean;

/**
 * Request payload naming a company and a user.
 */
public class PublicParams {
    private String companyId;
    private int userId;

    public PublicParams(String companyId, int userId) {
        this.companyId = companyId;
        this.userId = userId;
    }
}
