package com.jalnovia.banbanapp.bean.qr;

/**
 * Data of scanning/queryProjectGoods (DalvevexApi.queryProjectGoods). No built caller reads its fields.
 */
public class QrGoodsListBean {
}
