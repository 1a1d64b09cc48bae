/*
 * A list of company entries plus one current entry, returned by listCompanyInfos and
 * queryUnreadMsg. Both classes are Serializable, so they can be passed whole through Intents or
 * Bundles.
 */
package com.dalvevex.entry.bean;

import java.io.Serializable;
import java.util.List;

public class CompanyBean implements Serializable {

    public List<AllCompanyInfoBean> allCompanyInfo;
    public AllCompanyInfoBean currCompanyInfo;

    public static class AllCompanyInfoBean implements Serializable {

        public String nickName, companyId, companyCode;
        public String companyName, companyUrl, companyPhotoUrl;
        public int unReadNum;
        public boolean isSelect, isAdmin;
    }
}
