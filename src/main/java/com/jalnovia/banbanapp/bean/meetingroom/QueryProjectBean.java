package com.jalnovia.banbanapp.bean.meetingroom;

/**
 * Data of banbanbao-api/members/queryProject (DalvevexApi2.queryProject). No built caller reads its fields.
 */
public class QueryProjectBean {
}
