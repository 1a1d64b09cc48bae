/*
 * Names the locked reservation to cancel by room and order number.
 */
package com.dalvevex.meetingroom.bean;

/**
 * @description: 锁单信息
 */
public class CancelLockParam {
    public int meetingroomId;
    public String orderNo;
}
