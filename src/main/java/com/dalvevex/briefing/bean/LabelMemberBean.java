package com.dalvevex.briefing.bean;

import java.util.List;

/**
 * A label's name, its member count and its members.
 */
public class LabelMemberBean {

    private String name;
    private int number;
    private List<Member> members;

    public String getName() {
        return name;
    }

    public int getNumber() {
        return number;
    }

    public List<Member> getMembers() {
        return members;
    }

    /** isAdmin is 1 for an administrator of the label, 2 otherwise. */
    public static class Member {
        private int userId;
        private String userName;
        private String userPhoto;
        private int isAdmin;

        public Member() {
        }

        public Member(String userName) {
            this.userName = userName;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserPhoto() {
            return userPhoto;
        }

        public void setUserPhoto(String userPhoto) {
            this.userPhoto = userPhoto;
        }

        public int getIsAdmin() {
            return isAdmin;
        }

        public void setIsAdmin(int isAdmin) {
            this.isAdmin = isAdmin;
        }
    }

    /** A grid cell: type 0 a member, type 1 the edit entry. */
    public static class MemberWrapper {
        public int type;
        public Member member;

        public MemberWrapper(int type, Member member) {
            this.type = type;
            this.member = member;
        }
    }
}
