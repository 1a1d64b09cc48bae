package com.jalnovia.banbanapp.api;

import com.jalnovia.banbanapp.bean.UserId;
import com.jalnovia.banbanapp.bean.UserPhone;
import com.jalnovia.banbanapp.bean.meetingroom.CheckMemberBean;
import com.jalnovia.banbanapp.bean.meetingroom.CheckPayActionBean;
import com.jalnovia.banbanapp.bean.meetingroom.CheckPayActionParam;
import com.jalnovia.banbanapp.bean.meetingroom.CouPonListBean;
import com.jalnovia.banbanapp.bean.meetingroom.CouPonListParam;
import com.jalnovia.banbanapp.bean.meetingroom.CountCouponParam;
import com.jalnovia.banbanapp.bean.meetingroom.CouponCountBean;
import com.jalnovia.banbanapp.bean.meetingroom.PayBean;
import com.jalnovia.banbanapp.bean.meetingroom.PayOrderBean;
import com.jalnovia.banbanapp.bean.meetingroom.PayOrderParam;
import com.jalnovia.banbanapp.bean.meetingroom.PayParam;
import com.jalnovia.banbanapp.bean.meetingroom.QueryPriceBean;
import com.jalnovia.banbanapp.bean.meetingroom.QueryProjectBean;
import com.jalnovia.banbanapp.bean.meetingroom.SaveDeaBean;
import com.jalnovia.banbanapp.bean.meetingroom.SaveDeaParam;
import com.jalnovia.banbanapp.bean.meetingroom.SaveInvoiceBean;
import com.jalnovia.banbanapp.bean.meetingroom.SaveInvoiceParam;
import com.jalnovia.banbanapp.bean.meetingroom.User;
import com.jalnovia.banbanapp.bean.vip.MemberCouponBean;
import com.jalnovia.banbanapp.bean.vip.MemberList;
import com.jalnovia.banbanapp.bean.vip.MemberPriceList;
import com.jalnovia.banbanapp.bean.vip.MemberType;
import com.jalnovia.banbanapp.bean.vip.SaveOrderBean;
import com.jalnovia.banbanapp.bean.vip.SaveOrderParams;
import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.RequestBean;

import io.reactivex.z;

import retrofit2.b.o;

/**
 * Endpoints for coupons, meeting-room payment and membership orders. Every path here is also a
 * string constant in ApiPaths. When a path changes, change both together so the two request routes
 * keep matching.
 */
public interface DalvevexApi2 {

    @o("banbanbao-api/ofcUserCoupon/listCoupon")
    z<BaseData<CouPonListBean>> listCoupon(@retrofit2.b.a_2 RequestBean<CouPonListParam> params);

    @o("banbanbao-api/ofcUserCoupon/countCoupon")
    z<BaseData<CouponCountBean>> countCoupon(@retrofit2.b.a_2 RequestBean<CountCouponParam> params);

    @o("banbanbao-api/pay/PayAction")
    z<BaseData<PayOrderBean>> payAction(@retrofit2.b.a_2 RequestBean<PayOrderParam> params);

    @o("banbanbao-api/contract/pay")
    z<BaseData<PayBean>> pay(@retrofit2.b.a_2 RequestBean<PayParam> params);

    @o("banbanbao-api/meetingroomOrderRestful/getMeetingroomOrderIsPayAction")
    z<BaseData<CheckPayActionBean>> checkPayAction(@retrofit2.b.a_2 RequestBean<CheckPayActionParam> params);

    @o("banbanbao-api/meetingroomOrderRestful/saveInvoiceInformation")
    z<BaseData<SaveInvoiceBean>> saveInvoice(@retrofit2.b.a_2 RequestBean<SaveInvoiceParam> paramRequestBean);

    @o("banbanbao-api/members/queryProject")
    z<BaseData<QueryProjectBean>> queryProject(@retrofit2.b.a_2 RequestBean<User> account);

    @o("banbanbao-api/deaOrder/saveDeaOrder")
    z<BaseData<SaveDeaBean>> saveDeaOrder(@retrofit2.b.a_2 RequestBean<SaveDeaParam> paramRequestBean);

    @o("banbanbao-api/members/recommended")
    z<BaseData<CheckMemberBean>> queryRecommendedMember(@retrofit2.b.a_2 RequestBean<User> paramRequestBean);

    /**
     * The capitalised "QueryPrice" is sent exactly as written. QUERY_PRICE in ApiPaths has the
     * same spelling.
     */
    @o("banbanbao-api/members/QueryPrice")
    z<BaseData<QueryPriceBean>> queryPrice(@retrofit2.b.a_2 RequestBean<User> account);

    @o("banbanbao-api/members/QueryMemberPrice")
    z<BaseData<MemberPriceList>> queryMemberPrice(@retrofit2.b.a_2 RequestBean<MemberType> requestBean);

    /**
     * Unlike queryRecommendedMember, this one sends a UserPhone instead of a User and gets back a
     * MemberCouponBean.
     */
    @o("banbanbao-api/members/recommendedNew")
    z<BaseData<MemberCouponBean>> queryRecommendedMemberNew(@retrofit2.b.a_2 RequestBean<UserPhone> user);

    /**
     * This is a different endpoint from saveDeaOrder: members/saveDEAOrder against
     * deaOrder/saveDeaOrder, with different request and response types.
     */
    @o("banbanbao-api/members/saveDEAOrder")
    z<BaseData<SaveOrderBean>> saveMemberDeaOrder(@retrofit2.b.a_2 RequestBean<SaveOrderParams> paramRequestBean);

    /**
     * It has the same request and response types as pay, and only the path differs.
     */
    @o("banbanbao-api/contract/payCenter")
    z<BaseData<PayBean>> payCenter(@retrofit2.b.a_2 RequestBean<PayParam> params);

    @o("banbanbao-api/members/memberLevel")
    z<BaseData<MemberList>> queryMemberLevel(@retrofit2.b.a_2 RequestBean<UserId> params);

}
