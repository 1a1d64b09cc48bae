/*
 * Declares the Retrofit endpoints the app calls for banners, version checks, login and company
 * setup, notices, the enterprise circle, staff approval, QR scanning, printers, out-of-office
 * records, workstation bookings and space listings, and every one returns an RxJava Observable.
 * Most calls POST a RequestBean wrapping a typed payload to a banbanbao-api path and get back
 * BaseData, typed with a data class or left raw when the caller needs only the wrapper's status. A
 * few take a raw RequestBean, so their payload type is not checked at compile time. The
 * workstation calls use GET or PUT with path or query values and return BaseGongWeiData, sending
 * Domain-Name and MeetingRoom headers. The space calls use GET with a query map, return SpaceBase
 * and send a Domain-Name header built from HOST.
 */
package com.jalnovia.banbanapp.api;

import com.jalnovia.banbanapp.bean.AdBean;
import com.jalnovia.banbanapp.bean.CheckVerification;
import com.jalnovia.banbanapp.bean.CompanyBean;
import com.jalnovia.banbanapp.bean.ReviseCode;
import com.dalvevex.entry.bean.BannerJson;
import com.jalnovia.banbanapp.bean.home2.BeInterestingParams;
import com.jalnovia.banbanapp.bean.home2.ChangeLogoParams;
import com.jalnovia.banbanapp.bean.home2.CommunityBannerBean;
import com.jalnovia.banbanapp.bean.home2.CommunityBannerParams;
import com.jalnovia.banbanapp.bean.home2.CommunityCompanyBean;
import com.jalnovia.banbanapp.bean.home2.CommunityCompanyInfoParams;
import com.jalnovia.banbanapp.bean.home2.CommunityFilterParams;
import com.jalnovia.banbanapp.bean.home2.CommunityLikeParams;
import com.jalnovia.banbanapp.bean.home2.CommunityListBean;
import com.jalnovia.banbanapp.bean.home2.CommunityListParams;
import com.jalnovia.banbanapp.bean.home2.CommunityTitleListBean;
import com.jalnovia.banbanapp.bean.home2.CommunityTitleListParams;
import com.jalnovia.banbanapp.bean.home2.DeleteCommunityParams;
import com.jalnovia.banbanapp.bean.home2.EcologyListBean;
import com.jalnovia.banbanapp.bean.home2.EcologyListParams;
import com.jalnovia.banbanapp.bean.home2.FilterLabelBean;
import com.jalnovia.banbanapp.bean.home2.MessageParams;
import com.jalnovia.banbanapp.bean.home2.PublishBean;
import com.jalnovia.banbanapp.bean.home2.PublishParams;
import com.jalnovia.banbanapp.bean.home2.TeamBean;
import com.jalnovia.banbanapp.bean.home2.TeamJosnParams;
import com.jalnovia.banbanapp.bean.home2.TeamParams;
import com.jalnovia.banbanapp.bean.home2.UpdateDeviceInfoParams;
import com.jalnovia.banbanapp.bean.information.SystemMessageModel;
import com.jalnovia.banbanapp.bean.kaoqin.LegWorkDetail;
import com.jalnovia.banbanapp.bean.kaoqin.LimitBean;
import com.jalnovia.banbanapp.bean.message.MessageJson;
import com.jalnovia.banbanapp.bean.office.MeetParms;
import com.jalnovia.banbanapp.bean.org.AddFriends;
import com.jalnovia.banbanapp.bean.print.ListBean;
import com.jalnovia.banbanapp.bean.print.ListParams;
import com.jalnovia.banbanapp.bean.print.PrintAuthentication;
import com.jalnovia.banbanapp.bean.print.PrintAuthenticationBean;
import com.jalnovia.banbanapp.bean.print.PrinterDetail;
import com.jalnovia.banbanapp.bean.print.PrinterDetailParams;
import com.jalnovia.banbanapp.bean.print.QueryPrinter;
import com.jalnovia.banbanapp.bean.qr.ExpressParams;
import com.jalnovia.banbanapp.bean.qr.LatLngBean;
import com.jalnovia.banbanapp.bean.qr.LatLngParams;
import com.jalnovia.banbanapp.bean.qr.QrExpressBean;
import com.jalnovia.banbanapp.bean.qr.QrGoodsListBean;
import com.jalnovia.banbanapp.bean.qr.QrGoosParams;
import com.jalnovia.banbanapp.bean.qr.QrProjectBean;
import com.jalnovia.banbanapp.bean.qr.QrProjectParams;
import com.jalnovia.banbanapp.bean.qr.QrProjectUserParams;
import com.jalnovia.banbanapp.bean.qr.QrRentGoodsBean;
import com.jalnovia.banbanapp.bean.qr.QrUserParams;
import com.jalnovia.banbanapp.bean.space.SpaceBase;
import com.jalnovia.banbanapp.bean.space.SpaceCityBean;
import com.jalnovia.banbanapp.bean.space.SpacesBean;
import com.jalnovia.banbanapp.bean.space.SpacesDetailBean;
import com.jalnovia.banbanapp.bean.vip.SubscribeJson;
import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.BaseGongWeiData;
import com.dalvevex.app.common.bean.PublicParams;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.bluetooth.bean.BluePassJson;
import com.dalvevex.login.bean.AddStaffParams;
import com.dalvevex.login.bean.AddStaffResultBean;
import com.dalvevex.login.bean.CreateCompanyJson;
import com.dalvevex.login.bean.CreateCompanyParams;
import com.dalvevex.login.bean.RegisterJson;
import com.dalvevex.login.bean.SaveUserInfoParams;
import com.dalvevex.login.bean.UpAppBean;
import com.dalvevex.login.bean.UserLoginParams;
import com.ixvevik.android.commonservice.login.bean.UserLoginBean;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * Retrofit builds the implementation of this interface at runtime from the annotations. The path
 * string and HTTP annotation on each method decide which endpoint is called, not the Java method
 * name. None of the paths starts with a slash, so Retrofit resolves each one relative to the base
 * URL given when the Retrofit instance is built. A leading slash would instead replace the base
 * URL's path. Nothing is sent when a method is called, only when the returned Observable is
 * subscribed, and each new subscription sends the request again.
 */
