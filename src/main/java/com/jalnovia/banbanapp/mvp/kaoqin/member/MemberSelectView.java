package com.jalnovia.banbanapp.mvp.kaoqin.member;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.jalnovia.banbanapp.activity.phonemeet.SelectMemberAcgtivity;
import com.jalnovia.banbanapp.custom.treeview.Node;
import com.dalvevex.app.common.mvp2.BaseView;

import java.util.ArrayList;
import java.util.List;

/**
 * 成员选择页面视图接口
 */
public interface MemberSelectView extends BaseView {

    /**
     * 获取TabLayout
     */
    TabLayout getTabLayout();

    /**
     * 获取ViewPager
     */
    ViewPager getViewPager();

    /**
     * 获取成员RecyclerView
     */
    RecyclerView getMemberRecyclerView();

    /**
     * 获取选中成员
     */
    List<SelectMemberAcgtivity.MemberListener> getSelectedMembers();

    /**
     * 获取树形节点
     */
    ArrayList<Node> getTreeNodes();

    /**
     * 获取当前节点
     */
    Node getCurrentNode();
}
