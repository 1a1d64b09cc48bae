package com.dalvevex.app.common.bean;

/**
 * Response of the workstation calls: status ("0000" on success), message and the answer's data.
 */
public class BaseGongWeiData<T> {
    public String status;
    public String message;
    public T res_data;
}
