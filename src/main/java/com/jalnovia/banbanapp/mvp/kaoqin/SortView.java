package com.jalnovia.banbanapp.mvp.kaoqin;

import com.jalnovia.banbanapp.bean.kaoqin.KaoqinSJSortJson;
import com.dalvevex.app.common.mvp2.BaseView;

import java.util.List;

/**
 * 排序选择视图接口
 */
public interface SortView extends BaseView {

    /**
     * 显示排序列表数据
     */
    void showSortList(List<KaoqinSJSortJson.DataBean.ResultBean> results);

    /**
     * 获取日期
     */
    String getDate();

    /**
     * 设置长度
     */
    void setLength(int length);

    // 各项人数

    void setSignInNormalCount(int count);

    /**
     * Every count method takes a person count for one category of the day; the view tells the
     * categories apart only by which method is called.
     */
    void setSignInLateCount(int count);

    void setSignInMissingCount(int count);

    void setSignOutNormalCount(int count);

    void setSignOutMissingCount(int count);

    void setSignOutEarlyCount(int count);

    void setWorkOutsideCount(int count);

    void setLeaveVacationCount(int count);

    void setLeaveEveCount(int count);

    void setLeaveLeaCount(int count);

    void setOverTimeCount(int count);

    /**
     * Sum of the vacation, business-trip, going-out and overtime counts.
     */
    void setLeaveAndOverTimeCount(int count);
}
