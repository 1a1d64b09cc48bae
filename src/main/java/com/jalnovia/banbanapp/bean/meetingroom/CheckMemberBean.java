package com.jalnovia.banbanapp.bean.meetingroom;

/**
 * Data of banbanbao-api/members/recommended (DalvevexApi2.queryRecommendedMember). No built caller reads its fields.
 */
public class CheckMemberBean {
}
