package com.jalnovia.banbanapp.bean.message;

import java.io.Serializable;

/**
 * One notice of emsNotice/list2NoticeMessages, and the notice a push message carries: its id, its
 * kind (emsType) and the screen to open (skipType with relId, remarks or url), its text and the
 * company it belongs to.
 */
public class MessageInfoJson implements Serializable {
    private int emsId;
    private int emsType;
    private int skipType;
    private int relId;
    private String remarks;
    private String url;
    private String title;
    private String msgContent;
    private String companyId;

    public int getEmsId() {
        return emsId;
    }

    public int getEmsType() {
        return emsType;
    }

    public int getSkipType() {
        return skipType;
    }

    public int getRelId() {
        return relId;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public String getCompanyId() {
        return companyId;
    }
}
