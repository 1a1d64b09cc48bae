/*
 * Collects the new company's name, scale, business and owning user through setters only. Nothing
 * here reads the fields back, so they matter only as the request body.
 */
package com.dalvevex.login.bean;

/**
 * Request body of saveGlobalOfcCompanyInfo; fields left unset are not sent.
 */
public class CreateCompanyParams {
    private String companyName;
    private String scale;
    /**
     * The field keeps this spelling, matching its setter.
     */
    private String companyBussiness;
    private int userId;

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setScale(String scale) {
        this.scale = scale;
    }

    public void setCompanyBussiness(String companyBussiness) {
        this.companyBussiness = companyBussiness;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
