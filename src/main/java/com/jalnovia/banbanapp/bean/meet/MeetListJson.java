package com.jalnovia.banbanapp.bean.meet;

import com.dalvevex.app.common.bean.UserBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Data of secOfcMeetPhoneInterfaceRestful/findAllMeets: one page of the user's meetings.
 */
public class MeetListJson {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String meetName;
        private String meetType;
        /**
         * 1 while the meeting is running
         */
        private int meetStatus;
        /**
         * "yyyy-MM-dd HH:mm:ss"
         */
        private String startTime;
        private String endTime;
        /**
         * number of the running conference
         */
        private String pmId;
        private ArrayList<UserBean> mems;

        public String getMeetName() {
            return meetName;
        }

        public String getMeetType() {
            return meetType;
        }

        public int getMeetStatus() {
            return meetStatus;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getPmId() {
            return pmId;
        }

        public ArrayList<UserBean> getMems() {
            return mems;
        }

        /**
         * A person to call in a phone meeting (the approval detail lists those of one application).
         * Equal when the user id is equal, so a set drops the same person named twice.
         */
        public static class MemsBean implements java.io.Serializable {
            private int userId;
            private String userName;
            private String userPhone;
            private String userPhotoUrl;

            public int getUserId() {
                return userId;
            }

            public String getUserName() {
                return userName;
            }

            public String getUserPhone() {
                return userPhone;
            }

            public String getUserPhotoUrl() {
                return userPhotoUrl;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public void setUserPhone(String userPhone) {
                this.userPhone = userPhone;
            }

            public void setUserPhotoUrl(String userPhotoUrl) {
                this.userPhotoUrl = userPhotoUrl;
            }

            @Override
            public boolean equals(Object o) {
                return o instanceof MemsBean && ((MemsBean) o).userId == userId;
            }

            @Override
            public int hashCode() {
                return userId;
            }
        }
    }
}
