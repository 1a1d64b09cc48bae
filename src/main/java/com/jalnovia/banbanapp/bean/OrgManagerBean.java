package com.jalnovia.banbanapp.bean;

/**
 * A member of an organisation department (FirstBean's userinfos). No built caller reads its fields.
 */
public class OrgManagerBean {
}
