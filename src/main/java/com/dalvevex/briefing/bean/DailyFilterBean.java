package com.dalvevex.briefing.bean;

import java.util.List;

/**
 * What the list filter offers: the report types (type 0 all, 1 daily, 2 weekly, 3 monthly, each
 * with its template id) and the senders.
 */
public class DailyFilterBean {

    private List<Type> types;
    private List<UserListBean> userList;

    public List<Type> getTypes() {
        return types;
    }

    public List<UserListBean> getUserList() {
        return userList;
    }

    public static class Type {
        private int type;
        private String title;
        private Long briefFormId;

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public Long getBriefFormId() {
            return briefFormId;
        }
    }

    public static class UserListBean {
        private int userId;
        private String userName;
        private boolean follow;

        public int getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public boolean isFollow() {
            return follow;
        }
    }
}
