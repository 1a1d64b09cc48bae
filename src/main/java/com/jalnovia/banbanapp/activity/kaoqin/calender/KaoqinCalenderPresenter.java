/*
 * Loads attendance calendar data for the stored company and user and passes it to a calendar view.
 * loadMonth fetches a per-day status list for one month and sorts the day strings into four lists
 * that the view draws as calendar decorations. loadDay fetches one day's sign records and turns
 * them into CalenderSignBean items through addSignRecords and addWorkOutsideRecords. Both build
 * the same request body from DalvevexPrefs ids and the given date, pass the API observable through
 * getRequestTransformer, convert the response in a map step, and deliver the result only while
 * isViewActive returns true.
 */
package com.jalnovia.banbanapp.activity.kaoqin.calender;

import android.text.TextUtils;

import com.jalnovia.banbanapp.api.KaoqinApi;
import com.jalnovia.banbanapp.bean.kaoqin.CalenderSignBean;
import com.jalnovia.banbanapp.bean.kaoqin.KaoqinCalenderBean;
import com.jalnovia.banbanapp.bean.kaoqin.KaoqinCalenderJson;
import com.jalnovia.banbanapp.bean.kaoqin.KaoqinSignRecordJson;
import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.mvp.BasePresenter;
import com.dalvevex.app.common.mvp.SimpleObserver;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import com.dalvevex.app.common.utils.DateUtils;
import com.dalvevex.app.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Function;

public class KaoqinCalenderPresenter extends BasePresenter<CalenderContract.CalenderView> implements CalenderContract.CalenderPresenter {
    /**
     * Month decoration lists, filled inside the loadMonth map step and handed to the view as these
     * same list instances. Because they are fields, each loadMonth call must empty them first,
     * otherwise days from the previously loaded month would stay marked.
     */
    ArrayList<String> signList =new ArrayList<>();
    ArrayList<String> outList = new ArrayList<>();
    ArrayList<String> workList =new ArrayList<>();
    ArrayList<String> otherList =new ArrayList<>();
    /**
     * Looked up once from the ServiceLocator in the constructor and used by both loaders.
     */
    private KaoqinApi kaoqinApi;

    public KaoqinCalenderPresenter(CalenderContract.CalenderView view) {
        super(view);
        kaoqinApi = ServiceLocator.getInstance().getBean(KaoqinApi.class);
    }

    /**
     * Requests the per-day status codes for one month, given in yyyy-MM form as the comparison
     * pattern expects.
     */
    @Override
    public void loadMonth(String date) {

        // When DateUtils.compareDates returns 1 for the requested month against the current month,
        // the method stops before clearing or requesting, so the view keeps whatever decorations
        // it already has.
        if(DateUtils.compareDates(date, DateUtils.nowFormatted("yyyy-MM"), "yyyy-MM") == 1){

            return;
        }

        // Clearing happens before the request is sent, so the lists are empty even if the response
        // later turns out to be empty and nothing is shown.
        clearLists();

        RequestBean<KaoqinCalenderBean> requestBean = new RequestBean();
        KaoqinCalenderBean calenderBean = new KaoqinCalenderBean();
        calenderBean.setCompanyId(DalvevexPrefs.getCompanyId());
        calenderBean.setUserId(DalvevexPrefs.getUserId());
        calenderBean.setDate(date);
        requestBean.setObject(calenderBean);

        kaoqinApi.listSignStatusInMonth(requestBean)
                .compose(getRequestTransformer())
                .map(new Function<BaseData<KaoqinCalenderJson>, Boolean>() {
            // Sorts the response into the shared lists and returns whether anything was sorted;
            // false suppresses the view update in onNext.
            @Override
            public Boolean apply(BaseData<KaoqinCalenderJson> result) throws Exception {

                if (result != null && result.data != null) {

                    // datas and types are read as parallel lists: the type at index i classifies
                    // the day string at index i, so types needs at least as many entries as datas.
                    List<String> elements = result.data.getDatas();
                    List<String> types = result.data.getTypes();
                    // An empty or null datas list counts as no result, and the view is not updated
                    // even though the lists were already cleared.
                    if (elements == null || elements.size() == 0) {
                        return false;
                    }
                    for (int i = 0; i < elements.size(); i++) {

                        String type = types.get(i);
                        String element = elements.get(i);
                        // Types "1" and "4" both land in signList; any other value, including
                        // null, falls through to otherList. For example, types ["1","4","2","9"]
                        // with datas [a,b,c,d] give signList [a,b], outList [c], workList [] and
                        // otherList [d].
                        if ("1".equals(type)) {
                            signList.add(element);
                        } else if ("2".equals(type)) {
                            outList.add(element);
                        } else if ("3".equals(type)) {
                            workList.add(element);
                        } else if ("4".equals(type)) {
                            signList.add(element);
                        } else {
                            otherList.add(element);
                        }

                    }
                    return true;
                } else {
                    return false;
                }

            }

        }).subscribe(new SimpleObserver<Boolean>() {
            // Only a true result reaches the view, and only if it is still active when the
            // response arrives.
            @Override
            public void onNext(Boolean aBoolean) {
                LogUtils.logDebug("onNext:" + aBoolean);

                if (aBoolean) {
                    if(isViewActive()){
                        getView().showDecorations(signList,outList,workList,otherList);
                    }
                }
            }
        });

    }

