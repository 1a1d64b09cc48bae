package com.jalnovia.banbanapp.bean.kaoqin;

import java.util.List;

/**
 * The answer of secOrgMember/listOrgMemberInfo as the member lists read it: the company's members
 * placed in departments.
 */
public class AllMemberJson {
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
            private String userName;
            private String photoUrl;

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getPhotoUrl() {
                return photoUrl;
            }

            public void setPhotoUrl(String photoUrl) {
                this.photoUrl = photoUrl;
            }
        }
    }
}
