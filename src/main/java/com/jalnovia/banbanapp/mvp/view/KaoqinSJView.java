/*
 * Adds a header setter taking a list of KaoqinSJSortJson result beans, a date string getter, and
 * twelve separate setters that each take one int, so a caller sets each value with its own call.
 */
package com.jalnovia.banbanapp.mvp.view;

import com.jalnovia.banbanapp.bean.kaoqin.KaoqinSJSortJson;

import java.util.List;

public interface KaoqinSJView extends BaseView {
    void setHead(List<KaoqinSJSortJson.DataBean.ResultBean> resultBean);

    String getDate();

    void setSignNormalData(int i);

    void setSignInLaterData(int i);

    void setSignInNoData(int i);

    void setSignOutNormal(int i);

    void setSignOutNo(int i);

    void setSignOutEarly(int i);

    void setLeaveEve(int i);

    void setLeaveLea(int i);

    void setLeaveVacation(int i);

    void setWorkOutSide(int i);

    void setOutSize(int i);

    void setLength(int i);
}
