package com.aldenex.meetrecord.bean;

public class MeetRecordDetailBean {
    public static class AttachmentListBean {}
}
