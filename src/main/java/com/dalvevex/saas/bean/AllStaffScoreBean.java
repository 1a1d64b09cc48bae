/*
 * Wraps a list of per-member monthly scores under the key result, and keeps whatever order the
 * JSON gives. Each entry holds a member's name, photo, the three function scores and their
 * average.
 */
package com.dalvevex.saas.bean;

import java.util.List;

/**
 * Every member's scores of one month, best first.
 */
public class AllStaffScoreBean {

    /**
     * Gson leaves this null when the JSON has no result key, so callers check before iterating.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String userName;
        private String userPhoto;
        /**
         * An absent key leaves a double at 0, which cannot be told apart from a real score of
         * zero.
         */
        private double signScore;
        private double briefScore;
        private double auditScore;
        private double scoreAvg;

        public String getUserName() {
            return userName;
        }

        public String getUserPhoto() {
            return userPhoto;
        }

        public double getSignScore() {
            return signScore;
        }

        public double getBriefScore() {
            return briefScore;
        }

        public double getAuditScore() {
            return auditScore;
        }

        public double getScoreAvg() {
            return scoreAvg;
        }
    }
}
