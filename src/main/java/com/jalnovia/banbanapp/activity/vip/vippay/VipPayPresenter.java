/*
 * Drives the VIP payment screen through three server calls made via DalvevexApi2. loadPriceList
 * fetches price tiers, then sorts them and marks the first one selected before handing them to the
 * view. queryByKeyword looks up a recommending member by mobile number, shows their discount and
 * remembers their user id. submitPayment builds an order from the chosen fees and that id, then
 * opens CheckPayActivity when the server accepts it. appUserId is the only state shared between
 * calls, so a lookup must finish before submitPayment for the recommender and subFee to be sent.
 */
package com.jalnovia.banbanapp.activity.vip.vippay;

import android.text.TextUtils;

import com.jalnovia.banbanapp.api.DalvevexApi2;
import com.jalnovia.banbanapp.bean.UserPhone;
import com.jalnovia.banbanapp.bean.vip.MemberCouponBean;
import com.jalnovia.banbanapp.bean.vip.MemberPriceList;
import com.jalnovia.banbanapp.bean.vip.MemberType;
import com.jalnovia.banbanapp.bean.vip.SaveOrderBean;
import com.jalnovia.banbanapp.bean.vip.SaveOrderParams;
import com.jalnovia.banbanapp.google_mvp.meetingroom.pay.CheckPayActivity;
import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.mvp.BasePresenter;
import com.dalvevex.app.common.mvp.ResultObserver;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import com.dalvevex.app.common.utils.AppUtils;
import com.dalvevex.app.common.utils.ToastUtils;

import io.reactivex.functions.Function;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;

public class VipPayPresenter extends BasePresenter<MemberContract.MemberView> implements MemberContract.MemberPresenter {
    /**
     * Resolved once when the presenter is created, because field initializers run before the
     * constructor body; every request in this class goes through this instance.
     */
    private final DalvevexApi2 memberApi = ServiceLocator.getInstance().getBean(DalvevexApi2.class);
    /**
     * User id of the recommender found by queryByKeyword; 0 means none, and submitPayment checks
     * for that value to decide whether to attach the recommender and subFee.
     */
    private int appUserId;

    public VipPayPresenter(MemberContract.MemberView view) {
        super(view);
    }

    @Override
    public void loadPriceList(int code) {
        RequestBean<MemberType> requestBean = new RequestBean<>();
        requestBean.setObject(new MemberType(code));
        memberApi.queryMemberPrice(requestBean)
                .compose(this.getRequestTransformer())
                .map(new Function<BaseData<MemberPriceList>, BaseData<MemberPriceList>>() {
                    @Override
                    public BaseData<MemberPriceList> apply(BaseData<MemberPriceList> memberPriceListBaseData) {
                        if (memberPriceListBaseData != null && memberPriceListBaseData.data != null) {
                            List<MemberPriceList.ResultBean> resultBeans = memberPriceListBaseData.data.getResult();
                            // Orders by the natural ordering ResultBean defines; after sorting,
                            // index 0 is flagged selected so the screen opens with one tier
                            // already chosen.
                            Collections.sort(resultBeans);
                            resultBeans.get(0).setSelect(true);
                            memberPriceListBaseData.data.setResult(resultBeans);
                        }
                        return memberPriceListBaseData;
                    }
                })
                .subscribe(new ResultObserver<BaseData<MemberPriceList>>(getView()) {
                    @Override
                    public void success(BaseData<MemberPriceList> memberPriceListBaseData) {
                        // The list is handed on only while isViewActive reports the view as
                        // active.
                        if (VipPayPresenter.this.isViewActive() && memberPriceListBaseData != null && memberPriceListBaseData.data != null) {
                            List<MemberPriceList.ResultBean> resultBeans = memberPriceListBaseData.data.getResult();
                            VipPayPresenter.this.getView().showPriceList(resultBeans);
                        }
                    }
                });

    }


