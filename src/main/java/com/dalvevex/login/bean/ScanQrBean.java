package com.dalvevex.login.bean;

import java.util.List;

/**
 * Reply of face2faceScanJoinCompany. result 1 means joined at once; companyIds lists the companies
 * the join request was filed with for approval.
 */
public class ScanQrBean {
    private int result;
    private List<String> companyIds;

    public int getResult() {
        return result;
    }

    public List<String> getCompanyIds() {
        return companyIds;
    }
}
