package com.jalnovia.banbanapp.bean.qr;

/**
 * Body of scanning/queryProjectGoods (DalvevexApi.queryProjectGoods). No built caller sets its fields.
 */
public class QrProjectUserParams {
}