public interface DalvevexApi {

    String HOST = "space_api";

    /**
     * The body is a RequestBean carrying a String payload, and the reply's data is parsed as
     * BannerJson. The next two calls, findNewActivity and showNewAndroidVersion, use the same
     * String-payload request shape but parse different data classes, so a reply only fits the type
     * declared on its own method.
     */
    @POST("banbanbao-api/secScene/findBannerPic")
    Observable<BaseData<BannerJson>> findBannerPic(@Body RequestBean<String> json);

    //最新活动
    @POST("banbanbao-api/secBbsActivity/findNewAct")
    Observable<BaseData<LimitBean>> findNewActivity(@Body RequestBean<String> json);

    //版本更新
    @POST("banbanbao-api/version/showNewAndroidVersion")
    Observable<BaseData<UpAppBean>> showNewAndroidVersion(@Body RequestBean<String> json);

    /**
     * The Java name mentions a blue pass, but the request goes to secDoor/findGrantByUserIdAndKey,
     * and that path is what reaches the server. The payload is a bare Integer inside the
     * RequestBean, and the reply data is parsed as BluePassJson. Renaming the method changes
     * nothing on the wire, while editing the path string changes which endpoint is called.
     */
    @POST("banbanbao-api/secDoor/findGrantByUserIdAndKey")
    Observable<BaseData<BluePassJson>> findBluePassByUserIdAndKey(@Body RequestBean<Integer> json);

    //获取验证码
    @POST("banbanbao-api/registorlogin/sendCode")
    Observable<BaseData> sendCode(@Body RequestBean<ReviseCode> json);

    //登录
    @POST("banbanbao-api/ofclogin/login")
    Observable<BaseData<UserLoginBean>> login(@Body RequestBean<UserLoginParams> json);


    //创建企业
    @POST("banbanbao-api/ofclogin/saveOfcCompanyInfo")
    Observable<BaseData<CreateCompanyJson>> saveCompanyInfo(@Body RequestBean<CreateCompanyParams> json);

    //创建员工
    @POST("banbanbao-api/ofclogin/saveOfcUserInfoSecond")
    Observable<BaseData<RegisterJson>> saveOfcUserInfo(@Body RequestBean<SaveUserInfoParams> json);

    /**
     * 查询企业圈数据
     *
     * @param json
     * @return
     */
    @POST("banbanbao-api/secEcoloInfoRestful/queryEcologyInfoList")
    Observable<BaseData<EcologyListBean>> queryEcologyList(@Body RequestBean<EcologyListParams> json);

