package com.jalnovia.banbanapp.bean.im;

/** The notice a user opened (emsNotice/readEms). */
public class EmsObject {
    private int emsId;

    public int getEmsId() {
        return emsId;
    }

    public void setEmsId(int emsId) {
        this.emsId = emsId;
    }
}
