package com.jalnovia.banbanapp.bean.office;

import com.jalnovia.banbanapp.bean.QueryBaiBan;

/** Binding a whiteboard: the caller's company and id, the chat and the board's code. */
public class BaiBan extends QueryBaiBan {
    private String boardCode;

    public void setBoardCode(String boardCode) {
        this.boardCode = boardCode;
    }
}
