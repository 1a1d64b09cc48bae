/*
 * Parses data.result as a list of IM group members, on top of PublicBean's shared fields; each
 * member gives a photo URL, name and phone, all read-only.
 */
package com.jalnovia.banbanapp.bean.office;

import com.dalvevex.app.common.bean.PublicBean;

import java.util.List;

/**
 * The members of an IM group.
 */
public class ShowMemberBean extends PublicBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Nothing here initializes the list, so an answer without the array leaves it null rather
         * than empty.
         */
        private List<ResultBean> result;

        public List<ResultBean> getResult() {
            return result;
        }

        public static class ResultBean {
            private String photoUrl;
            private String userName;
            private String userPhone;

            public String getPhotoUrl() {
                return photoUrl;
            }

            public String getUserName() {
                return userName;
            }

            public String getUserPhone() {
                return userPhone;
            }
        }
    }
}
