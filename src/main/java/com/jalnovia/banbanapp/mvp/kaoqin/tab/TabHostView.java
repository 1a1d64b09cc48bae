package com.jalnovia.banbanapp.mvp.kaoqin.tab;

import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.dalvevex.app.common.mvp2.BaseView;

/**
 * Tab宿主视图接口
 * 支持Tab切换的页面可以实现此接口
 */
public interface TabHostView extends BaseView {

    /**
     * 获取ViewPager
     */
    ViewPager getViewPager();

    /**
     * 获取TabLayout
     */
    TabLayout getTabLayout();

    /**
     * 获取FragmentManager
     */
    FragmentManager getTabFragmentManager();
}
