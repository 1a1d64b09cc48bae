package com.jalnovia.banbanapp.bean.vip;

/**
 * Request object of banbanbao-api/members/saveDEAOrder (DalvevexApi2.saveMemberDeaOrder). No built caller sets its fields.
 */
public class SaveOrderParams {
}
