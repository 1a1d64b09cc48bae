package com.jalnovia.banbanapp.bean.qr;

/**
 * Body of scanning/queryProjectAddress (DalvevexApi.queryProjectAddress). No built caller sets its fields.
 */
public class QrProjectParams {
}