    /**
     * 条件筛选查询活动数据
     *
     * @param json
     * @return
     */
    @POST("banbanbao-api/activityInfoRestful/filterConditionQueryList")
    Observable<BaseData<EcologyListBean>> queryFilteredActivityList(@Body RequestBean<EcologyListParams> json);

    /**
     * Returns raw BaseData because no data class is declared. Callers can read only the wrapper's
     * own fields to learn whether the logo change went through, never a typed result. The request
     * content travels in ChangeLogoParams.
     */
    @POST("banbanbao-api/company/changeCompanyLogo")
    Observable<BaseData> changeCompanyLogo(@Body RequestBean<ChangeLogoParams> json);

    /**
     * Sends an AddFriends payload to ofccontact/addContact. As with changeCompanyLogo, the reply
     * is untyped BaseData, so success has to be judged from the wrapper alone.
     */
    @POST("banbanbao-api/ofccontact/addContact")
    Observable<BaseData> addContact(@Body RequestBean<AddFriends> json);

    /**
     * 获取当前登录用户的公司信息
     *
     * @param json
     * @return
     */
    @POST("banbanbao-api/secUser/listCompanyInfosByUserId")
    Observable<BaseData<CompanyBean>> listCompanyInfosByUserId(@Body RequestBean<Integer> json);

    /**
     * Takes a raw RequestBean, so any payload type compiles without a check. The result has the
     * same shape as a login() reply (token and companyUserInfo).
     */
    @POST("banbanbao-api/ofclogin/changeCompanySec")
    Observable<BaseData<UserLoginBean>> changeCompany(@Body RequestBean json);

    /**
     * 查询消息
     *
     * @param json
     * @return
     */
    @POST("banbanbao-api/emsNotice/list2NoticeMessages")
    Observable<BaseData<MessageJson>> listNoticeMessages(@Body RequestBean json);

    /**
     * 企业圈筛选条件
     *
     * @param json
     * @return
     */
    @POST("banbanbao-api/activityInfoRestful/listConditionScreening")
    Observable<BaseData<FilterLabelBean>> listFilterLabels(@Body RequestBean<CommunityFilterParams> json);

    /**
     * 查询活动、需求和服务列表
     *
     * @param json
     * @return
     */
    @POST("banbanbao-api/activityInfoRestful/listActivityAndDemandAndServiceInfo")
    Observable<BaseData<CommunityListBean>> listActivityAndDemandAndServiceInfo(@Body RequestBean<CommunityListParams> json);

    /**
     * 根据活动类型查询列表
     *
     * @param json
     * @return
     */
    @POST("banbanbao-api/activityInfoRestful/queryActivityInfoListByTypeId")
    Observable<BaseData<CommunityListBean>> queryActivityInfoListByTypeId(@Body RequestBean json);

    /**
     * 获取图片广告
     *
     * @param json
     * @return
     */
    @POST("banbanbao-api/secEcoloInfoRestful/queryEcologyBannerPic")
    Observable<BaseData<CommunityBannerBean>> queryEcologyBannerPics(@Body RequestBean<CommunityBannerParams> json);

    /**
     * 更新消息状态
     *
     * @param json
     * @return
     */
    @POST("banbanbao-api/emsNotice/readEms")
    Observable<BaseData> readEms(@Body RequestBean<MessageParams> json);

    /**
     * 更新企业圈
     *
     * @param json
     * @return
     */
    @POST("banbanbao-api/secEcoloInfoRestful/saveEcologyReleaseInfo")
    Observable<BaseData<PublishBean>> saveEcologyRelease(@Body RequestBean<PublishParams> json);

    /**
     * 查询企业信息
     *
     * @param json
     * @return
     */
    @POST("banbanbao-api/secEcoloInfoRestful/queryEcologyCompanyInfos")
    Observable<BaseData<CommunityCompanyBean>> queryEcologyCompanies(@Body RequestBean<CommunityCompanyInfoParams> json);

    /**
     * 根据企业圈标题id查询数据
     *
     * @param json
     * @return
     */
    @POST("banbanbao-api/secEcoloInfoRestful/queryServiceAndNeedsAndActivityInfos")
    Observable<BaseData<CommunityTitleListBean>> queryServiceNeedsActivities(@Body RequestBean<CommunityTitleListParams> json);

