/*
 * Holds a pin state, isTop, and a typeId as plain integers, both 0 until set.
 */
package com.dalvevex.entry.bean.msg;

/**
 * 信息置顶
 */
public class MsgTopBean {

    private int isTop;
    private int typeId;

    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }
}
