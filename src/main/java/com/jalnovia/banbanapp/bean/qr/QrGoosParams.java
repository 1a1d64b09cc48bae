package com.jalnovia.banbanapp.bean.qr;

/**
 * Body of scanning/rentGoods (DalvevexApi.rentGoods). No built caller sets its fields.
 */
public class QrGoosParams {
}
