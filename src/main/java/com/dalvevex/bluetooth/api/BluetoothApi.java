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

import io.reactivex.z;

import retrofit2.b.o;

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
    @o("banbanbao-api/secDoor/findGrantByUserIdAndKey")
    z<BluePassJson> findBlueKeyGrant(@retrofit2.b.a_2 RequestBean<Integer> params);

    /**
     * 获取智能门禁的开门二维码
     * @param params        信息
     * @return   开门二维码信息
     */
    @o("banbanbao-api/secDoor/getDoorQRByXinLou")
    z<BlueOpenQRJson> fetchDoorQrCode(@retrofit2.b.a_2 RequestBean<String> params);

    /**
     * 存取物存物
     * @param params        扫码信息
     * @return  存取物信息
     */
    @o("banbanbao-api/cabinetInfo/desposit")
    z<BaseData<OldOpenLockerBean>> depositLocker(@retrofit2.b.a_2 RequestBean<CodeScanObject> params);

    /**
     * 存取物装货
     * @param params        扫码信息
     * @return  存取物信息
     */
    @o("banbanbao-api/cabinetInfo/storage")
    z<BaseData<OldOpenLockerBean>> storeLocker(@retrofit2.b.a_2 RequestBean<CodeScanObject> params);

    /**
     * 存取物取货
     * @param params        扫码信息
     * @return  存取物信息
     */
    @o("banbanbao-api/cabinetInfo/withdraw")
    z<BaseData<OldOpenLockerBean>> withdrawLocker(@retrofit2.b.a_2 RequestBean<CodeScanObject> params);

    /**
     * 上传门禁开门记录
     */
    @o("banbanbao-api/doorInfo/openDoorRecordByBlue")
    z<BaseData> uploadOpenDoorRecord(@retrofit2.b.a_2 RequestBean<BlueUpLog> params);

    /**
     * 批量插入门禁日志
     */
    @o("banbanbao-api/doorInfo/batchInsertDoorInfo")
    z<BaseData> batchInsertDoorInfo(@retrofit2.b.a_2 RequestBean<OpenDoorInfo> params);

    /**
     * 获取我的个人存物柜
     * @param params        code
     */
    @o("banbanbao-api/cabinetInfo/findMyCabinetPersonal")
    z<BaseData<LockerListBean>> findMyPersonalCabinets(@retrofit2.b.a_2 RequestBean<GetLockerParams> params);

    /**
     * 获取个人租借记录
     */
    @o("banbanbao-api/cabinetInfo/findMyCabinetHireHis")
    z<BaseData<Results<RecordBean>>> findMyCabinetHireHistory(@retrofit2.b.a_2 RequestBean params);

    /**
     * 获取临时柜子
     * @param params        code
     */
    @o("banbanbao-api/cabinetInfo/applyForCabinetTemp")
    z<BaseData<GetLockerBean>> applyForTempCabinet(@retrofit2.b.a_2 RequestBean<GetLockerParams> params);

    /**
     * 开启个人柜子
     * @param params        code
     */
    @o("banbanbao-api/cabinetInfo/openCabinetPersonal")
    z<BaseData> openPersonalCabinet(@retrofit2.b.a_2 RequestBean<OpenLockerParams> params);

    /**
     * 开启临时柜子
     * @param params        code
     */
    @o("banbanbao-api/cabinetInfo/openCabinetTemp")
    z<BaseData> openTempCabinet(@retrofit2.b.a_2 RequestBean<OpenLockerParams> params);

    /**
     * 用户离开存物柜
     * @param params        cabinetDetailNo
     */
    @o("banbanbao-api/cabinetInfo/leaveCabinet")
    z<BaseData> leaveCabinet(@retrofit2.b.a_2 RequestBean<OpenLockerParams> params);
}
