package com.dalvevex.login.bean;

import java.io.Serializable;

/**
 * Outcome of a join request: result 1 joined, 2 waiting for approval, 3 and 4 set locally from the
 * 5060/5062 replies. Serializable because it travels to JoinResultActivity as an extra.
 */
public class JoinCompanyBean implements Serializable {
    private int result;
    private String resultMessage;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }
}
