/*
 * Carries a parsed list of meetings under data.listMeetInfoOut, on top of PublicBean's shared
 * fields; each entry gives id, a state code, name, times, creator and house number. Only
 * houseNumber has a setter, so it is the one value the app can change after parsing.
 */
package com.jalnovia.banbanapp.bean.office;

import com.dalvevex.app.common.bean.PublicBean;

import java.util.List;

/** The answer of the server's call that the app reads into it. */
public class MeetMessageModel extends PublicBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Nothing here initializes the list, so it stays null unless the parsed answer supplies
         * it; iterate only after a null check.
         */
        private List<ListMeetInfoOutBean> listMeetInfoOut;
        public static class ListMeetInfoOutBean {
            private int meetId;
            /**
             * An int state code; its values are not defined in this class, and OfficeListBean's
             * entries keep their status as a String instead.
             */
            private int statu;
            private String meetName;
            private String meetTime;
            private String startTime;
            private String createrName;
            private String houseNumber;

            public int getMeetId() {
                return meetId;
            }

            public int getStatu() {
                return statu;
            }

            public String getMeetName() {
                return meetName;
            }

            public String getMeetTime() {
                return meetTime;
            }

            public String getStartTime() {
                return startTime;
            }

            public String getCreaterName() {
                return createrName;
            }

            public String getHouseNumber() {
                return houseNumber;
            }

            /**
             * The only mutator in the type; lets a caller attach or replace the house number on an
             * entry that came from the server.
             */
            public void setHouseNumber(String houseNumber) {
                this.houseNumber = houseNumber;
            }
        }

        public List<ListMeetInfoOutBean> getListMeetInfoOut() {
            return listMeetInfoOut;
        }
    }
}
