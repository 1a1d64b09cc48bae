/*
 * Wraps a single company id in a public field for a request.
 */
package com.jalnovia.banbanapp.bean.examine;

public class CompanyParams {
    public String companyId;

    public CompanyParams(String companyId) {
        this.companyId = companyId;
    }
}
