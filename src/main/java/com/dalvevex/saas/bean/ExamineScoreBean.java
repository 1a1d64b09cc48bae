/*
 * Nests the month's approval scores two levels deep, first result and then a list of entries. Each
 * entry pairs an approval's name and score with its apply id.
 */
package com.dalvevex.saas.bean;

import java.util.List;

/**
 * The approval scores of one month: one entry per scored approval.
 */
public class ExamineScoreBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<AuditDetailScoreBean> auditDetailScore;

        public List<AuditDetailScoreBean> getAuditDetailScore() {
            return auditDetailScore;
        }

        public static class AuditDetailScoreBean {
            private String auditName;
            private double score;
            /**
             * A long, so large ids fit; it stays 0 when the JSON has no applyId key.
             */
            private long applyId;

            public String getAuditName() {
                return auditName;
            }

            public double getScore() {
                return score;
            }

            public long getApplyId() {
                return applyId;
            }
        }
    }
}
