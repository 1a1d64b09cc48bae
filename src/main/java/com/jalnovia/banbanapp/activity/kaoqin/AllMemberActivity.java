/*
 * Screen for the full member list: onCreate sets the title bar, prepares a vertically scrolling
 * RecyclerView, places an OrganizationFragment in the all_member_ll container, then asks the
 * presenter to load data. The list reaches the presenter through getRecyclerView.
 */
package com.jalnovia.banbanapp.activity.kaoqin;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.baseactivity.MvpActivity;
import com.jalnovia.banbanapp.fragment.OrganizationFragment;
import com.jalnovia.banbanapp.mvp.presenter.AllMemberPresenter;
import com.jalnovia.banbanapp.mvp.view.AllMemberView;

public class AllMemberActivity extends MvpActivity<AllMemberPresenter> implements AllMemberView {
    private RecyclerView all_member;
    private LinearLayout ll_all_member;

    @Override
    public AllMemberPresenter createPresenter() {
        return new AllMemberPresenter(this,this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_member);
        initTitle();
        // initView must run before initData so the RecyclerView exists and has its layout manager
        // when the presenter loads data.
        initView();
        initData();
    }

    private void initData() {
        mpresenter.initData();
    }

    private void initTitle()
    {
        setTitle("全体成员");
        setTitleContentColor("#ffffff");
        setHeadBg(R.drawable.top_bg_lib);
        setLeftBg(R.drawable.fanhui);
    }

    /**
     * Progress callbacks are empty, so no loading indicator appears.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }
    private void initView()
   {
       all_member= findViewById(R.id.all_member);//展示的RecyclerView
       all_member.setLayoutManager(new LinearLayoutManager(this));
       ll_all_member= findViewById(R.id.all_member_ll);
       // commit schedules the transaction rather than running it immediately.
       getSupportFragmentManager().beginTransaction().replace(R.id.all_member_ll,new OrganizationFragment()).commit();
   }

    @Override
    public RecyclerView getRecyclerView() {
        return all_member;
    }
}
