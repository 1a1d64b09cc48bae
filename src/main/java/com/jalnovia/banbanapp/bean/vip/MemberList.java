package com.jalnovia.banbanapp.bean.vip;

/**
 * Data of banbanbao-api/members/memberLevel (DalvevexApi2.queryMemberLevel). No built caller reads its fields.
 */
public class MemberList {
}
