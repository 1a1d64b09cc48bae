/*
 * Response wrapper carrying one LockerBean, returned when applying for a temporary cabinet.
 */
package com.dalvevex.bluetooth.bean.locker;

public class GetLockerBean {

    private LockerBean locker;

    public LockerBean getLocker() {
        return locker;
    }

    public void setLocker(LockerBean locker) {
        this.locker = locker;
    }
}
