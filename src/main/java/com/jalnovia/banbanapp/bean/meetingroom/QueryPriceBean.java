package com.jalnovia.banbanapp.bean.meetingroom;

/**
 * Data of banbanbao-api/members/QueryPrice (DalvevexApi2.queryPrice). No built caller reads its fields.
 */
public class QueryPriceBean {
}
