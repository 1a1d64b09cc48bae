// Stand-in for the Yuntongxun IM SDK (com.yuntongxun.ecsdk), which no registry serves and whose service commands other machines: a plain in-process stand-in with only the members the app calls.
package com.yuntongxun.ecsdk.im;

/** A member of a group: its account. */
public class ECGroupMember {
    private final String belong;
    private final String voipAccount;

    public ECGroupMember(String belong, String voipAccount) {
        this.belong = belong;
        this.voipAccount = voipAccount;
    }

    public String getBelong() {
        return belong;
    }

    public String getVoipAccount() {
        return voipAccount;
    }
}
