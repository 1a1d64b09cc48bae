/*
 * Adds one callback, setSelectData, that receives a list of HomeBean objects.
 */
package com.jalnovia.banbanapp.mvp.view;

import com.jalnovia.banbanapp.bean.db.HomeBean;

import java.util.List;

public interface HomeEditView extends BaseView {
    void setSelectData(List<HomeBean> list);
}
