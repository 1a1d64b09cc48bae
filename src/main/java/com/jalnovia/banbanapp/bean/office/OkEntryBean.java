package com.jalnovia.banbanapp.bean.office;

/**
 * 参加 签收
 */
public class OkEntryBean {

}
