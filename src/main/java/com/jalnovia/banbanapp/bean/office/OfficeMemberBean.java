/*
 * Parses a meeting's attendance summary: data.meetMemberCount holds three name lists (signed,
 * absent, attending) and four counts kept as strings. ListAbsentBean and ListAttendBean add
 * nothing to ListSignBean, so every entry of every list offers only getUserName, and one routine
 * taking ListSignBean can render any of the three lists.
 */
package com.jalnovia.banbanapp.bean.office;

import com.dalvevex.app.common.bean.PublicBean;

/** The answer of the server's call that the app reads into it. */
public class OfficeMemberBean extends PublicBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private MeetMemberCountBean meetMemberCount;

        public MeetMemberCountBean getMeetMemberCount() {
            return meetMemberCount;
        }

        public static class MeetMemberCountBean {
            private java.util.List<OfficeMemberBean.DataBean.MeetMemberCountBean.ListSignBean> listSign;

            public java.util.List<OfficeMemberBean.DataBean.MeetMemberCountBean.ListSignBean> getListSign() {
                return listSign;
            }

            private java.util.List<OfficeMemberBean.DataBean.MeetMemberCountBean.ListAbsentBean> listAbsent;

            public java.util.List<OfficeMemberBean.DataBean.MeetMemberCountBean.ListAbsentBean> getListAbsent() {
                return listAbsent;
            }

            /**
             * The counts arrive as strings, so a caller must parse them before arithmetic; nothing
             * here ties them to the sizes of the lists.
             */
            private String attendCount;

            public String getAttendCount() {
                return attendCount;
            }

            private String signCount;

            public String getSignCount() {
                return signCount;
            }

            private String absentCount;

            public String getAbsentCount() {
                return absentCount;
            }

            private String totalCount;

            public String getTotalCount() {
                return totalCount;
            }

            private java.util.List<OfficeMemberBean.DataBean.MeetMemberCountBean.ListAttendBean> listAttend;

            public java.util.List<OfficeMemberBean.DataBean.MeetMemberCountBean.ListAttendBean> getListAttend() {
                return listAttend;
            }

            /**
             * Empty subclass that gives the absent list its own element type while sharing the
             * userName field of ListSignBean.
             */
            public static class ListAbsentBean extends ListSignBean {
            }

            public static class ListAttendBean extends ListSignBean {
            }

            public static class ListSignBean {
                private String userName;

                public String getUserName() {
                    return userName;
                }
            }
        }
    }
}
