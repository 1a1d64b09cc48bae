package com.jalnovia.banbanapp.bean;

import com.jalnovia.banbanapp.bean.kaoqin.KaoqinCalenderBean;

/**
 * Request of the user's sign records of a day (yyyy-MM-dd): the same company, user and date as
 * KaoqinCalenderBean.
 */
public class SendfindSignRecordBean extends KaoqinCalenderBean {
}
