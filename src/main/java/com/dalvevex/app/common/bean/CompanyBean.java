/*
 * Plain data holders for a user's companies and for one level of a company's member tree, with no
 * logic of their own. The two company fields are public and named like the keys of the sample
 * below. Each ListBean row holds a person or a department, along with header flags that callers
 * set.
 */
package com.dalvevex.app.common.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The user's companies (current and all), and ListBean, one company member as picked for a
 * briefing.
 */
public class CompanyBean {

    /**
     * currCompanyInfo : {"companyId":"871","companyName":"示例公司"}
     * allCompanyInfo : [{"companyId":"871","companyName":"示例公司","companyCode":"4021","isSelect":true},{"companyId":"910","companyName":"示例公司二","companyCode":"2357","isSelect":false},...]
     */

    public CurrCompanyInfoBean currCompanyInfo;
    public List<AllCompanyInfoBean> allCompanyInfo;
    /** The departments and people of one level of the company's tree (secAuditInfoRestful). */
    private List<ListBean> list;

    /**
     * Returns the stored list itself, not a copy. This class has no setter for it, so it stays
     * null unless filled by other means.
     */
    public List<ListBean> getList() {
        return list;
    }

    public static class CurrCompanyInfoBean {
        public String companyId;
        public String companyName;
    }

    public static class AllCompanyInfoBean {
        public String companyId;
        public String companyName;
        public String companyCode;
        public boolean isSelect;
    }

    /**
     * Every field is a primitive or a String, so the whole row can be serialized.
     */
    public static class ListBean implements Serializable {
        private long userId;
        private String userName;
        private String userIcon;
        /**
         * Only a getter exists here, so this stays 0 unless it is set by other means.
         */
        private int isRole;
        /** A department (not a person) of a department's member list. */
        private boolean isOrg;
        /** The first department and the first person of the list carry their group's header. */
        public boolean drawOrg;
        public boolean drawMember;
        private long orgId;
        private String orgName;
        private long parentId;
        private int itemType;

        /**
         * Sets only the id and name. Every other field keeps its default: 0, null or false.
         */
        public ListBean(long userId, String userName) {
            this.userId = userId;
            this.userName = userName;
        }

        public ListBean() {
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setUserIcon(String userIcon) {
            this.userIcon = userIcon;
        }

        public long getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserIcon() {
            return userIcon;
        }

        public int getIsRole() {
            return isRole;
        }

        public long getOrgId() {
            return orgId;
        }

        public void setOrgId(long orgId) {
            this.orgId = orgId;
        }

        public String getOrgName() {
            return orgName;
        }

        public void setOrgName(String orgName) {
            this.orgName = orgName;
        }

        public void setParentId(long parentId) {
            this.parentId = parentId;
        }

        /**
         * Named like JavaBean boolean accessors, so bean tools see the property as "org", not
         * "isOrg".
         */
        public boolean isOrg() {
            return isOrg;
        }

        public void setOrg(boolean org) {
            isOrg = org;
        }

        /**
         * Write-only in this class, like parentId: neither has a getter here.
         */
        public void setItemType(int itemType) {
            this.itemType = itemType;
        }
    }
}
