/*
 * Parses a meeting list that, unlike the PublicBean-based answers, declares its own status and
 * message fields; data.listMeetInfoOut holds one entry per meeting. Each entry carries id, person
 * in charge, house number, name, time, weekday text, address, a conflict value, type and status,
 * all read-only.
 */
package com.jalnovia.banbanapp.bean.office;

import java.util.List;

/**
 * A page of meetings (listMeetInfoOut).
 */
public class OfficeListBean {
    private String status;
    private String message;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListMeetInfoOutBean> listMeetInfoOut;

        public List<ListMeetInfoOutBean> getListMeetInfoOut() {
            return listMeetInfoOut;
        }

        public static class ListMeetInfoOutBean {
            /**
             * An int, so an entry without an id keeps the default 0 rather than null.
             */
            private int meetId;
            private String chargeName;
            private String houseNumber;
            private String meetName;
            private String meetTime;
            private String week;
            private String meetAddress;
            /**
             * A double, like ConfictMeetBean's conflictRate; its scale is not fixed in this class.
             */
            private double conflict;
            private String type;
            /**
             * A String here, while MeetMessageModel's entries use an int statu, so a status check
             * cannot be written once for both entry types.
             */
            private String status;

            public String getMeetName() {
                return meetName;
            }

            public String getMeetTime() {
                return meetTime;
            }

            public String getWeek() {
                return week;
            }

            public String getMeetAddress() {
                return meetAddress;
            }

            public double getConflict() {
                return conflict;
            }

            public String getType() {
                return type;
            }

            public String getStatus() {
                return status;
            }

            public int getMeetId() {
                return meetId;
            }

            public String getChargeName() {
                return chargeName;
            }

            public String getHouseNumber() {
                return houseNumber;
            }
        }
    }

    public String getMessage() {
        return message;
    }
}
