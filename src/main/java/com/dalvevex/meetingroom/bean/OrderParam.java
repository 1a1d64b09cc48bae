package com.dalvevex.meetingroom.bean;

/**
 * @description: 订单列表请求参数
 */
public class OrderParam {
    /**
     * Request body for listOrders. payStatus is boxed so it can be left null.
     */
    public Integer payStatus; //支付状态
    public long userId;
}
