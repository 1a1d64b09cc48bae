package com.jalnovia.banbanapp.bean.qr;

/**
 * Data of scanning/queryProjectAddress (DalvevexApi.queryProjectAddress). No built caller reads its fields.
 */
public class QrProjectBean {
}
