package com.jalnovia.banbanapp.bean;

import com.jalnovia.banbanapp.bean.kaoqin.KaoqinCalenderBean;

/**
 * Request of the user's day states in a month (yyyy-MM): the same company, user and date as
 * KaoqinCalenderBean.
 */
public class SendDataforBean extends KaoqinCalenderBean {
}