    @Override
    public void queryByKeyword(String mobile) {
        RequestBean<UserPhone> requestBean = new RequestBean<>();
        requestBean.setObject(new UserPhone(mobile));
        memberApi.queryRecommendedMemberNew(requestBean)
                .compose(this.getRequestTransformer())
                .subscribe(new ResultObserver<BaseData<MemberCouponBean>>(getView()) {
                    @Override
                    public void success(BaseData<MemberCouponBean> couponResp) {
                        // A response without data falls to the else branch, which clears the
                        // recommender and shows the server message.
                        if (couponResp.data != null && VipPayPresenter.this.isViewActive()) {
                            String js = couponResp.data.getDiscount();
                            // An empty discount string leaves appUserId and the view as they were.
                            if (!TextUtils.isEmpty(js)) {
                                // For example a discount string of "0.85" becomes 0.85; a
                                // non-numeric string makes parseDouble throw
                                // NumberFormatException.
                                double discount = Double.parseDouble(js);
                                appUserId = couponResp.data.getUser().getUserId();
                                VipPayPresenter.this.getView().showDiscount(discount);
                            }
                        } else {
                            // Resetting to 0 keeps a later submitPayment from sending the
                            // recommender of an earlier lookup.
                            appUserId = 0;
                            if (VipPayPresenter.this.isViewActive()) {
                                VipPayPresenter.this.getView().setPoints(0);
                            }
                            ToastUtils.showErrorToast(couponResp.message);
                        }
                    }

                    @Override
                    public boolean operationError(BaseData<MemberCouponBean> baseData, String error, String errorDesc) {
                        // The error path clears the recommender and points the same way the
                        // no-data path does, so both failures leave the same state.
                        appUserId = 0;
                        ToastUtils.showErrorToast(errorDesc);
                        if (VipPayPresenter.this.isViewActive()) {
                            VipPayPresenter.this.getView().setPoints(0);
                        }
                        return true;
                    }
                });
    }

    @Override
    public void submitPayment(double totalFee, double normalFee, double subFee, int months, long productId) {
        RequestBean<SaveOrderParams> requestBean = new RequestBean<>();
        SaveOrderParams params = new SaveOrderParams();
        // Only a found recommender (non-zero id) adds appUserId and subFee; otherwise both are
        // left unset on the params.
        if (appUserId != 0) {
            params.setAppUserId(appUserId);
            // Each fee is first formatted to two decimals and the BigDecimal is built from that
            // string, so it holds exactly those digits rather than the binary expansion a double
            // constructor would give.
            params.setSubFee(new BigDecimal(AppUtils.formatTwoDecimals(subFee)));
        }
        params.setUserId(DalvevexPrefs.getUserId());
        params.setCompanyId(DalvevexPrefs.getCompanyId());
        params.setMonths(months);
        params.setTotalFee(new BigDecimal(AppUtils.formatTwoDecimals(totalFee)));
        params.setNomalFee(new BigDecimal(AppUtils.formatTwoDecimals(normalFee)));
        params.setProductId(productId);
        requestBean.setObject(params);
        memberApi.saveMemberDeaOrder(requestBean)
                .compose(getRequestTransformer())
                .compose(this.getLoadingTransformer())
                .subscribe(new ResultObserver<BaseData<SaveOrderBean>>(getView()) {
                    @Override
                    public void success(BaseData<SaveOrderBean> saveOrderBaseData) {

                        if (saveOrderBaseData != null && saveOrderBaseData.data != null && VipPayPresenter.this.isViewActive()) {
                            // Flag "1" with order info present opens the payment check screen with
                            // the server's total and order number; any other outcome shows the
                            // server's info text instead.
                            if ("1".equals(saveOrderBaseData.data.getFlag()) && saveOrderBaseData.data.getOrderInfo() != null) {
                                CheckPayActivity.launch(VipPayPresenter.this.getContext(), saveOrderBaseData.data.getOrderInfo().getTotalPrice(), saveOrderBaseData.data.getOrderInfo().getOrderNo(),
                                        0, 6);
                            } else {
                                ToastUtils.showErrorToast(saveOrderBaseData.data.getInfo());
                            }
                        }
                    }
                });
    }
}
