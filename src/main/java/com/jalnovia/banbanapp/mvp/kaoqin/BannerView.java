package com.jalnovia.banbanapp.mvp.kaoqin;

import com.dalvevex.entry.bean.BannerJson;
import com.dalvevex.app.common.mvp2.BaseView;

import java.util.List;

/**
 * Banner广告页视图接口
 */
public interface BannerView extends BaseView {

    /**
     * 设置Banner列表数据
     */
    void setBanners(List<BannerJson.ResultBean> banners);

    /**
     * 设置图片数据
     */
    void setData(List<String> imageUrls);

    /**
     * 显示考勤限制信息
     */
    void showLimit(com.jalnovia.banbanapp.bean.kaoqin.LimitBean limitBean);

    /**
     * 开始自动滚动
     */
    void startAutoScroll();

    /**
     * 停止自动滚动
     */
    void stopAutoScroll();
}
