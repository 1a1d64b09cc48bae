package com.jalnovia.banbanapp.bean.meet;

/**
 * Data of secOfcMeetPhoneInterfaceRestful/hangupconf: the id of the ended meeting's record.
 */
public class MeetEndJson {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private int id;

        public int getId() {
            return id;
        }
    }
}
