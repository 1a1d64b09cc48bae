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

    // 各排序项的回调

    void onSortOption1(int position);

    /**
     * Every option method takes the same int position, so an implementing view tells options apart
     * only by which method is called, never by the argument.
     */
    void onSortOption2(int position);

    void onSortOption3(int position);

    void onSortOption4(int position);

    void onSortOption5(int position);

    void onSortOption6(int position);

    void onSortOption7(int position);

    void onSortOption8(int position);

    void onSortOption9(int position);

    void onSortOption10(int position);

    void onSortOption11(int position);

    /**
     * A new sort option needs a new method here, which every class implementing this interface
     * must then provide.
     */
    void onSortOption12(int position);
}
