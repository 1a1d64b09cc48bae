/*
 * Read-only list of members, each pairing a phone number with a call state kept as text; with no
 * setters, info stays null unless it is filled without them.
 */
package com.jalnovia.banbanapp.bean.meet;

import java.util.List;

/**
 * Data of secOfcMeetPhoneInterfaceRestful/getconfstate: each member's phone number and call state
 * ("0", "1", ...).
 */
public class CallMeetJson {
    private List<InfoBean> info;

    public List<InfoBean> getInfo() {
        return info;
    }

    public static class InfoBean {
        private String memnum;
        private String state;

        public String getMemnum() {
            return memnum;
        }

        public String getState() {
            return state;
        }
    }
}
