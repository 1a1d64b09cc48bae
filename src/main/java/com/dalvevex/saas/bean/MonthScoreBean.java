package com.dalvevex.saas.bean;

import java.io.Serializable;

/**
 * The company's scores of one month: the weighted average, the three function averages and a
 * description. Cached, so Serializable.
 */
public class MonthScoreBean implements Serializable {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean implements Serializable {
        private double scoreAvg;
        private double signScore;
        private double auditScore;
        private double briefScore;
        private String msg;

        public double getScoreAvg() {
            return scoreAvg;
        }

        public double getSignScore() {
            return signScore;
        }

        public double getAuditScore() {
            return auditScore;
        }

        public double getBriefScore() {
            return briefScore;
        }

        public String getMsg() {
            return msg;
        }
    }
}
