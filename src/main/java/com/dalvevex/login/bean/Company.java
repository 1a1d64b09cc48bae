/*
 * Holds a single company id, sent as the body of the find-company-by-id request.
 */
package com.dalvevex.login.bean;

public class Company {
    public String companyId;
    public Company(String companyId){
        this.companyId=companyId;
    }
}