    /**
     * Requests one day's sign records and shows them as a list of CalenderSignBean items.
     */
    @Override
    public void loadDay(final String date) {

        RequestBean<KaoqinCalenderBean> requestBean = new RequestBean();
        KaoqinCalenderBean calenderBean = new KaoqinCalenderBean();
        calenderBean.setCompanyId(DalvevexPrefs.getCompanyId());
        calenderBean.setUserId(DalvevexPrefs.getUserId());
        calenderBean.setDate(date);
        requestBean.setObject(calenderBean);



        // The map step always returns a list, so showSigns is called even when the response or its
        // data is null, with an empty list that clears the day view.
        kaoqinApi.findSignRecordInfos(requestBean).compose(getRequestTransformer()).map(new Function<BaseData<KaoqinSignRecordJson>, List<CalenderSignBean>>() {

            @Override
            public List<CalenderSignBean> apply(BaseData<KaoqinSignRecordJson> response) throws Exception {
                List<CalenderSignBean> recordBeanList = new ArrayList<>();

                if (response != null && response.data != null) {
                    KaoqinSignRecordJson signRecordBean = response.data;
                    List<KaoqinSignRecordJson.ResultBean> list = signRecordBean.getResult();
                    List<KaoqinSignRecordJson.WorkOutsideBean> workList = signRecordBean.getWorkOutside();
                    // Rule-based sign records are added before work-outside records, so they come
                    // first in the list the view shows.
                    addSignRecords(list, date, recordBeanList);
                    addWorkOutsideRecords(workList, date, recordBeanList);

                }
                return recordBeanList;
            }

        }).subscribe(new SimpleObserver<List<CalenderSignBean>>() {

            @Override
            public void onNext(List<CalenderSignBean> value) {
                if(isViewActive()){
                    getView().showSigns(value);
                }

            }

        });


    }

    /**
     * 添加外出办公的签到轨迹
     */
    private void addWorkOutsideRecords(List<KaoqinSignRecordJson.WorkOutsideBean> workList,
                                       String date, List<CalenderSignBean> recordBeanList) {
        // Builds one CalenderSignBean per work-outside rule. Its record infos contribute only
        // entries with signType 3, each as an OutBean.
        if (workList != null) {
            for (KaoqinSignRecordJson.WorkOutsideBean workOutsideBean : workList) {
                List<KaoqinSignRecordJson.WorkOutsideBean.RecordInfosBean> recordInfosBeen = workOutsideBean.getRecordInfos();
                CalenderSignBean calenderSignBean = new CalenderSignBean();
                calenderSignBean.setName(workOutsideBean.getRuleName());
                calenderSignBean.setDate(date);
                calenderSignBean.setRuleId(workOutsideBean.getRuleId());
                if (recordInfosBeen != null) {

                    List<CalenderSignBean.OutBean> outBeanList = new ArrayList<>();

                    for (KaoqinSignRecordJson.WorkOutsideBean.RecordInfosBean recordInfoBean : recordInfosBeen) {

                        String signTypeMsg = recordInfoBean.getSignTypeMessage();
                        String signStatusMsg = recordInfoBean.getStatusMessage();
                        int signType = recordInfoBean.getSignType();
                        String address = recordInfoBean.getSignAddress();
                        String signTime = recordInfoBean.getSignTime();
                        int status = recordInfoBean.getStatus();


                        // Runs for every record info, so the bean ends up holding the sign type of
                        // the last record in the list.
                        calenderSignBean.setSignType(signType);
                        // Only a signType 3 record marks the bean as item type 1. If none is
                        // present the item type is left as the bean's default, and the out list is
                        // still attached, possibly empty.
                        if (signType == 3) {

                            calenderSignBean.setItemType(1);
                            CalenderSignBean.OutBean outBean = new CalenderSignBean.OutBean();
                            outBean.setOutAddress(address);
                            outBean.setOutMessage(signTypeMsg);
                            outBean.setOutStatusMessage(signStatusMsg);
                            outBean.setOutTime(signTime);
                            outBean.setType(signType);
                            // Unlike addOutRecord, the out entry is named after the record info's
                            // own rule name, not the parent rule's.
                            outBean.setOutName(recordInfoBean.getRuleName());
                            outBean.setLat(recordInfoBean.getLat());
                            outBean.setLnt(recordInfoBean.getLng());
                            outBean.setRecordId(recordInfoBean.getRecordId());
                            outBeanList.add(outBean);
                        }
                    }
                    // The out list is attached only when record infos exist; the bean itself is
                    // added to the result either way.
                    calenderSignBean.setOutBeanList(outBeanList);
                }
                recordBeanList.add(calenderSignBean);
            }
        }
    }


