package com.dalvevex.entry.bean;

import java.util.List;

/**
 * The user's cabinets (cabinetInfo/findMyCabinetPersonal). The home screen only caches the answer
 * for the cabinet screens.
 */
public class LockerListBean {
    private List<ResultsBean> results;

    public List<ResultsBean> getResults() {
        return results;
    }

    public static class ResultsBean {
    }
}
