/*
 * Holds only the data part of an answer, with no status or message envelope: a list of notices
 * whose type remark, text and creation time are read-only strings.
 */
package com.jalnovia.banbanapp.bean.information;

import java.util.List;

/**
 * Data of emsNotice/searchSysEms (DalvevexApi.searchSystemMessages): one page of the system notices.
 */
public class SystemMessageModel {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String emsTypeRemarks;
        private String msgContent;
        private String createTime;

        public String getEmsTypeRemarks() {
            return emsTypeRemarks;
        }

        public String getMsgContent() {
            return msgContent;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
