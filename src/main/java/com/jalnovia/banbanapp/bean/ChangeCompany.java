package com.jalnovia.banbanapp.bean;

/**
 * Request body for editing a company. companyMail and companyEmail are separate fields.
 * companySize is text, such as the size label in the success sample, not a number.
 */
public class ChangeCompany {


    /** 公司logo
     * photoUrl : string
     */
    public String photoUrl;
    /** 公司ID
     * companyId : string
     */

    public String companyId;
    /** 公司名称
     * companyName : string
     */

    public String companyName;
    /** 公司地址
     * companyAddress : string
     */

    public String companyAddress;
    /** 公司电话
     * companyPhone : string
     */

    public String companyPhone;
    /**
     * companyMail : string
     */

    public String companyMail;
    /**
     * companyEmail : string
     */

    public String companyEmail;
    /**
     * companyBusiness : string
     */

    public String companyBusiness;
    /** 公司规模
     * companySize : string
     */

    public String companySize;
    /** 公司介绍
     * companyIntroduction : string
     */

    public String companyIntroduction;


}
