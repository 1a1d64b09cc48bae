/*
 * Filter values for a briefing list request. userList starts as an empty HashSet, so callers can
 * add to it without a null check, and a repeated user id is stored only once.
 */
package com.dalvevex.briefing.bean;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class DailyListParams implements Serializable {
    public Integer type;
    public Integer briefType;
    public Long briefFormId;
    public String dateStart;
    public String dateEnd;
    public Set<Integer> userList = new HashSet<>();
    public Long id;

    /**
     * Leaves out id, so two instances that differ only in id print the same text.
     */
    @Override
    public String toString() {
        return "DailyListParams{" +
                "type=" + type +
                ", briefFormId=" + briefFormId +
                ", briefType=" + briefType +
                ", dateStart='" + dateStart + '\'' +
                ", dateEnd='" + dateEnd + '\'' +
                ", userList=" + userList +
                '}';
    }
}
