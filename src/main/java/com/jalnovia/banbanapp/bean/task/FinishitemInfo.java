/*
 * Holds one finished item's details as plain values: the ints stauts, dijin and pingfenId, and the
 * strings finishName, pingfen, finishtime and finishmessage, each reached through a getter and
 * setter with no checks or conversion.
 */
package com.jalnovia.banbanapp.bean.task;

//完结项详情bean
public class FinishitemInfo {
    /**
     * The int fields read 0 and the String fields null until a setter runs, so a caller cannot
     * tell an unset int from a stored 0.
     */
    private int stauts;
    private int dijin;

    public int getDijin() {
        return dijin;
    }

    public void setDijin(int dijin) {
        this.dijin = dijin;
    }

    public int getStauts() {
        return stauts;
    }

    public void setStauts(int stauts) {
        this.stauts = stauts;
    }

    private int pingfenId;
    private String finishName;
    private String pingfen;
    /**
     * Kept as a raw string; no date parsing or format check happens here.
     */
    private String finishtime;
    private String finishmessage;

    public int getPingfenId() {
        return pingfenId;
    }

    public void setPingfenId(int pingfenId) {
        this.pingfenId = pingfenId;
    }

    public String getFinishName() {
        return finishName;
    }

    public void setFinishName(String finishName) {
        this.finishName = finishName;
    }

    public String getPingfen() {
        return pingfen;
    }

    public void setPingfen(String pingfen) {
        this.pingfen = pingfen;
    }

    public String getFinishtime() {
        return finishtime;
    }

    public void setFinishtime(String finishtime) {
        this.finishtime = finishtime;
    }

    public String getFinishmessage() {
        return finishmessage;
    }

    public void setFinishmessage(String finishmessage) {
        this.finishmessage = finishmessage;
    }
}
