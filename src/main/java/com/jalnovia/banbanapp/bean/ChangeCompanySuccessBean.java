/*
 * Models the reply to a company-info change: status and message strings, plus a data object that
 * wraps the saved company record in OfcCompanyInfoBean. A JSON mapper fills the public fields by
 * name, so each field name must match its key exactly.
 */
package com.jalnovia.banbanapp.bean;

public class ChangeCompanySuccessBean {


    /**
     * data : {"OfcCompanyInfo":{"companyId":"871","companyCode":4021,"companyLevel":10,"companyName":"示例公司","companyAddress":"北京市北京市","companyPhone":"13800000000","companyMail":"contact@mail.example","companyStatus":1,"createTime":"2017-03-13 13:52:02","companyEmail":"info@mail.example","companyBusiness":"范德萨水电费","companySize":"大型（500~1000人）","picId":21,"companyIntroduction":"示例公司简介"}}
     * message : 操作成功
     * status : 1
     */

    public DataBean data;
    public String message;
    /**
     * This is a String although the sample carries 1, so compare it as text, e.g.
     * "1".equals(status).
     */
    public String status;


    /**
     * Its single field is named OfcCompanyInfo with a capital O to match the key in the reply.
     */
    public static class DataBean {
        /**
         * OfcCompanyInfo : {"companyId":"871","companyCode":4021,"companyLevel":10,"companyName":"示例公司","companyAddress":"北京市北京市","companyPhone":"13800000000","companyMail":"contact@mail.example","companyStatus":1,"createTime":"2017-03-13 13:52:02","companyEmail":"info@mail.example","companyBusiness":"范德萨水电费","companySize":"大型（500~1000人）","picId":21,"companyIntroduction":"示例公司简介"}
         */

        public OfcCompanyInfoBean OfcCompanyInfo;

        /**
         * The numeric fields companyCode, companyLevel, companyStatus and picId are int and read 0
         * when absent; the String fields stay null.
         */
        public static class OfcCompanyInfoBean {
            /**
             * companyId : 871
             * companyCode : 4021
             * companyLevel : 10
             * companyName : 示例公司
             * companyAddress : 北京市北京市
             * companyPhone : 13800000000
             * companyMail : contact@mail.example
             * companyStatus : 1
             * createTime : 2017-03-13 13:52:02
             * companyEmail : info@mail.example
             * companyBusiness : 范德萨水电费
             * companySize : 大型（500~1000人）
             * picId : 21
             * companyIntroduction : 示例公司简介
             */

            public String companyId;
            public int companyCode;
            public int companyLevel;
            public String companyName;
            public String companyAddress;
            public String companyPhone;
            public String companyMail;
            public int companyStatus;
            /**
             * Holds the time text as sent; nothing here parses it.
             */
            public String createTime;
            public String companyEmail;
            public String companyBusiness;
            public String companySize;
            public int picId;
            public String companyIntroduction;

        }
    }
}
