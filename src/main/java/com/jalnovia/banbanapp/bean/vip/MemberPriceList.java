package com.jalnovia.banbanapp.bean.vip;

/**
 * Data of banbanbao-api/members/QueryMemberPrice (DalvevexApi2.queryMemberPrice). No built caller reads its fields.
 */
public class MemberPriceList {
}
