/*
 * Brief score data that ScoreApi.queryBriefAppScoreInfo returns inside Result. It holds an overall
 * description, a score kept as text, and a list of per-brief entries with an id, a creation time
 * and a score.
 */
package com.dalvevex.saas.bean;

import java.util.List;

public class BriefingScoreBean {

    private String scoreDesc;
    /**
     * Kept as text, so a caller must parse it first. ScoreFormatter.scoreLevelText does this and
     * turns non-numeric text into an empty string.
     */
    private String scoreNum;
    private List<SaasBriefScoresBean> saasBriefScores;

    public String getScoreDesc() {
        return scoreDesc;
    }

    public void setScoreDesc(String scoreDesc) {
        this.scoreDesc = scoreDesc;
    }

    public String getScoreNum() {
        return scoreNum;
    }

    public void setScoreNum(String scoreNum) {
        this.scoreNum = scoreNum;
    }

    public List<SaasBriefScoresBean> getSaasBriefScores() {
        return saasBriefScores;
    }

    public void setSaasBriefScores(List<SaasBriefScoresBean> saasBriefScores) {
        this.saasBriefScores = saasBriefScores;
    }

    public static class SaasBriefScoresBean {
        private long briefId;
        private String createTime;
        /**
         * Also text, like scoreNum, so it can go through scoreLevelText in the same way.
         */
        private String scoreNumber;

        public long getBriefId() {
            return briefId;
        }

        public void setBriefId(long briefId) {
            this.briefId = briefId;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getScoreNumber() {
            return scoreNumber;
        }

        public void setScoreNumber(String scoreNumber) {
            this.scoreNumber = scoreNumber;
        }
    }
}
