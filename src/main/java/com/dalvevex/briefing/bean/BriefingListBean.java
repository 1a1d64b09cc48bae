/*
 * Holds briefings split into three lists: today, this week and before. Each list has a plain
 * getter and setter. A list is null unless it has been set, so callers must check it before
 * iterating.
 */
package com.dalvevex.briefing.bean;

import java.util.List;

public class BriefingListBean {

    private List<BriefingBean> today;
    private List<BriefingBean> thisWeek;
    private List<BriefingBean> before;

    public List<BriefingBean> getToday() {
        return today;
    }

    public void setToday(List<BriefingBean> today) {
        this.today = today;
    }

    public List<BriefingBean> getThisWeek() {
        return thisWeek;
    }

    public void setThisWeek(List<BriefingBean> thisWeek) {
        this.thisWeek = thisWeek;
    }

    public List<BriefingBean> getBefore() {
        return before;
    }

    public void setBefore(List<BriefingBean> before) {
        this.before = before;
    }

}
