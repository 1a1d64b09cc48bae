/*
 * Declares the Retrofit POST endpoints for attendance: reading sign records and monthly sign
 * status, searching clock-in addresses, fetching the caller's sign rules and probe time range,
 * clocking in or out, and saving a sign log. Each call wraps its payload in a RequestBean and
 * returns an RxJava Observable of BaseData. The data is typed by a reply class on every call
 * except the log save, which returns raw BaseData.
 */
package com.jalnovia.banbanapp.api;

import com.jalnovia.banbanapp.bean.KaoqinBean;
import com.jalnovia.banbanapp.bean.TanzhenBean;
import com.jalnovia.banbanapp.bean.TanzhenInfo;
import com.jalnovia.banbanapp.bean.kaoqin.KaoqinCalenderBean;
import com.jalnovia.banbanapp.bean.kaoqin.KaoqinCalenderJson;
import com.jalnovia.banbanapp.bean.kaoqin.KaoqinSignRecordJson;
import com.jalnovia.banbanapp.bean.kaoqin.RuleListJson;
import com.jalnovia.banbanapp.bean.kaoqin.SearchBean;
import com.jalnovia.banbanapp.bean.kaoqin.SignJson;
import com.jalnovia.banbanapp.bean.kaoqin.WeiTiaoAddress;
import com.jalnovia.banbanapp.bean.org.SendsecSignBean;
import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.RequestBean;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * findSignRecordInfos and listSignStatusInMonth take the same KaoqinCalenderBean payload but parse
 * different replies, KaoqinSignRecordJson and KaoqinCalenderJson. The same request object can
 * therefore feed both calls. getAddressTrimList parses its data as the nested
 * WeiTiaoAddress.DataBean type rather than a top-level class.
 */
public interface KaoqinApi {

    /**
     * 查询考勤详情
     * @param json
     * @return
     */
    @POST("banbanbao-api/secSignRecord/findSignRecordInfos")
    Observable<BaseData<KaoqinSignRecordJson>> findSignRecordInfos(@Body RequestBean<KaoqinCalenderBean> json);

    /**
     * 搜索打卡地点
     * @param json
     * @return
     */
    @POST("banbanbao-api/addressTrimRestful/getAddTrimList")
    Observable<BaseData<WeiTiaoAddress.DataBean>> getAddressTrimList(@Body RequestBean<SearchBean> json);

    /**
     * 查询打卡规则
     * @param json
     * @return
     */
    @POST("banbanbao-api/signRule/findRuleByMe")
    Observable<BaseData<RuleListJson>> findMyRules(@Body RequestBean<KaoqinBean> json);

    /**
     * 上下班打卡
     * @param json
     * @return
     */
    @POST("banbanbao-api/secSign/sign")
    Observable<BaseData<SignJson>> sign(@Body RequestBean<SendsecSignBean> json);

    /**
     * Posts a bare String payload to sign/saveSignLoginfo, which sits under sign rather than the
     * secSign prefix used by the clock-in call. The result is untyped BaseData.
     */
    @POST("banbanbao-api/sign/saveSignLoginfo")
    Observable<BaseData> saveSignLog(@Body RequestBean<String> json);

    /**
     * 查询探针打卡的起始 结束时间
     * @param json
     * @return
     */
    @POST("banbanbao-api/secSign/getMicroprobeTime")
    Observable<BaseData<TanzhenInfo>> getMicroprobeTime(@Body RequestBean<TanzhenBean> json);

    /**
     * 查询每月每日的打卡状态
     * @param json
     * @return
     */
    @POST("banbanbao-api/secSignRecord/listSignRecordStatusInMonth")
    Observable<BaseData<KaoqinCalenderJson>> listSignStatusInMonth(@Body RequestBean<KaoqinCalenderBean> json);
}
