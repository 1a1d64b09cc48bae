package com.dalvevex.app.common.bean;

import java.io.Serializable;

/**
 * Answer of banbanbao-api/contract/pay: flag "1" when the order is paid, info the server's text.
 * It travels to the result screen under the extra "data", with the order number added.
 */
public class PayResultBean implements Serializable {
    private String flag;
    private String info;
    private String orderId;

    public static PayResultBean getFailedResult(String info) {
        PayResultBean bean = new PayResultBean();
        bean.flag = "0";
        bean.info = info;
        return bean;
    }

    public boolean isSuccess() {
        return "1".equals(flag);
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getInfo() {
        return info;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
