package com.jalnovia.banbanapp.bean.vip;

import java.math.BigDecimal;

/**
 * Body of members/saveDEAOrder (DalvevexApi2.saveMemberDeaOrder): a membership order of the user
 * for months, with its fees; appUserId and subFee only with a recommending member.
 */
public class SaveOrderParams {
    private Integer appUserId;
    private BigDecimal subFee;
    private int userId;
    private String companyId;
    private int months;
    private BigDecimal totalFee;
    private BigDecimal nomalFee;
    private long productId;

    public void setAppUserId(int appUserId) {
        this.appUserId = appUserId;
    }

    public void setSubFee(BigDecimal subFee) {
        this.subFee = subFee;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setMonths(int months) {
        this.months = months;
    }

    public void setTotalFee(BigDecimal totalFee) {
        this.totalFee = totalFee;
    }

    public void setNomalFee(BigDecimal nomalFee) {
        this.nomalFee = nomalFee;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }
}
