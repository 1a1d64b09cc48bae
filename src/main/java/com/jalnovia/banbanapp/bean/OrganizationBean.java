package com.jalnovia.banbanapp.bean;

import java.util.List;

/**
 * An organisation with its people (userInfos).
 */
public class OrganizationBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<UserInfosBean> userInfos;

        public List<UserInfosBean> getUserInfos() {
            return userInfos;
        }

        public static class UserInfosBean {
            private String photoUrl;
            private String userName;
            private String jobName;
            private boolean select;

            public String getPhotoUrl() {
                return photoUrl;
            }

            public String getUserName() {
                return userName;
            }

            public void setPhotoUrl(String photoUrl) {
                this.photoUrl = photoUrl;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getJobName() {
                return jobName;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }
}
