/*
 * Groups one meeting's info object with its agenda list and two sets of user ids, copy recipients
 * and members; setters store and getters return the same collection references, without copying.
 */
package com.jalnovia.banbanapp.bean.office;

import java.util.List;
import java.util.Set;

/**
 * 会议详细信息组件JavaBean
 */
public class OfficeDetailBean {


    private List<SecOfcMeetAgenda> secOfcMeetAgenda;
    /**
     * Both are Sets of Long despite the List in their names, so a repeated id is kept once; each
     * reads null until set.
     */
    private Set<Long> copyUserIdList;
    private Set<Long> memberUserIdList;
    private SecOfcMeetInfo info;

    public List<SecOfcMeetAgenda> getSecOfcMeetAgenda() {
        return secOfcMeetAgenda;
    }

    public Set<Long> getCopyUserIdList() {
        return copyUserIdList;
    }

    public Set<Long> getMemberUserIdList() {
        return memberUserIdList;
    }

    public SecOfcMeetInfo getInfo() {
        return info;
    }

    public void setInfo(SecOfcMeetInfo info) {
        this.info = info;
    }

    public void setMemberUserIdList(Set<Long> memberUserIdList) {
        this.memberUserIdList = memberUserIdList;
    }

    public void setCopyUserIdList(Set<Long> copyUserIdList) {
        this.copyUserIdList = copyUserIdList;
    }

    public void setSecOfcMeetAgenda(List<SecOfcMeetAgenda> secOfcMeetAgenda) {
        this.secOfcMeetAgenda = secOfcMeetAgenda;
    }
}
