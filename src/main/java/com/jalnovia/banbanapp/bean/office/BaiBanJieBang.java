package com.jalnovia.banbanapp.bean.office;

/**
 * Request object of secBoard/untiedBoard: which user of which company unbinds which board.
 */
public class BaiBanJieBang {
    private String companyId;
    private int userId;
    private int boardId;

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setBoardId(int boardId) {
        this.boardId = boardId;
    }
}
