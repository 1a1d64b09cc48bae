package com.dalvevex.saas.bean;

import java.util.List;

/**
 * The weights of the three scores: scoreType 1 attendance, 2 approval, 3 briefing; score a
 * fraction of 1.
 */
public class ScoreWeightBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private int scoreType;
        private double score;

        public int getScoreType() {
            return scoreType;
        }

        public double getScore() {
            return score;
        }
    }
}
