/*
 * Holds the user's current company plus the list of every company offered, each list entry flagged
 * by isSelect.
 */
package com.jalnovia.banbanapp.bean;

import java.util.List;

public class CompanyBean {

    /**
     * currCompanyInfo : {"companyId":"871","companyName":"示例公司"}
     * allCompanyInfo : [{"companyId":"871","companyName":"示例公司","companyCode":"4021","isSelect":true},{"companyId":"910","companyName":"示例公司二","companyCode":"2357","isSelect":false},...]
     */

    public CurrCompanyInfoBean currCompanyInfo;
    public List<AllCompanyInfoBean> allCompanyInfo;

    public static class CurrCompanyInfoBean {
        /**
         * companyId : 871
         * companyName : 示例公司
         */

        public String companyId;
        public String companyName;
    }

    public static class AllCompanyInfoBean {
        /**
         * companyId : 871
         * companyName : 示例公司
         * companyCode : 4021
         * isSelect : true
         */

        public String companyId;
        public String companyName;
        /**
         * A String here, unlike the int companyCode in ChangeCompanySuccessBean.
         */
        public String companyCode;
        /**
         * Primitive boolean, so an entry without this key reads false.
         */
        public boolean isSelect;
    }
}
