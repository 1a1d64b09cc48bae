package com.jalnovia.banbanapp.mvp.kaoqin.project;

import android.support.v7.widget.RecyclerView;

import com.dalvevex.app.common.mvp2.BaseView;

/**
 * 项目列表列表视图接口
 */
public interface ProjectListView extends BaseView {

    /**
     * 获取RecyclerView
     */
    RecyclerView getItemRecyclerView();

    /**
     * 加载完成
     */
    void onEnd();
}
