package com.dalvevex.saas.bean;

/**
 * One row of the score detail list: type 1 attendance, 2 briefing, 3 approval; id the briefing or
 * the approval the row opens (0 for attendance).
 */
public class ScoreDetailBean {

    private int type;
    private String date;
    private String desc;
    private String score;
    private long id;

    public ScoreDetailBean(int type, String date, String desc, String score, long id) {
        this.type = type;
        this.date = date;
        this.desc = desc;
        this.score = score;
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public String getDate() {
        return date;
    }

    public String getDesc() {
        return desc;
    }

    public String getScore() {
        return score;
    }

    public long getId() {
        return id;
    }
}
