/*
 * Fetches the current user's coupons of one status page by page and shows them in the view's
 * RecyclerView with load-more paging. init resets the shared page counter to 0 and requests the
 * first page. The adapter's load-more callback then increments that counter and requests the next
 * page. Each response releases the view first. On success the adapter is built the first time, and
 * later responses replace or append data. On a failed later page the counter steps back, so the
 * next load-more asks for the same page again. The type field keeps the last requested status so
 * that load-more keeps asking for it.
 */
package com.jalnovia.banbanapp.mvp.presenter.coupon;

import android.support.v7.widget.RecyclerView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.adapter.meetingroom.CouponListAdapter;
import com.jalnovia.banbanapp.api.DalvevexApi2;
import com.jalnovia.banbanapp.bean.meetingroom.CouPonListBean;
import com.jalnovia.banbanapp.bean.meetingroom.CouPonListParam;
import com.jalnovia.banbanapp.mvp.kaoqin.tab.TabListView;
import com.jalnovia.banbanapp.tools.EventBusUtils;
import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.MessageEvent;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.mvp2.ApiObserver2;
import com.dalvevex.app.common.mvp2.BasePresenter;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class CouponListPresenter extends BasePresenter<TabListView>
        implements BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * These are status codes that callers pass as type, and they are sent in the request as
     * couponStatus.
     */
    public static final int UNUSED = 1;
    public static final int TYPE_USED = 2;
    public static final int TYPE_EXPIRED = 3;

    /**
     * Zero-based page index shared by init, onLoadMoreRequested, showCouponList and
     * revertFailedLoadMore. A value of 0 is what selects replacing the list instead of appending
     * to it.
     */
    private int page;
    private int type;

    private CouponListAdapter couponAdapter;

    public void setCount(int count) {
    }

    /**
     * Requests one page of ten coupons with the given status for the stored user id. Every outcome
     * calls view.release() first. Storing type here lets onLoadMoreRequested repeat the same
     * status.
     */
    public void loadCoupons(int type, int page) {
        this.type = type;
        DalvevexApi2 api = ServiceLocator.getInstance().getBean(DalvevexApi2.class);
        RequestBean<CouPonListParam> requestBean = new RequestBean<>();
        CouPonListParam couPonListParam = new CouPonListParam();
        couPonListParam.couponStatus = type;
        couPonListParam.userId = DalvevexPrefs.getUserId();
        // Paging ends only when a later page comes back empty, not when a page holds fewer than
        // ten items.
        requestBean.getCommonParam().setPagesize(10);
        requestBean.getCommonParam().setPage(page);
        requestBean.setObject(couPonListParam);
        requestData(api.listCoupon(requestBean))
                .subscribe(new ApiObserver2<BaseData<CouPonListBean>>(getView()) {
                    @Override
                    public void success(BaseData<CouPonListBean> baseData) {
                        view.release();
                        showCouponList(baseData);
                    }

                    @Override
                    public boolean operationError(BaseData<CouPonListBean> baseData, String errMsg, String exceptionStr) {
                        view.release();
                        revertFailedLoadMore();
                        return true;
                    }

                    @Override
                    public boolean error(Throwable e) {
                        view.release();
                        revertFailedLoadMore();
                        return true;
                    }
                });
    }

    /**
     * On the first success this creates the adapter and wires load-more and the empty view. Later
     * calls flag coupons matching the view's selections and then replace or append the list.
     * Load-more is re-enabled on every call.
     */
    public void showCouponList(BaseData<CouPonListBean> baseData) {
        RecyclerView recyclerView = view.getRecyclerView();
        boolean hasMore = view.hasMore();
        if (couponAdapter == null) {
            // The adapter gets the status and the hasMore flag once, at creation.
            couponAdapter = new CouponListAdapter(R.layout.item_coupon_list_layout,
                    null, hasMore, type);
            // Only a first-page response seeds the new adapter, which otherwise starts from a null
            // list.
            if (page == 0 && baseData.data.getListCoupon() != null)
                couponAdapter.setNewData(baseData.data.getListCoupon());
            couponAdapter.openLoadAnimation(3);
            couponAdapter.setOnLoadMoreListener(this);
            couponAdapter.setEmptyView(R.layout.empty_view_choose_meeting_room,
                    view.getRefreshLayout());
            recyclerView.setAdapter(couponAdapter);
        } else {
            if (baseData != null && baseData.data.getListCoupon() != null) {
                List<CouPonListBean.ListCouponBean> listCoupons = baseData.data.getListCoupon();
                // Each entry is compared with couponIdHis, not used as a list index. For example,
                // an entry of 57 marks the coupon whose couponIdHis is 57 as selected.
                List<Integer> selectedPositions = view.getSelectedPositions();
                if (selectedPositions != null) {
                    for (CouPonListBean.ListCouponBean beans : listCoupons) {
                        for (Integer selectPosition : selectedPositions) {
                            int couponIdHis = beans.getCouponIdHis();
                            if (beans != null && couponIdHis == selectPosition)
                                beans.isSelect = true;
                        }
                    }
                }
                // Page 0 replaces the list and later pages append. An empty later page appends
                // nothing here.
                if (page == 0)
                    couponAdapter.setNewData(baseData.data.getListCoupon());
                else
                    couponAdapter.addData(baseData.data.getListCoupon());
            }
        }
        couponAdapter.setEnableLoadMore(true);
        // Only later pages can end paging. An empty first page leaves load-more enabled.
        if (page != 0) {
            if (baseData.data.getListCoupon() == null || baseData.data.getListCoupon().size() == 0)
                couponAdapter.loadMoreEnd(false);
        }
    }

    /**
     * Called on a business error or a network failure. For a later page it steps page back and
     * shows the adapter's load-more failure state. For example, a failed page 3 returns the
     * counter to 2, so the next load-more requests 3 again. A failed first page changes nothing.
     */
    private void revertFailedLoadMore() {
        if (page != 0 && couponAdapter != null) {
            page--;
            couponAdapter.loadMoreFail();
        }
    }

    /**
     * Posts event 40002 on the event bus before restarting from page 0 with the given status.
     */
    public void init(int type) {
        EventBusUtils.post(new MessageEvent(40002));
        page = 0;
        loadCoupons(type, page);
    }

    /**
     * Completes a pending load-more only when the adapter exists and a page after the first is in
     * play.
     */
    public void finishLoadMore() {
        if (couponAdapter != null && page != 0)
            couponAdapter.loadMoreComplete();
    }

    @Override
    public void onLoadMoreRequested() {
        // Pre-increments, so the request uses the next page and the counter already points at it
        // when the response arrives.
        loadCoupons(type, ++page);
    }
}