    /**
     * Builds one CalenderSignBean per rule and folds that rule's record infos into it: a main
     * check-in, a main check-out, missing-punch markers, leave entries and a list of extra out
     * records.
     */
    private void addSignRecords(List<KaoqinSignRecordJson.ResultBean> list, String date,
                                List<CalenderSignBean> recordBeanList) {
        if (list != null) {

            for (KaoqinSignRecordJson.ResultBean resultBean : list) {

                CalenderSignBean signBean = new  CalenderSignBean();
                signBean.setDate(date);
                signBean.setName(resultBean.getRuleName());
                signBean.setRuleId(resultBean.getRuleId());
                List<KaoqinSignRecordJson.ResultBean.RecordInfosBean> recordInfosBeanList = resultBean.getRecordInfos();

                if (recordInfosBeanList != null) {
                    // inSignFlag lets only the first signType 1 record with a non-zero ruleId fill
                    // the main check-in fields; later signType 1 records become out records.
                    boolean inSignFlag = true;
                    List<CalenderSignBean.OutBean> outBeanList = new ArrayList<>();
                    List<CalenderSignBean.LeaveBean> leaveBeanList = new ArrayList<>();

                    //签出记录与其他记录共用的计数
                    int outCount =0;
                    for (KaoqinSignRecordJson.ResultBean.RecordInfosBean recordInfoBean : recordInfosBeanList) {
                        String complainStatusMsg = recordInfoBean.getComplainStatusMessage();
                        byte complainStatus = recordInfoBean.getComplainStatus();

                        int ruleId = recordInfoBean.getRuleId();
                        int noSignType =  recordInfoBean.getNoSignType();
                        String signTypeMsg = recordInfoBean.getSignTypeMessage();
                        String signStatusMsg = recordInfoBean.getStatusMessage();
                        String address = recordInfoBean.getSignAddress();
                        String signTime = recordInfoBean.getSignTime();
                        String ruleSignTime = recordInfoBean.getRuleSignTime();
                        double lat = recordInfoBean.getLat();
                        double lng = recordInfoBean.getLng();
                        int recordId = recordInfoBean.getRecordId();
                        int status = recordInfoBean.getStatus();
                        int signType = recordInfoBean.getSignType();

                        LogUtils.logDebug("type:" + signType +"地址" + address);
                        // Set from every record info, so the last record's company id is the one
                        // the bean keeps.
                        signBean.setCompanyId(recordInfoBean.getCompanyId());

                        if (signType == 1) {
                            //第一条有规则的签到作为主签到记录，其余作为外出记录
                            if(ruleId != 0 && inSignFlag ){

                                signBean.setLeaveType(recordInfoBean.getLeaveType());
                                signBean.setLeaveMsg(recordInfoBean.getLeaveMsg());
                                // itemType stays 1 once addOutRecord has added an out record.
                                signBean.setItemType(outBeanList.isEmpty() ? 0 : 1);
                                // The complaint status and message written here share fields with
                                // the missing check-in branch below, so whichever record comes
                                // later wins.
                                signBean.setComplainStatus(complainStatus);
                                signBean.setSignComplainStatusMessage(complainStatusMsg);
                                signBean.setRuleSignTime(ruleSignTime);
                                signBean.setSignType(signType);
                                signBean.setSignAddress(address);
                                signBean.setSignTime(signTime);
                                signBean.setStatus(status);
                                signBean.setSignMessage(signTypeMsg);
                                signBean.setSignStatusMessage(signStatusMsg);
                                signBean.setSignLat(lat);
                                signBean.setSignLng(lng);
                                signBean.setRecordId(recordId);

                                String leaveMsg = recordInfoBean.getLeaveMsg();

                                inSignFlag = false;
                            }else {
                                // addOutRecord sets the bean's item type to 1.
                                addOutRecord(resultBean, signTypeMsg, signStatusMsg, address, signTime, lat, lng, recordId, signType, signBean, outBeanList);
                            }
                        } else {
                            if (signType == 2) {
                                // A signType 2 record with a rule id fills the main check-out only
                                // while outCount is 0. Adding 2 marks the main check-out as taken;
                                // extra sign-outs go to the out list and raise outCount by 1.
                                if(outCount == 0 &&  ruleId != 0 ){
                                    signBean.setOutLeaveType(recordInfoBean.getLeaveType());
                                    signBean.setOutLeaveMsg(recordInfoBean.getLeaveMsg());
                                    signBean.setItemType(outBeanList.isEmpty() ? 0 : 1);
                                    signBean.setComplainOutStatus(complainStatus);

                                    fillOutSignInfo(complainStatusMsg, signTypeMsg, signStatusMsg, address,
                                            signTime, ruleSignTime, lat, lng, recordId, status, signType, signBean);
                                    outCount += 2;
                                }else {
                                    addOutRecord(resultBean, signTypeMsg, signStatusMsg, address, signTime, lat, lng, recordId, signType, signBean, outBeanList);
                                    outCount++;
                                }

                            } else {
                                // Records with other sign types are read through noSignType. 1
                                // marks a missing check-in and fills the check-in fields with
                                // fixed sign type 1 and status 1.
                                if (noSignType == 1) {//签到缺卡
                                    signBean.setLeaveType(recordInfoBean.getLeaveType());
                                    signBean.setLeaveMsg(recordInfoBean.getLeaveMsg());

                                    signBean.setNoSignType(recordInfoBean.getNoSignType());
                                    signBean.setRuleSignTime(ruleSignTime);
                                    signBean.setSignType(1);
                                    signBean.setStatus(1);
                                    signBean.setSignMessage(signTypeMsg);
                                    signBean.setSignStatusMessage(signStatusMsg);
                                    // Both missing-punch branches overwrite the bean's rule id
                                    // with the record's own ruleId, replacing the one taken from
                                    // the parent rule.
                                    signBean.setRuleId(ruleId);
                                    signBean.setSignComplainStatusMessage(complainStatusMsg);
                                    signBean.setComplainStatus(complainStatus);

                                } else if (noSignType == 2) {//签出缺卡
                                    signBean.setOutLeaveType(recordInfoBean.getLeaveType());
                                    signBean.setOutLeaveMsg(recordInfoBean.getLeaveMsg());
                                    signBean.setNoOutSignType(recordInfoBean.getNoSignType());
                                    signBean.setSignOutType(noSignType);//签到登出类型
                                    signBean.setRuleSignOutTime(ruleSignTime);
                                    signBean.setOutSignAddress(address);
                                    signBean.setOutTime(signTime);
                                    signBean.setSignOutStatus(1);
                                    signBean.setOutMessage(signTypeMsg);
                                    signBean.setOutStatusMessage(signStatusMsg);
                                    signBean.setRuleId(ruleId);
                                    signBean.setSignNoComplainStatusMessage(complainStatusMsg);
                                    signBean.setComplainOutStatus(complainStatus);
                                } else {
                                    LogUtils.logError("。。。。。"+recordInfoBean.getAppyId() +"--------->" + recordInfosBeanList.size()+"*******" + recordInfoBean.getApplyNo());
                                    // A record with a non-zero apply id and a non-empty apply
                                    // number is treated as a leave application and collected in
                                    // leaveBeanList instead of touching the sign fields.
                                    if(recordInfoBean.getAppyId() != 0 && !TextUtils.isEmpty(recordInfoBean.getApplyNo())){
                                        CalenderSignBean.LeaveBean leaveBean = new CalenderSignBean.LeaveBean();
                                        leaveBean.setAppyId(recordInfoBean.getAppyId());
                                        leaveBean.setApplyNo(recordInfoBean.getApplyNo());
                                        leaveBean.setEndTimeLeave(recordInfoBean.getEndTimeLeave());
                                        leaveBean.setStartTimeLeave(recordInfoBean.getStartTimeLeave());
                                        leaveBean.setLeaveMsg(recordInfoBean.getLeaveMsg());
                                        leaveBean.setLeaveType(recordInfoBean.getLeaveType());
                                        leaveBean.setTimeSpaceLeave(recordInfoBean.getTimeSpaceLeave());
                                        leaveBean.setCompanyId(recordInfoBean.getCompanyId());
                                        leaveBeanList.add(leaveBean);
                                    }else {
                                        //计数为0时记为签到时间，否则记为签出时间并重置
                                        if(outCount == 0){
                                            signBean.setRuleSignTime(ruleSignTime);
                                            outCount++;
                                        }else {
                                            signBean.setRuleSignOutTime(ruleSignTime);
                                            outCount=0;
                                        }
                                        // These out fields are overwritten by each plain record
                                        // that reaches this branch, so they end up holding the
                                        // last one.
                                        signBean.setOutSignAddress(address);
                                        signBean.setOutTime(signTime);
                                        signBean.setOutStatus(status);
                                        signBean.setOutMessage(signTypeMsg);
                                        signBean.setOutStatusMessage(signStatusMsg);

                                    }

                                }
                            }
                        }
                    }
                    // The leave and out lists are attached only when record infos exist; the bean
                    // is still added to the result with neither list set.
                    signBean.setLeaveBeanList(leaveBeanList);
                    signBean.setOutBeanList(outBeanList);
                }

                recordBeanList.add(signBean);
            }
        }
    }

