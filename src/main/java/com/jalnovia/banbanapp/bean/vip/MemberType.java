package com.jalnovia.banbanapp.bean.vip;

/**
 * Request object of banbanbao-api/members/QueryMemberPrice (DalvevexApi2.queryMemberPrice). No built caller sets its fields.
 */
public class MemberType {
}
