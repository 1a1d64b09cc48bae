package com.dalvevex.app.common.bean;

/**
 * Response of the workstation calls: status ("0000" on success) and message.
 */
public class BaseGongWeiData {
    public String status;
    public String message;
}
