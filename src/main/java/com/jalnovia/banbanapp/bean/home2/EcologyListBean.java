/*
 * One page holds a list of EcologyBean entries. Each entry is a company summary with its labels,
 * its level, and its latest activity, demand and service as text.
 */
package com.jalnovia.banbanapp.bean.home2;

import java.util.List;

/**
 * Data of activityInfoRestful/filterConditionQueryList: one page of ecology (企业圈) companies.
 */
public class EcologyListBean {
    /**
     * ecologyBean is null, not empty, when the answer has no list, because the field is not
     * initialized.
     */
    private List<EcologyBean> ecologyBean;

    public List<EcologyBean> getEcologyBean() {
        return ecologyBean;
    }

    public static class EcologyBean {
        /**
         * companyId is a String, the same type CompanyParams takes, so it can be passed there
         * without conversion.
         */
        private String companyId;
        private String companyName;
        private String companyLogo;
        /**
         * label may hold any number of tags, including none.
         */
        private List<String> label;
        /**
         * 1 入驻, 2 合作, 3 战略
         */
        private int level;
        /**
         * Each of these three is a single string that may be null; no field here holds a list or a
         * count.
         */
        private String lastActivity;
        private String lastNeeds;
        private String lastService;

        public String getCompanyId() {
            return companyId;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getCompanyLogo() {
            return companyLogo;
        }

        public List<String> getLabel() {
            return label;
        }

        public int getLevel() {
            return level;
        }

        public String getLastActivity() {
            return lastActivity;
        }

        public String getLastNeeds() {
            return lastNeeds;
        }

        public String getLastService() {
            return lastService;
        }
    }
}