    /**
     * Posts CommunityLikeParams to activityInfoRestful/appCommunityLike, under the same controller
     * prefix as the filter-label and activity-list calls above. No data class is declared, so only
     * the BaseData wrapper comes back.
     */
    @POST("banbanbao-api/activityInfoRestful/appCommunityLike")
    Observable<BaseData> likeCommunity(@Body RequestBean<CommunityLikeParams> json);

    /**
     * 查询待审核界面
     *
     * @param json
     * @return
     */
    @POST("banbanbao-api/audit/findAuditWait")
    Observable<BaseData<TeamBean>> findAuditWait(@Body RequestBean<TeamParams> json);

    /**
     * 同意或者拒绝添加员工的请求
     *
     * @param json
     * @return
     */
    @POST("banbanbao-api/approveAuditUserRestful/approveWaitForJoinCompanyRec")
    Observable<BaseData> approveJoinCompanyRequest(@Body RequestBean<TeamJosnParams> json);

    /**
     * 批量删除企业圈中的发布/服务需求/活动
     *
     * @param json
     * @return
     */
    @POST("banbanbao-api/secEcoloInfoRestful/saveEcologyDeleteInfos")
    Observable<BaseData> deleteEcologyInfos(@Body RequestBean<DeleteCommunityParams> json);

    /**
     * 更新对活动，需求，服务的兴趣
     *
     * @param json
     * @return
     */
    @POST("banbanbao-api/secEcoloInfoRestful/saveEcologyInterestedPushInfos")
    Observable<BaseData> pushEcologyInterests(@Body RequestBean<BeInterestingParams> json);

    /**
     * 查询系统消息
     *
     * @param json
     * @return
     */
    @POST("banbanbao-api/emsNotice/searchSysEms")
    Observable<BaseData<SystemMessageModel>> searchSystemMessages(@Body RequestBean<MeetParms> json);

    /**
     * Starts the group of calls under the banbanbao-api/scanning prefix. addCourier sends
     * ExpressParams and parses the reply data as QrExpressBean.
     */
    @POST("banbanbao-api/scanning/addCourier")
    Observable<BaseData<QrExpressBean>> addCourier(@Body RequestBean<ExpressParams> json);

    /**
     * Queries rentable goods with QrUserParams and parses the data as QrRentGoodsBean. That class
     * is not the QrGoodsListBean returned by queryProjectGoods, so the two replies cannot stand in
     * for each other.
     */
    @POST("banbanbao-api/scanning/queryRentGoods")
    Observable<BaseData<QrRentGoodsBean>> queryRentGoods(@Body RequestBean<QrUserParams> json);

    /**
     * Submits QrGoosParams to scanning/rentGoods and returns untyped BaseData. After renting, the
     * caller learns only the wrapper status, not any goods data.
     */
    @POST("banbanbao-api/scanning/rentGoods")
    Observable<BaseData> rentGoods(@Body RequestBean<QrGoosParams> json);

    /**
     * Sends QrProjectUserParams and parses the reply data as QrGoodsListBean.
     */
    @POST("banbanbao-api/scanning/queryProjectGoods")
    Observable<BaseData<QrGoodsListBean>> queryProjectGoods(@Body RequestBean<QrProjectUserParams> json);

    /**
     * Looks up a project address from QrProjectParams. queryProjectAddressByLatLng, further down,
     * calls a different path, scanning/queryProjectAddressByLatAndLng, with LatLngParams and a
     * LatLngBean result, so the two are not interchangeable.
     */
    @POST("banbanbao-api/scanning/queryProjectAddress")
    Observable<BaseData<QrProjectBean>> queryProjectAddress(@Body RequestBean<QrProjectParams> json);

    /**
     * 更新消息推送token
     *
     * @param json
     * @return
     */
    @POST("banbanbao-api/emsNotice/saveNoticeToken")
    Observable<BaseData> saveNoticeToken(@Body RequestBean<UpdateDeviceInfoParams> json);

    /**
     * 打印机
     * 二级登录后 授权
     * @param json
     * @return
     */
    @POST("banbanbao-api/printer/authorSec")
    Observable<BaseData<PrintAuthenticationBean>> authorizePrinter(@Body RequestBean<PrintAuthentication> json);

    /**
     * 打印机
     * 添加员工
     * @param json
     * @return
     */
    @POST("banbanbao-api/secUser/batchSaveUserByAdmin")
    Observable<BaseData<AddStaffResultBean>> batchSaveUsers(@Body RequestBean<AddStaffParams> json);