    /**
     * Adds one extra out record to the list and always switches the bean to item type 1. The entry
     * is named after the parent rule, because record infos in this path carry no name of their own
     * that is used here.
     */
    private void addOutRecord(KaoqinSignRecordJson.ResultBean resultBean, String signTypeMsg, String signStatusMsg, String address, String signTime, double lat, double lng, int recordId, int signType, CalenderSignBean signBean, List<CalenderSignBean.OutBean> outBeanList) {
        signBean.setItemType(1);
        CalenderSignBean.OutBean outBean = new CalenderSignBean.OutBean();
        outBean.setOutAddress(address);
        outBean.setOutMessage(signTypeMsg);
        outBean.setOutStatusMessage(signStatusMsg);
        outBean.setOutTime(signTime);
        outBean.setType(signType);
        outBean.setOutName(resultBean.getRuleName());
        outBean.setLat(lat);
        outBean.setLnt(lng);
        outBean.setRecordId(recordId);
        outBeanList.add(outBean);
    }

    /**
     * Copies one sign-out record into the bean's main check-out fields; addSignRecords calls it
     * only for the first signType 2 record with a rule id while outCount is 0.
     */
    private void fillOutSignInfo(String complainStatusMsg, String signTypeMsg, String signStatusMsg, String address, String signTime, String ruleSignTime, double lat, double lng, int recordId, int status, int signType, CalenderSignBean signBean) {
        signBean.setSignNoComplainStatusMessage(complainStatusMsg);
        signBean.setRuleSignOutTime(ruleSignTime);
        signBean.setSignOutType(signType);
        signBean.setSignOutAddress(address);
        signBean.setSignOutTime(signTime);
        signBean.setSignOutStatus(status);
        signBean.setSignOutMessage(signTypeMsg);
        signBean.setSignOutStatusMessage(signStatusMsg);
        signBean.setSignOutLat(lat);
        signBean.setSignOutLng(lng);
        signBean.setRecordOutId(recordId);
    }

    /**
     * Empties the four month lists. loadMonth calls it only after the month check passes, just
     * before building the request.
     */
    private void clearLists() {
        signList.clear();
        outList.clear();
        workList.clear();
        otherList.clear();

    }


}
