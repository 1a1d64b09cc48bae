package com.jalnovia.banbanapp.bean.meetingroom;

/**
 * Data of deaOrder/saveDeaOrder (DalvevexApi2.saveDeaOrder): flag "1" when the membership card is
 * bound, "0" when not; info says which.
 */
public class SaveDeaBean {
    private String flag;
    private String info;

    public String getFlag() {
        return flag;
    }

    public String getInfo() {
        return info;
    }
}
