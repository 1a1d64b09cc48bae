/*
 * Wraps a list of StatisticBean user entries. The list is null until it is set, so callers must
 * check it before iterating.
 */
package com.dalvevex.briefing.bean;

import java.util.List;

public class StatisticListBean {
    private List<StatisticBean> statisticUserList;

    public List<StatisticBean> getStatisticUserList() {
        return statisticUserList;
    }

    public void setStatisticUserList(List<StatisticBean> statisticUserList) {
        this.statisticUserList = statisticUserList;
    }
}
