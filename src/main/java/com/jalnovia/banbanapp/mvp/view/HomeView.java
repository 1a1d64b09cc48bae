/*
 * Adds access to a CCISipSdk instance, start and error notifications for video progress, and
 * setters receiving a LimitBean, banner result beans and a list of strings.
 */
package com.jalnovia.banbanapp.mvp.view;

import com.dalvevex.entry.bean.BannerJson;
import com.jalnovia.banbanapp.bean.kaoqin.LimitBean;
import com.cci.sipsdk.CCISipSdk;

import java.util.List;

public interface HomeView extends BaseView {
    CCISipSdk getCCISDK();

    void startVideoProgress();

    void errorVideoProgress();

    void setLimitData(LimitBean limitdata);

    void setListData(List<BannerJson.ResultBean> resultBeanList);

    void setData(List<String> mList);
}
