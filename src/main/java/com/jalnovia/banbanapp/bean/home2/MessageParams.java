/*
 * Carries one emsId, which must be given to the only constructor, since declaring it removes the
 * no-argument default.
 */
package com.jalnovia.banbanapp.bean.home2;

public class MessageParams {
    /**
     * emsId
     */
    public int emsId;

    public MessageParams(int emsId) {
        this.emsId = emsId;
    }
}
