package com.jalnovia.banbanapp.bean.office;

/**
 * Body of emsNotice/searchSysEms (DalvevexApi.searchSystemMessages) and ofcmeet/searchListNoticeMeet: a user of a company.
 */
public class MeetParms {
    private int userId;
    private String companyId;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }
}
