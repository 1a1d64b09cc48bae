package com.jalnovia.banbanapp.bean.meet;

/**
 * Data of vmr/queryMyVmrNo: the user's own video meeting room; info.code is its number.
 */
public class VMRBean {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private String code;

        public String getCode() {
            return code;
        }
    }
}
