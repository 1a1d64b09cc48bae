package com.jalnovia.banbanapp.bean.office;

import com.dalvevex.app.common.bean.PublicBean;

/** The answer of the server's call that the app reads into it. */
public class OfficeMemberBean extends PublicBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public static class MeetMemberCountBean {
            public static class ListAbsentBean {
            }

            public static class ListAttendBean {
            }

            public static class ListSignBean {
            }
        }
    }
}
