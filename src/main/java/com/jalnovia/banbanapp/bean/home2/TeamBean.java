package com.jalnovia.banbanapp.bean.home2;

/**
 * Data of audit/findAuditWait (DalvevexApi.findAuditWait). No built caller reads its fields.
 */
public class TeamBean {
}
