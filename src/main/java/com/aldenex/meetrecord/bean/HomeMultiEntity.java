/*
 * Models one row of a mixed home list for an adapter that reads getItemType to pick the row
 * layout. Each static factory builds an entity of one fixed type and fills only the field that
 * type uses, leaving the others null.
 */
package com.aldenex.meetrecord.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalnovia.banbanapp.bean.home2.FunctionBean;

public class HomeMultiEntity implements MultiItemEntity {

    /**
     * Codes returned by getItemType; the four factories use exactly these values, one each.
     */
    public static final int TYPE_HEAD = 0;
    public static final int TYPE_TITLE = 1;
    public static final int TYPE_FUNCTION = 2;
    public static final int TYPE_MESSAGE = 3;

    /**
     * Set once by the constructor and never changed, since it has no setter; the setters below
     * change payload only, never the row type.
     */
    private int itemType;

    private String title;
    private String userName;
    private FunctionBean functionBean;

    public static HomeMultiEntity getHeadItem(String userName) {
        HomeMultiEntity mEntity = new HomeMultiEntity(TYPE_HEAD);
        mEntity.userName = userName;
        return mEntity;
    }

    public static HomeMultiEntity getTitleItem(String title) {
        HomeMultiEntity mEntity = new HomeMultiEntity(TYPE_TITLE);
        mEntity.title = title;
        return mEntity;
    }

    public static HomeMultiEntity getFunctionItem(FunctionBean bean) {
        HomeMultiEntity mEntity = new HomeMultiEntity(TYPE_FUNCTION);
        mEntity.functionBean = bean;
        return mEntity;
    }

    /**
     * A message row carries no payload, so title, userName and functionBean all stay null.
     */
    public static HomeMultiEntity getMessageItem() {
        return new HomeMultiEntity(TYPE_MESSAGE);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public FunctionBean getFunctionBean() {
        return functionBean;
    }

    public void setFunctionBean(FunctionBean functionBean) {
        this.functionBean = functionBean;
    }

    public HomeMultiEntity(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

}
