/*
 * Shows the membership center: a scaled card carousel of membership levels, a list of benefits for
 * the chosen card, a title per card and an action button whose target depends on the level the
 * presenter reports. The presenter is told to initialise when the view is created and to query
 * membership on every resume. It replies through showVipList, showBenefits, showActionButton and
 * showPrice. Choosing a card asks the presenter for that card's benefits and details, moves the
 * indicator and switches the title. The presenter must be set before onViewCreated.
 */
package com.jalnovia.banbanapp.activity.vip.center;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.vip.vippay.MemberPayActivity;
import com.jalnovia.banbanapp.bean.meetingroom.MemberBenefittBean;
import com.jalnovia.banbanapp.bean.vip.MemberList;
import com.jalnovia.banbanapp.custom.viewpager.ScalePageTransformer;
import com.jalnovia.banbanapp.custom.viewpager.ViewPager;
import com.jalnovia.banbanapp.google_mvp.web.BrowserActivity;
import com.jalnovia.banbanapp.widget.CircleToLineIndicator;
import com.jalnovia.banbanapp.widget.MemberOpenDialog;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.mvp.BaseViewImplFragment;

import java.util.List;

/**
 * 会员中心界面
 */

public class ViewCenterFragment extends BaseViewImplFragment<VipCenterContract.VipCenterPresenter> implements VipCenterContract.VipCenterView,
        ScalePageTransformer.PageSelectListener {

    private ViewPager viewPager;
    private VipCenterAdapter vipCenterAdapter;
    private CardPagerAdapter cardPagerAdapter;
    private Button openButton;
    private ViewFlipper flipper;
    private TextView titleText;
    /**
     * Card titles from the vips string array, indexed like the cards; loaded in init.
     */
    private String[] titles;
    private ScalePageTransformer pageTransformer;
    private ImageView emptyImage;
    private CircleToLineIndicator indicator;
    private RecyclerView recyclerView;
    /**
     * Last level passed to showActionButton; it decides where the button leads.
     */
    private int memberLevel;
    private boolean isOpen;

    public static ViewCenterFragment newInstance() {
        Bundle args = new Bundle();
        ViewCenterFragment viewCenterFragment = new ViewCenterFragment();
        viewCenterFragment.setArguments(args);
        return viewCenterFragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleText = view.findViewById(R.id.tv_title);
        emptyImage = view.findViewById(R.id.vip_none);
        recyclerView = view.findViewById(R.id.fragment_vip_center_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        indicator = view.findViewById(R.id.circleIndicator);
        flipper = view.findViewById(R.id.vf);
        viewPager = view.findViewById(R.id.item_vip_center_head_viewpager);
        openButton = view.findViewById(R.id.fragment_open_btn);
        // The adapter starts empty; showBenefits fills its backing list in place.
        vipCenterAdapter = new VipCenterAdapter(null);
        vipCenterAdapter.openLoadAnimation(2);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(vipCenterAdapter);
        // initData runs before init() loads the titles and wires the button.
        mPresenter.initData();
        init();
    }

    private void init() {
        titles = getResources().getStringArray(R.array.vips);
        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Levels 2 and 3 open the payment screen with that level, and level 4 opens a
                // browser page built with the stored user name; any other level, including the
                // starting 0, does nothing.
                if (memberLevel == 2 || memberLevel == 3) {
                    //去支付
                    MemberPayActivity.start(mContext, memberLevel);
                } else if (memberLevel == 4) {
                    BrowserActivity.startWithUrl(mContext,
                            "https://manage.coworking.example/pages/project.html?user=" + DalvevexPrefs.getUserName());
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is reset to the first card on each resume, and the reply to queryMember may
        // then move it.
        titleText.setText(titles[0]);
        mPresenter.queryMember();//获取可用会员卡 以及有效日期 和所有的会员权益信息
    }

    @Override
    public void showBalance(double amount, String expireDate) {
    }

    /**
     * 获取所以当前卡对应的会员权益信息 用来适配
     *
     * @param memberBenefits
     */
    @Override
    public void showBenefits(List<MemberBenefittBean> memberBenefits) {
        // Changes the adapter's own list in place instead of passing a new one, then redraws all
        // rows.
        List<MemberBenefittBean> data = vipCenterAdapter.getData();
        data.clear();
        data.addAll(memberBenefits);
        vipCenterAdapter.notifyDataSetChanged();
    }

    @Override
    public void showPrice(String priceNeedPay, double originalPrice, String dateRemark) {
        // While payInfoView is null, the price is not shown.
        if (payInfoView != null)
            payInfoView.setRefereeInfo(true, priceNeedPay, originalPrice, dateRemark);
    }

    @Override
    public void showVipList(List<MemberList.VipListBean> vipList, int userLevel) {
        // A null list hides the title and benefits and shows the empty image; a non-null list,
        // even an empty one, goes to the carousel.
        if (vipList != null) {
            indicator.setIndicator(vipList.size());
            // The adapter, transformer and pager are wired only on the first call; later calls
            // reuse them and only change the position and the data.
            if (cardPagerAdapter == null) {
                cardPagerAdapter = new CardPagerAdapter(mContext, vipList);
                pageTransformer = new ScalePageTransformer(viewPager, cardPagerAdapter);
                pageTransformer.setPageSelectListener(new ScalePageTransformer.PageSelectListener() {
                    @Override
                    public void onPageChosen(int position) {
                        //在这里处理图片下标切换的的逻辑 或者动画
                        indicator.selectIndicator(position);
                        mPresenter.loadBenefits(position);//获取对应会员权益信息
                        mPresenter.onVipItemClick(position);//查询当前卡信息
                        //将titleText文字 切换对应文字
                        if (position < titles.length)
                            titleText.setText(titles[position]);
                    }
                });
                viewPager.setAdapter(cardPagerAdapter);
                viewPager.setPageTransformer(false, pageTransformer);
                // 设置3个界面保持在内存中
                viewPager.setOffscreenPageLimit(3);
                // 设置两个页面之间的间隙
                viewPager.setPageMargin(100);
                pageTransformer.applyScale(0.15f, true, false);
                cardPagerAdapter.setOnCardClickListener(new CardPagerAdapter.OnCardClickListener() {
                    @Override
                    public void onCardClick(int position) {
                        viewPager.setCurrentItem(position);
                    }
                });
            }
            // userLevel is used directly as the page index; for example, 2 selects the third card
            // and, if present, the third title.
            viewPager.setCurrentItem(userLevel);//定位初始卡下标
            if (userLevel < titles.length)
                titleText.setText(titles[userLevel]);
            cardPagerAdapter.updateData(vipList);
        } else {
            titleText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            emptyImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageChosen(int position) {

    }

    @Override
    public void showActionButton(boolean actionAble, String actionText, int level) {
        openButton.setVisibility(actionAble ? View.VISIBLE : View.INVISIBLE);
        openButton.setText(actionText);
        memberLevel = level;
    }

    public void refresh(boolean isHasCard) {
        if (isHasCard)//如果绑定的是真卡
            reload();
        // In both cases the carousel is redrawn if it exists.
        if (cardPagerAdapter != null) {
            cardPagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs the creation-time setup again; the activity calls it when it gets a new intent.
     */
    public void reload() {
        mPresenter.initData();
        init();
    }

    //孵化器相关浮层控制
    private MemberOpenDialog payInfoView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_vip_center_layout;
    }
}
