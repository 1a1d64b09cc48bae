/*
 * findOneNewNotice payload; the primitive userId is 0 if never set.
 */
package com.dalvevex.entry.bean;

public class LastNoticeParams {
    public String companyId;
    public int userId;
}
