package com.jalnovia.banbanapp.bean.vip;

/**
 * Data of banbanbao-api/members/saveDEAOrder (DalvevexApi2.saveMemberDeaOrder). No built caller reads its fields.
 */
public class SaveOrderBean {
}
