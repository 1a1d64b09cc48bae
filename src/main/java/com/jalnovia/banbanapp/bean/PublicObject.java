/*
 * Carries a company and a user id for a request, set either through the two-argument constructor
 * or, after the empty one, through the setters; it offers no getters.
 */
package com.jalnovia.banbanapp.bean;

/**
 * Request body naming a company and a user.
 */
public class PublicObject {
    private String companyId;
    private int userId;

    public PublicObject() {
    }

    public PublicObject(String companyId, int userId) {
        this.companyId = companyId;
        this.userId = userId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
