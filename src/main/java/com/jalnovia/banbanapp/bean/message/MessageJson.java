/*
 * Holds a count, an unread count and a list of MessageInfoJson items; the three are stored
 * independently, so nothing keeps count or unReadCount in step with the list's size.
 */
package com.jalnovia.banbanapp.bean.message;

import java.util.List;

public class MessageJson {
    private int count;
    private List<MessageInfoJson> result;
    private int unReadCount;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<MessageInfoJson> getResult() {
        return result;
    }

    public void setResult(List<MessageInfoJson> result) {
        this.result = result;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }
}
