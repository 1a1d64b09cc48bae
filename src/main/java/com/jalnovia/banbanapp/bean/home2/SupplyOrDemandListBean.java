/*
 * Declares a type with no fields or methods, so its instances hold no data.
 */
package com.jalnovia.banbanapp.bean.home2;

public class SupplyOrDemandListBean {
}
