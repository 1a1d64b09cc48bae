package com.dalvevex.briefing.bean;

import java.util.List;

/**
 * The labels the user belongs to.
 */
public class LabelResultBean {

    private List<LabelBean> labels;

    public List<LabelBean> getLabels() {
        return labels;
    }
}
