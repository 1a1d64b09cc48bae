package com.dalvevex.bluetooth.api;

import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.bluetooth.bean.BlueOpenQRJson;
import com.dalvevex.bluetooth.bean.BluePassJson;
import com.dalvevex.bluetooth.bean.BlueUpLog;
import com.dalvevex.bluetooth.bean.CodeScanObject;
import com.dalvevex.bluetooth.bean.OpenDoorInfo;
import com.dalvevex.bluetooth.bean.Results;
import com.dalvevex.bluetooth.bean.locker.GetLockerBean;
import com.dalvevex.bluetooth.bean.locker.GetLockerParams;
import com.dalvevex.bluetooth.bean.locker.LockerListBean;
import com.dalvevex.bluetooth.bean.locker.OldOpenLockerBean;
import com.dalvevex.bluetooth.bean.locker.OpenLockerParams;
import com.dalvevex.bluetooth.bean.locker.RecordBean;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 *
 * 门禁与存物柜接口
 *
 */
public interface BluetoothApi {

    /**
     * 获取蓝牙秘钥信息
     * @param params    userId
     * @return  智能门禁秘钥信息
     */
    @POST("banbanbao-api/secDoor/findGrantByUserIdAndKey")
    Observable<BaseData<BluePassJson>> findBlueKeyGrant(@Body RequestBean<Integer> params);

    /**
     * 获取智能门禁的开门二维码
     * @param params        信息
     * @return   开门二维码信息
     */
    @POST("banbanbao-api/secDoor/getDoorQRByXinLou")
    Observable<BlueOpenQRJson> fetchDoorQrCode(@Body RequestBean<String> params);

    /**
     * 存取物存物
     * @param params        扫码信息
     * @return  存取物信息
     */
    @POST("banbanbao-api/cabinetInfo/desposit")
    Observable<BaseData<OldOpenLockerBean>> depositLocker(@Body RequestBean<CodeScanObject> params);

    /**
     * 存取物装货
     * @param params        扫码信息
     * @return  存取物信息
     */
    @POST("banbanbao-api/cabinetInfo/storage")
    Observable<BaseData<OldOpenLockerBean>> storeLocker(@Body RequestBean<CodeScanObject> params);

    /**
     * 存取物取货
     * @param params        扫码信息
     * @return  存取物信息
     */
    @POST("banbanbao-api/cabinetInfo/withdraw")
    Observable<BaseData<OldOpenLockerBean>> withdrawLocker(@Body RequestBean<CodeScanObject> params);

    /**
     * 上传门禁开门记录
     */
    @POST("banbanbao-api/doorInfo/openDoorRecordByBlue")
    Observable<BaseData> uploadOpenDoorRecord(@Body RequestBean<BlueUpLog> params);

    /**
     * 批量插入门禁日志
     */
    @POST("banbanbao-api/doorInfo/batchInsertDoorInfo")
    Observable<BaseData> batchInsertDoorInfo(@Body RequestBean<OpenDoorInfo> params);

    /**
     * 获取我的个人存物柜
     * @param params        code
     */
    @POST("banbanbao-api/cabinetInfo/findMyCabinetPersonal")
    Observable<BaseData<LockerListBean>> findMyPersonalCabinets(@Body RequestBean<GetLockerParams> params);

    /**
     * 获取个人租借记录
     */
    @POST("banbanbao-api/cabinetInfo/findMyCabinetHireHis")
    Observable<BaseData<Results<RecordBean>>> findMyCabinetHireHistory(@Body RequestBean params);

    /**
     * 获取临时柜子
     * @param params        code
     */
    @POST("banbanbao-api/cabinetInfo/applyForCabinetTemp")
    Observable<BaseData<GetLockerBean>> applyForTempCabinet(@Body RequestBean<GetLockerParams> params);

    /**
     * 开启个人柜子
     * @param params        code
     */
    @POST("banbanbao-api/cabinetInfo/openCabinetPersonal")
    Observable<BaseData> openPersonalCabinet(@Body RequestBean<OpenLockerParams> params);

    /**
     * 开启临时柜子
     * @param params        code
     */
    @POST("banbanbao-api/cabinetInfo/openCabinetTemp")
    Observable<BaseData> openTempCabinet(@Body RequestBean<OpenLockerParams> params);

    /**
     * 用户离开存物柜
     * @param params        cabinetDetailNo
     */
    @POST("banbanbao-api/cabinetInfo/leaveCabinet")
    Observable<BaseData> leaveCabinet(@Body RequestBean<OpenLockerParams> params);
}
