package com.jalnovia.banbanapp.bean.qr;

/**
 * Body of scanning/queryRentGoods: whose borrowed goods to list.
 */
public class QrUserParams {
    private int userId;

    public QrUserParams(int userId) {
        this.userId = userId;
    }
}
