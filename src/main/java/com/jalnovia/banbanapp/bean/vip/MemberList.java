package com.jalnovia.banbanapp.bean.vip;

import java.util.List;

/**
 * Data of members/memberLevel (DalvevexApi2.queryMemberLevel): the membership levels (1 ordinary
 * to 4), each with whether it is the user's (status 1); position is the index of the user's level
 * once the member centre has found it.
 */
public class MemberList {
    private List<VipListBean> vipList;
    private int position;

    public List<VipListBean> getVipList() {
        return vipList;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public static class VipListBean {
        private int level;
        private int status;
        private String vipName;
        /** The dates the user's membership of this level runs, when it is his. */
        private List<String> times;
        /** The card picture the member centre picks for the level. */
        private int res;

        public int getLevel() {
            return level;
        }

        public int getStatus() {
            return status;
        }

        public String getVipName() {
            return vipName;
        }

        public List<String> getTimes() {
            return times;
        }

        public int getRes() {
            return res;
        }

        public void setRes(int res) {
            this.res = res;
        }
    }
}
