package com.jalnovia.banbanapp.bean.vip;

/**
 * Body of members/QueryMemberPrice (DalvevexApi2.queryMemberPrice): the level whose prices are
 * asked for.
 */
public class MemberType {
    public int code;

    public MemberType(int code) {
        this.code = code;
    }
}
