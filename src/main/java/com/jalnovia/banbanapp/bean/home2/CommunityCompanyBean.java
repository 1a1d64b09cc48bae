/*
 * Wraps a single company under info. Every company field is text read through getters with no
 * setters, so values are filled only by reflection from the answer.
 */
package com.jalnovia.banbanapp.bean.home2;

/**
 * Data of secEcoloInfoRestful/queryEcologyCompanyInfos: the company shown on the company detail
 * page.
 */
public class CommunityCompanyBean {
    /**
     * info stays null if the answer has no info object, so readers must check it before reading
     * any company field.
     */
    private CompanyBean info;

    public CompanyBean getInfo() {
        return info;
    }

    public static class CompanyBean {
        private String companyName;
        private String nickName;
        private String companyLogo;
        private String companyUrl;
        private String companyType;
        /**
         * companySize and companyType are text rather than numbers, so values are shown exactly as
         * sent.
         */
        private String companySize;
        private String industry;
        private String location;
        private String serviceArea;
        /**
         * telephone is text, which keeps any leading zero or separator the answer has.
         */
        private String telephone;
        private String introduce;
        /**
         * introducePic is a single string, not a list, so the detail page has at most one
         * introduction picture.
         */
        private String introducePic;

        public String getCompanyName() {
            return companyName;
        }

        public String getNickName() {
            return nickName;
        }

        public String getCompanyLogo() {
            return companyLogo;
        }

        public String getCompanyUrl() {
            return companyUrl;
        }

        public String getCompanyType() {
            return companyType;
        }

        public String getCompanySize() {
            return companySize;
        }

        public String getIndustry() {
            return industry;
        }

        public String getLocation() {
            return location;
        }

        public String getServiceArea() {
            return serviceArea;
        }

        public String getTelephone() {
            return telephone;
        }

        public String getIntroduce() {
            return introduce;
        }

        public String getIntroducePic() {
            return introducePic;
        }
    }
}
