/*
 * Names the order, the users to be granted door access, and a company.
 */
package com.dalvevex.meetingroom.bean;

import java.util.List;

/**
 * @description: 赋权参数
 */
public class GiveAccessParam {
    public String orderNo;
    public List<Integer> userIds;
    public String companyId;
}
