/*
 * Pairs an int rule id with an int status for that rule; both read as 0 until set, and nothing
 * validates either value.
 */
package com.jalnovia.banbanapp.bean.kaoqin;

public class KaoqinUpStatus {
    private int ruleId;
    private int signRuleStatus;

    public int getRuleId() {
        return ruleId;
    }

    public void setRuleId(int ruleId) {
        this.ruleId = ruleId;
    }

    public int getSignRuleStatus() {
        return signRuleStatus;
    }

    public void setSignRuleStatus(int signRuleStatus) {
        this.signRuleStatus = signRuleStatus;
    }
}
