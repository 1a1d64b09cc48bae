package com.dalvevex.meetingroom.bean;

/**
 * Answer of findProjectAndAreaInfo asked for one project (MeetingRoomApi.findProjectInfo). Holds
 * no members yet: no in-build code reads them.
 */
public class ProjectInfoBean {
}
