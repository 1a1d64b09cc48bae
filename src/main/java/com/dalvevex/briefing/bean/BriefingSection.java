/*
 * Wraps either a BriefingBean or a header string as one row of a sectioned list. It also carries a
 * mutable expand flag.
 */
package com.dalvevex.briefing.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

public class BriefingSection extends SectionEntity<BriefingBean> {

    public BriefingSection(boolean isHeader, String header) {
        super(isHeader, header);
    }
    public BriefingSection(BriefingBean msg) {
        super(msg);
    }

    /**
     * Public and mutable; it is false until a caller sets it.
     */
    public boolean isExpand;

}
