/*
 * Wraps either a BriefingBean.User or a header string as one row of a sectioned list.
 */
package com.dalvevex.briefing.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

public class TargetSection extends SectionEntity<BriefingBean.User> {

    public TargetSection(boolean isHeader, String header) {
        super(isHeader, header);
    }
    public TargetSection(BriefingBean.User msg) {
        super(msg);
    }

}
