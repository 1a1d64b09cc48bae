/*
 * Holds name, info, res and position; the constructor takes res before position, so (a, b, 7, 2)
 * sets res to 7 and position to 2.
 */
package com.jalnovia.banbanapp.bean.meetingroom;

public class MemberBenefittBean {
    public String name;
    public String info;
    public int position;
    public int res;

    public MemberBenefittBean(String name, String info, int res, int position) {
        this.name = name;
        this.info = info;
        this.position = position;
        this.res = res;
    }
}
