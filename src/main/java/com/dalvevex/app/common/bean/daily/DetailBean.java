/*
 * Plain record linking one user to one briefing, with no logic of its own.
 */
package com.dalvevex.app.common.bean.daily;

/**
 * One recipient of a briefing kept in table DETAIL_BEAN (see DetailBeanDao): type 1 is a reporter,
 * 2 a copy recipient, briedId the briefing.
 */
public class DetailBean {

    /**
     * Only the values 1 and 2 are described for this field, and nothing here rejects others.
     */
    private int type;
    private long userId;
    private String userName;
    /**
     * The briefing's id is a primitive long, so it reads 0 when never set.
     */
    private long briedId;
    private Long id;

    /**
     * Here id comes last, after the data fields, unlike the other stored records, which take it
     * first.
     */
    public DetailBean(int type, long userId, String userName, long briedId, Long id) {
        this.type = type;
        this.userId = userId;
        this.userName = userName;
        this.briedId = briedId;
        this.id = id;
    }

    public DetailBean() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public long getBriedId() {
        return briedId;
    }

    public void setBriedId(long briedId) {
        this.briedId = briedId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
