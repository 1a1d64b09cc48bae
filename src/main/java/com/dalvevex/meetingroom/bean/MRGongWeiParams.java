package com.dalvevex.meetingroom.bean;

/**
 * Request body of the workstation order list (swd/applet/findAppletOrderRecord): one page.
 */
public class MRGongWeiParams {
    private int pageNo;
    private int pageSize;

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
