/*
 * Holds user id, company id and company name; ChooseActivity reads the two ids from a scanned QR
 * payload.
 */
package com.dalvevex.login.bean;

public class JoinCompanyEntity {

    public long userId;
    public String companyId;
    public String companyName;

    @Override
    public String toString() {
        return "{" +
                "userId=" + userId +
                ", companyId='" + companyId + '\'' +
                ", companyName='" + companyName + '\'' +
                '}';
    }
}
