package com.dalvevex.meetingroom.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * A row of the center picker: a province header (header set) or one center (t set).
 */
public class CenterSection extends SectionEntity<CenterBean> {

    public CenterSection(String header) {
        super(true, header);
    }

    public CenterSection(CenterBean center) {
        super(center);
    }
}
