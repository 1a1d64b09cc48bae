/*
 * Mutable holder for a board code, company id, meeting id, picture string and user id, whose
 * setters store each value as given, with no validation.
 */
package com.jalnovia.banbanapp.bean.office;

/**
 * 保存白板
 */
public class BaiBanSave {
    private String boardCode;  //小黑板
    private String companyId; //企业ID
    /**
     * meetId and userId are primitive ints, so an unset one reads 0 rather than null, while
     * companyId is kept as a String.
     */
    private int meetId;     //会议ID
    private String pic;     //缩略图
    private int userId;

    public String getBoardCode() {
        return boardCode;
    }

    public void setBoardCode(String boardCode) {
        this.boardCode = boardCode;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public int getMeetId() {
        return meetId;
    }

    public void setMeetId(int meetId) {
        this.meetId = meetId;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
