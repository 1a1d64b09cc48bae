package com.dalvevex.entry.bean;

import com.jalnovia.banbanapp.bean.home2.CActivityBean;

import java.util.List;

/**
 * One page of activityInfoRestful/queryActivityInfoListByTypeId.
 */
public class ActivityBean {
    private List<CActivityBean> activities;

    public List<CActivityBean> getActivities() {
        return activities;
    }
}
