/*
 * Sets up a three-tab pager of unused, used and expired coupon fragments, then relabels the tabs
 * with counts fetched for the current user. initData must run initViewPager before
 * loadCouponCounts, because the count callback writes to pagerAdapter, which only initViewPager
 * creates. The titles list is shared with the adapter. It starts with plain labels, and the
 * success callback clears and refills it with labels that include counts, then hands it back to
 * the adapter.
 */
package com.jalnovia.banbanapp.mvp.presenter.coupon;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.adapter.meetingroom.CouponViewPagerAdapter;
import com.jalnovia.banbanapp.api.DalvevexApi2;
import com.jalnovia.banbanapp.bean.meetingroom.CountCouponParam;
import com.jalnovia.banbanapp.bean.meetingroom.CouponCountBean;
import com.jalnovia.banbanapp.fragment.conpon.OutModedFragment;
import com.jalnovia.banbanapp.fragment.conpon.UnUsedFragment;
import com.jalnovia.banbanapp.fragment.conpon.UsedFragment;
import com.jalnovia.banbanapp.mvp.kaoqin.tab.TabHostView;
import com.dalvevex.app.common.base.BaseFragment;
import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.mvp2.ApiObserver2;
import com.dalvevex.app.common.mvp2.BasePresenter;
import com.dalvevex.app.common.mvp2.ServiceLocator;

import java.util.ArrayList;
import java.util.List;

public class CouponTabPresenter extends BasePresenter<TabHostView> {

    /**
     * Created on the first initViewPager call; later calls only notify it.
     */
    private CouponViewPagerAdapter pagerAdapter;
    /**
     * Tab titles in fragment order: unused, used, expired.
     */
    private List<String> titles = new ArrayList<>();

    public void initData() {
        initViewPager();
        loadCouponCounts();
    }

    /**
     * Requests the three coupon counts for the stored user id. Only success is handled here, so
     * when the request fails the tabs keep their plain labels.
     */
    public void loadCouponCounts() {
        DalvevexApi2 api = ServiceLocator.getInstance().getBean(DalvevexApi2.class);
        RequestBean<CountCouponParam> requestBean = new RequestBean<>();
        CountCouponParam param = new CountCouponParam();
        param.userId = DalvevexPrefs.getUserId();
        requestBean.setObject(param);
        requestData(api.countCoupon(requestBean))
                .subscribe(new ApiObserver2<BaseData<CouponCountBean>>() {
                    @Override
                    public void success(BaseData<CouponCountBean> baseData) {
                        titles.clear();
                        CouponCountBean.CountCouponBean bean = baseData.data.getCountCoupon();
                        // For example, an unused count of 4 yields the un_used string followed by
                        // (4), and a null count yields (0).
                        titles.add(getString(R.string.un_used)
                                + "(" + (bean.getCouponUnused() == null ? 0 : bean.getCouponUnused()) + ")");
                        titles.add(getString(R.string.used)
                                + "(" + (bean.getCouponUsed() == null ? 0 : bean.getCouponUsed()) + ")");
                        titles.add(getString(R.string.expired)
                                + "(" + (bean.getCouponExpired() == null ? 0 : bean.getCouponExpired()) + ")");
                        pagerAdapter.setTitles(titles);
                    }
                });
    }


    /**
     * Builds the three fragments in tab order and appends the plain labels to titles.
     */
    private void initViewPager() {
        List<BaseFragment> list = new ArrayList<>();
        list.add(UnUsedFragment.newInstance());
        list.add(UsedFragment.newInstance());
        list.add(OutModedFragment.newInstance());
        titles.add(getContext().getString(R.string.un_used));
        titles.add(getString(R.string.used));
        titles.add(getString(R.string.expired));
        if (pagerAdapter == null) {
            pagerAdapter = new CouponViewPagerAdapter(view.getTabFragmentManager(), list, titles);
            // A limit of 3 keeps all three pages alive, so switching tabs does not recreate their
            // fragments.
            view.getViewPager().setOffscreenPageLimit(3);
            view.getViewPager().setAdapter(pagerAdapter);
        } else
            pagerAdapter.notifyDataSetChanged();
        // Runs after the adapter is set, so the tabs take their titles from it.
        view.getTabLayout().setupWithViewPager(view.getViewPager());
        // fixed tab mode
        view.getTabLayout().setTabMode(1);
    }
}
