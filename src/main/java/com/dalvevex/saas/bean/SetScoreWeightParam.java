/*
 * Three integer weights sent as the body of saveOrUpdateScoreWeight inside a RequestBean.
 */
package com.dalvevex.saas.bean;

public class SetScoreWeightParam {
    public int signScoreNum;
    public int auditScoreNum;
    public int briefScoreNum;
}
