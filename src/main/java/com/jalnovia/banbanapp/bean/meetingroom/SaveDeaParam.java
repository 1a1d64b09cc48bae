/*
 * Public request fields, mostly wrapper and BigDecimal types that stay null until set; type is a
 * primitive byte that defaults to 0 and ranges from -128 to 127.
 */
package com.jalnovia.banbanapp.bean.meetingroom;

import java.math.BigDecimal;

public class SaveDeaParam {
    public Long userId;

    public Long productId;

    public Integer months;

    public String passwd;

    public String CardNo;

    public BigDecimal nomalFee;

    public byte type;

    public BigDecimal totalFee;

    public String companyId;
    public String suggestUserPhone;//推荐人手机号码
}