    /**
     * 打印机
     * 查询打印机信息
     * @param json
     * @return
     */
    @POST("banbanbao-api/printer/queryPrinter")
    Observable<BaseData> queryPrinter(@Body RequestBean<QueryPrinter> json);

    /**
     * 打印机
     * 查询打印机列表
     * @param json
     * @return
     */
    @POST("banbanbao-api/printer/queryPrinterMessage")
    Observable<BaseData<ListBean>> queryPrinterMessages(@Body RequestBean<ListParams> json);

    /**
     * 打印机
     * 查询打印机详情
     * @param json
     * @return
     */
    @POST("banbanbao-api/printer/queryPrinterShow")
    Observable<BaseData<PrinterDetail>> queryPrinterDetail(@Body RequestBean<PrinterDetailParams> json);

    /**
     * 根据经纬度获取地址
     * @param json
     * @return
     */
    @POST("banbanbao-api/scanning/queryProjectAddressByLatAndLng")
    Observable<BaseData<LatLngBean>> queryProjectAddressByLatLng(@Body RequestBean<LatLngParams> json);

    /**
     * 搭班E端到客户B端登录 区别验证码 查询验证码是否正确
     * @param json
     * @return  返回body中无data对象
     */
    @POST("banbanbao-api/ofclogin/queryGlobalJudgeCode")
    Observable<BaseData> queryGlobalJudgeCode(@Body RequestBean<CheckVerification> json);

    // 查询服务版用户关注项目
    @POST("banbanbao-api/secProject/findAllProjectRel")
    Observable<BaseData<SubscribeJson>> findAllProjectRel(@Body RequestBean<String> json);
    /**
     * 校验Token是否过期
     * @param json
     * @return
     */
    @POST("banbanbao-api/ofclogin/checkToken")
    Observable<BaseData> checkToken(@Body RequestBean<String> json);
    /**
     * 获取广告
     * @param json
     * @return
     */
    @POST("banbanbao-api/advertisement/getAdvertisement")
    Observable<BaseData<AdBean>> getAdvertisement(@Body RequestBean<Object> json);
    /**
     * 根据记录id获取外出经办记录详情
     * @param json  Long
     * @return
     */
    @POST("banbanbao-api/secSign/queryOutSignRecordByReid")
    Observable<BaseData<LegWorkDetail>> queryOutSignRecord(@Body RequestBean<Long> json);

    /**
     * 保存资源
     * @param params
     * @return
     */
    @POST("banbanbao-api/meetingroomOrderRestful/saveReleaseResources")
    Observable<BaseData> saveReleaseResources(@Body RequestBean<PublicParams> params);

    //获取工位二维码
    @retrofit2.http.GET("watery/qrcode/{bookId}/{mroomId}")
    @Headers({"Domain-Name: MRApi1", "MeetingRoom:GONGWEI"})
    Observable<BaseGongWeiData> getBookQrCode(@Path("bookId") long bookId, @Path("mroomId") long mroomId);

    //释放工位
    @PUT("swd/applet/{orderDetailId}")
    @Headers({"Domain-Name: MRApi1", "MeetingRoom:GONGWEI"})
    Observable<BaseGongWeiData> updateGongWeiDetail(@Path("orderDetailId") int orderDetailId);

    //签到
    @PUT("signin/signins")
    @Headers({"Domain-Name: MRApi1", "MeetingRoom:GONGWEI"})
    Observable<BaseGongWeiData> submitSignin(@QueryMap Map<String, String> params);

    //获取spaces的城市数据
    @retrofit2.http.GET("areas")
    @Headers({"Domain-Name: " + HOST})
    Observable<SpaceBase<ArrayList<SpaceCityBean>>> getAreas(@retrofit2.http.QueryMap Map<String, String> params);

    //根据选择的城市获取对应的商户列表
    @retrofit2.http.GET("city/spaces")
    @Headers({"Domain-Name: " + HOST})
    Observable<SpaceBase<ArrayList<SpacesBean>>> getCitySpaces(@retrofit2.http.QueryMap Map<String, String> params);

    //获取spaces详情
    @retrofit2.http.GET("spaces/detail")
    @Headers({"Domain-Name: " + HOST})
    Observable<SpaceBase<SpacesDetailBean>> getSpaceDetail(@QueryMap Map<String, String> params);

}
