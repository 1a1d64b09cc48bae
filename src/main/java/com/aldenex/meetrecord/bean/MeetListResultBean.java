package com.aldenex.meetrecord.bean;

public class MeetListResultBean {
    public static class RecordsBean {}
}
