package com.dalvevex.briefing.bean;

import java.io.Serializable;

/**
 * A tile of the reports home: id 1 mentions, 2 reports to me, 3 copied to me, 4 comments and
 * likes, 5 sent, 6 drafts. number is the unread (or draft) count, lastName who sent the latest
 * unread one, count the total, hasSend whether today's report is sent.
 */
public class HomeItemBean implements Serializable {

    private int id;
    private String title;
    private int number;
    private String lastName;
    private int count;
    private boolean hasSend;

    public HomeItemBean() {
    }

    public HomeItemBean(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isHasSend() {
        return hasSend;
    }

    public void setHasSend(boolean hasSend) {
        this.hasSend = hasSend;
    }
}
