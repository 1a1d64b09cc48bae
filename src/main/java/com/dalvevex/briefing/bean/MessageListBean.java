/*
 * Holds MessageBean items in three lists, today, this week and before, in the same shape as
 * BriefingListBean. Each list is null unless it has been set, so callers must check it before
 * iterating.
 */
package com.dalvevex.briefing.bean;

import java.util.List;

public class MessageListBean {

    private List<MessageBean> today;
    private List<MessageBean> thisWeek;
    private List<MessageBean> before;

    public List<MessageBean> getToday() {
        return today;
    }

    public void setToday(List<MessageBean> today) {
        this.today = today;
    }

    public List<MessageBean> getThisWeek() {
        return thisWeek;
    }

    public void setThisWeek(List<MessageBean> thisWeek) {
        this.thisWeek = thisWeek;
    }

    public List<MessageBean> getBefore() {
        return before;
    }

    public void setBefore(List<MessageBean> before) {
        this.before = before;
    }

}
