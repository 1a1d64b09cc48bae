/*
 * Wraps either a MessageBean or a header string as one row of a sectioned list adapter.
 */
package com.dalvevex.briefing.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

public class MessageSection extends SectionEntity<MessageBean> {

    public MessageSection(boolean isHeader, String header) {
        super(isHeader, header);
    }
    public MessageSection(MessageBean msg) {
        super(msg);
    }
}
