/*
 * Drives an attendance calendar screen. It fetches one month's per-day sign status from the
 * server, paints each day's background in a Caldroid calendar, then fetches one day's sign records
 * and turns them into CalenderSignBean cards in a swipeable stacked RecyclerView. getData leads to
 * forDate, which leads to getSignRecord, and setSelectDate calls getSignRecord directly when a day
 * is picked. The three date maps record which days got which mark so a previously selected day can
 * be repainted. signBeanList is the single list instance that the adapter and swipe callback
 * share, so it is cleared and refilled in place on each day load.
 */
package com.jalnovia.banbanapp.mvp.presenter;

import com.dalvevex.app.common.utils.DateUtils;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.adapter.kaoqin.KaoqinCalenderAdapter;
import com.dalvevex.app.common.bean.CommonParams;
import com.dalvevex.app.common.bean.PublicBean;
import com.jalnovia.banbanapp.bean.kaoqin.CalenderSignBean;
import com.jalnovia.banbanapp.bean.kaoqin.KaoqinCalenderBean;
import com.jalnovia.banbanapp.bean.kaoqin.KaoqinCalenderJson;
import com.jalnovia.banbanapp.bean.kaoqin.KaoqinSignRecordJson;
import com.jalnovia.banbanapp.custom.FeedRootRecyclerView;
import com.jalnovia.banbanapp.mvp.view.KaoqinCalenderView;
import com.jalnovia.banbanapp.store.SharedManager;
import com.jalnovia.banbanapp.tools.DialogUtils;
import com.jalnovia.banbanapp.tools.GsonUtils;
import com.jalnovia.banbanapp.tools.HttpUtils;
import com.jalnovia.banbanapp.tools.LogUtil;
import com.jalnovia.banbanapp.tools.NetCallBack;
import com.jalnovia.banbanapp.tools.TimeUtils;
import com.mcxtzhang.layoutmanager.swipecard.CardConfig;
import com.mcxtzhang.layoutmanager.swipecard.OverLayCardLayoutManager;
import com.mcxtzhang.layoutmanager.swipecard.RenRenCallback;
import com.roomorama.caldroid.CaldroidFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Presenter bound to a KaoqinCalenderView, which supplies the CaldroidFragment and the
 * FeedRootRecyclerView it fills.
 */
public class KaoqinCalenderPresenter extends BasePresenter<KaoqinCalenderView> {

    private Activity activity;
    /**
     * Background drawables loaded once in the constructor. todayDrawable marks both today and the
     * currently selected day.
     */
    private Drawable ycDrawable;
    private Drawable wqDrawable;
    private Drawable todayDrawable;
    private Drawable zcDrawable;

    /**
     * Keys are the dates parsed in forDate, sorted by status type. Only the keys are read, through
     * containsKey in setSelectDate. Entries persist across calls, so marks from an earlier month's
     * load can still be restored.
     */
    private Map<Date,Drawable> signNormaldates=new HashMap<>();
    private Map<Date,Drawable> signExceptionDates=new HashMap<>();
    private Map<Date,Drawable> signOutDatas=new HashMap<>();
    /**
     * Backing list handed by reference to both the adapter and RenRenCallback in setAdapterData.
     * It must only be mutated, never reassigned, or those two would keep showing the old list.
     */
    private List<CalenderSignBean> signBeanList=new ArrayList<>();
    /**
     * Null until the first setAdapterData call, which builds the RecyclerView setup once.
     */
    private KaoqinCalenderAdapter mAdapter;
    /**
     * Day last marked as selected, so setSelectDate can replace its highlight with its status
     * mark.
     */
    private Date lastDate;

    /**
     * Attaches the view before anything else, because later calls read mView for the calendar and
     * list.
     */
    public KaoqinCalenderPresenter(Activity activity,KaoqinCalenderView mView) {
        this.activity=activity;
        addachView(mView);
        ycDrawable=activity.getResources().getDrawable(R.drawable.yichang_calender);
        wqDrawable=activity.getResources().getDrawable(R.drawable.waiqin_calender);
        todayDrawable=activity.getResources().getDrawable(R.drawable.yichangdianji_icon);
        zcDrawable=activity.getResources().getDrawable(R.drawable.zhengchang_calender);
    }

    /**
     * 加载日历具体信息
     * @param date  查询时间：2017-3
     * @param time  选中日期：16 格式：2017-3-16
     */
    public void getData(final String date, final String time){
        // This dialog stays open through the chained day request, whose getSignRecord skips
        // opening a second one.
        DialogUtils.showSweetAlert(activity,SweetAlertDialog.PROGRESS_TYPE,"正在获取考勤记录...");
        final KaoqinCalenderBean bean=new KaoqinCalenderBean();
        bean.setCompanyId(SharedManager.getCompanyId());
        bean.setUserId(SharedManager.getuesrID());
        bean.setDate(date);
        // Requests the month's status list. The bean carries only the month, e.g. "2017-3", under
        // the "object" key.
        doNet("secSignRecord/listSignRecordStatusInMonth", new HttpUtils.PutParmartListener() {
            @Override
            public void putObject(Map map, CommonParams commonParams) {
                map.put("object",bean);
            }
        }, new NetCallBack() {
            @Override
            public void onError(String msg, PublicBean bean) {
                LogUtil.yu("日历失败"+msg);
                DialogUtils.changeType(1,"数据获取失败")
                        .setContentText(date + "月考勤记录获取失败!");
            }

            @Override
            public void onSuccess(String t) {

                LogUtil.yu("日历成功"+t);
                KaoqinCalenderJson kaoqinCalenderJson = GsonUtils.getGsonHelper().fromJson(t, KaoqinCalenderJson.class);
                // A null parse or missing data ends the chain here, so no day records are fetched
                // and the dialog shows an empty message.
                if(kaoqinCalenderJson == null || kaoqinCalenderJson.getData()==null) {
                    DialogUtils.changeType(3, date + "月数据为空");
                    return;
                }
                // Builds the selected day from month and day, e.g. "2017-3" and "16" give
                // "2017-3-16", which is sent as the day query.
                forDate(kaoqinCalenderJson,date+"-"+time);
            }
        });
    }

    /**
     * 格式化日历显示日期
     * @param kaoqinCalenderJson
     * @param time
     */
    private void forDate(KaoqinCalenderJson kaoqinCalenderJson,String time) {
        // datas and types are parallel lists, with types.get(i) giving the status of datas.get(i),
        // so types must be at least as long as datas.
        KaoqinCalenderJson.DataBean data = kaoqinCalenderJson.getData();
        List<String> datas = data.getDatas();
        List<String> types = data.getTypes();
        CaldroidFragment caldroidFragment = mView.getCalenderView();
        // Type "1" and "4" both get the normal mark, "2" the exception mark and "3" the
        // out-of-office mark. Any other value clears the day's background.
        for (int i = 0; i < datas.size(); i++) {
            String type = types.get(i);
            Date date = DateUtils.parseQuietly(datas.get(i), "yyyy-MM-dd");
            if ("1".equals(type)) {
                signNormaldates.put(date,zcDrawable);
                caldroidFragment.setBackgroundDrawableForDate(zcDrawable, date);
            } else if ("2".equals(type)) {
                signExceptionDates.put(date,ycDrawable);
                caldroidFragment.setBackgroundDrawableForDate(ycDrawable, date);
            } else if ("3".equals(type)) {
                signOutDatas.put(date,wqDrawable);
                caldroidFragment.setBackgroundDrawableForDate(wqDrawable, date);
            } else if("4".equals(type)){
                signNormaldates.put(date,zcDrawable);
                caldroidFragment.setBackgroundDrawableForDate(zcDrawable, date);
            }else
                caldroidFragment.clearBackgroundDrawableForDate(date);
        }
        // Today is painted last, so its marker overrides whatever status mark was set for it in
        // the loop.
        caldroidFragment.setBackgroundDrawableForDate(todayDrawable,new Date());
        caldroidFragment.refreshView();
        // Moves straight on to the day's records while the month's progress dialog is still
        // showing.
        getSignRecord(time);
    }

    /**
     * 设置要查询考勤的日期
     * @param date
     */
    public void setSelectDate(Date date) {
        CaldroidFragment caldroidFragment = mView.getCalenderView();
        // Restores the previous selection before marking the new one. The lookups use Date.equals,
        // which needs the exact same millisecond value as the dates parsed in forDate.
        if (lastDate!=null){
            caldroidFragment.clearBackgroundDrawableForDate(lastDate);
            // Checks run normal, then exception, then out-of-office, so a date present in several
            // maps gets the first match.
            if (signNormaldates.containsKey(lastDate)){
                caldroidFragment.setBackgroundDrawableForDate(zcDrawable,lastDate);
            }else if (signExceptionDates.containsKey(lastDate)){
                caldroidFragment.setBackgroundDrawableForDate(ycDrawable,lastDate);
            }else if (signOutDatas.containsKey(lastDate)){
                caldroidFragment.setBackgroundDrawableForDate(wqDrawable,lastDate);
            }else if (DateUtils.formatDate(lastDate,"yyyy-MM-dd").equals(TimeUtils.getTodayDate())){
                caldroidFragment.setBackgroundDrawableForDate(todayDrawable,lastDate);
            }
            caldroidFragment.refreshView();
        }
        // The selection reuses the today drawable as its highlight.
        caldroidFragment.setBackgroundDrawableForDate(todayDrawable,date);
        lastDate=date;
        String s = DateUtils.formatDate(date, "yyyy-MM-dd");
        LogUtil.yuE("日期"+s);
        caldroidFragment.refreshView();
        // Queries with the day formatted as yyyy-MM-dd, for example 2017-03-16.
        getSignRecord(s);
    }

    /**
     * 指定天数获取考勤记录
     * @param date  2016-7-4
     */
    public void getSignRecord(final String date){
        // Opens a dialog only when none is showing, such as when getData already opened one.
        if(!DialogUtils.sweetAlertIsShow()) {
            DialogUtils.showSweetAlert(activity, SweetAlertDialog.PROGRESS_TYPE, "正在获取" + date + "日的考勤记录");
        }
        // Cleared before the request so that a failed request leaves the card stack empty instead
        // of showing the previous day.
        signBeanList.clear();
        final KaoqinCalenderBean bean=new KaoqinCalenderBean();
        bean.setCompanyId(SharedManager.getCompanyId());
        bean.setUserId(SharedManager.getuesrID());
        bean.setDate(date);
        doNet("secSignRecord/findSignRecordInfos", new HttpUtils.PutParmartListener() {
            @Override
            public void putObject(Map map, CommonParams commonParams) {
                map.put("object",bean);
            }
        }, new NetCallBack() {
            @Override
            public void onError(String msg, PublicBean bean) {
                LogUtil.yuE("记录失败"+msg);
                DialogUtils.hideSweetAlert();
                // On error the cleared list is still pushed to the adapter, which shows no cards
                // and closes the dialog.
                setAdapterData();
            }

            @Override
            public void onSuccess(String t) {
                LogUtil.yuE("记录成功"+t);
                LogUtil.show("指定天数成功"+t);
                KaoqinSignRecordJson kaoqinSignRecordJson = GsonUtils.getGsonHelper().fromJson(t, KaoqinSignRecordJson.class);
                // An empty response still refreshes an existing adapter to drop the old cards. The
                // dialog is turned into a message instead of hidden.
                if (kaoqinSignRecordJson == null || kaoqinSignRecordJson.getData()==null) {
                    if (mAdapter!=null)
                        mAdapter.notifyDataSetChanged();
                    DialogUtils.changeType(3, "数据获取失败")
                            .setContentText(date + "日考勤记录为空");
                    return;
                }
                List<KaoqinSignRecordJson.DataBean.ResultBean> result = kaoqinSignRecordJson.getData().getResult();
                List<KaoqinSignRecordJson.DataBean.WorkOutsideBean> workOutside = kaoqinSignRecordJson.getData().getWorkOutside();
                // Rule records are appended first, then out-of-office records, and this sets the
                // card order in the shared list.
                forSignRecord(result,date);
                forSignOutRecord(workOutside, date);
                setAdapterData();
            }
        });
    }

    private void setAdapterData() {
        FeedRootRecyclerView mRv = mView.getMrc();
        // The first call installs the overlapping card layout, creates the adapter and attaches
        // swipe handling. Later calls only notify the adapter.
        if (mAdapter==null) {
            mRv.setLayoutManager(new OverLayCardLayoutManager());
            CardConfig.initConfig(activity);
            mAdapter = new KaoqinCalenderAdapter(activity,signBeanList);
            mRv.setAdapter(mAdapter);
            // RenRenCallback receives the same signBeanList the adapter reads, so swipes and
            // adapter work on one list.
            ItemTouchHelper.Callback callback = new RenRenCallback(mRv, mAdapter, signBeanList);
            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
            itemTouchHelper.attachToRecyclerView(mRv);
        }else {
            mAdapter.notifyDataSetChanged();
        }
        // Every path through this method ends the progress dialog.
        DialogUtils.hideSweetAlert();
    }

    /**
     * 格式化外勤记录
     * @param workOutside
     * @param date
     */
    private void forSignOutRecord(List<KaoqinSignRecordJson.DataBean.WorkOutsideBean> workOutside, String date) {
        // A null list adds nothing, leaving only the rule records from forSignRecord.
        if (workOutside==null)
            return;

        for (KaoqinSignRecordJson.DataBean.WorkOutsideBean bean:workOutside){
            List<KaoqinSignRecordJson.DataBean.WorkOutsideBean.RecordInfosBean> recordInfos = bean.getRecordInfos();
            CalenderSignBean signBean=new CalenderSignBean();
            signBean.setName(bean.getRuleName());
            signBean.setDate(date);
            signBean.setRuleId(bean.getRuleId());
            // A bean with null recordInfos still gets a card, but without an out list.
            if (recordInfos !=null) {
                List<CalenderSignBean.OutBean> outBeanList = new ArrayList<>();
                for (KaoqinSignRecordJson.DataBean.WorkOutsideBean.RecordInfosBean recordInfosBean : recordInfos) {
                    String signTypeMessage = recordInfosBean.getSignTypeMessage();
                    String statusMessage = recordInfosBean.getStatusMessage();
                    int signType = recordInfosBean.getSignType();
                    String signAddress = recordInfosBean.getSignAddress();
                    String signTime = recordInfosBean.getSignTime();

                    recordInfosBean.getStatus();
                    // Set on every record, so the bean keeps the sign type of the last record in
                    // the list.
                    signBean.setSignType(signType);
                    // Only type 3 records become out entries and switch the card to item type 1.
                    // Other types only affect the sign type above.
                    if (signType == 3) {
                        signBean.setItemType(1);
                        CalenderSignBean.OutBean outBean = new CalenderSignBean.OutBean();
                        outBean.setOutAddress(signAddress);
                        outBean.setOutMessage(signTypeMessage);
                        outBean.setOutStatusMessage(statusMessage);
                        outBean.setOutTime(signTime);
                        outBean.setType(signType);
                        outBean.setOutName(recordInfosBean.getRuleName());

                        outBean.setLat(recordInfosBean.getLat());
                        outBean.setLnt(recordInfosBean.getLng());
                        outBean.setRecordId(recordInfosBean.getRecordId());
                        outBeanList.add(outBean);
                    }
                }
                signBean.setOutBeanList(outBeanList);
            }
            // Each outside-work group gives exactly one card, whether or not it has records.
            signBeanList.add(signBean);
        }
    }

    /**
     * 格式化考勤记录
     * @param result
     * @param date
     */
    private void forSignRecord(List<KaoqinSignRecordJson.DataBean.ResultBean> result,String date) {
        if (result==null)
            return;

        // Each ResultBean gives exactly one card. Its records are folded into that card's fields
        // or into its out list.
        for (KaoqinSignRecordJson.DataBean.ResultBean bean:result) {
            CalenderSignBean signBean=new CalenderSignBean();
            signBean.setDate(date);
            signBean.setName(bean.getRuleName());
            signBean.setRuleId(bean.getRuleId());
            List<KaoqinSignRecordJson.DataBean.ResultBean.RecordInfosBean> recordInfos = bean.getRecordInfos();
            /**
             * 1:signIn,2:signOut,3:outSign,4:noSign
             */
            //签到
            int sign=0;
            //签退
            int c = 0;
            // sign counts sign-ins already placed on the card, while c tracks sign-outs and is
            // also reused by the final branch to alternate between rule times.
            if (recordInfos != null) {
                List<CalenderSignBean.OutBean> outBeanList=new ArrayList<>();
                for (KaoqinSignRecordJson.DataBean.ResultBean.RecordInfosBean recordInfosBean:recordInfos) {
                    String complainStatusMessage = recordInfosBean.getComplainStatusMessage();
                    byte complainStatus = recordInfosBean.getComplainStatus();
                    int ruleId = recordInfosBean.getRuleId();
                    int noSignType = recordInfosBean.getNoSignType();
                    String signTypeMessage = recordInfosBean.getSignTypeMessage();
                    String statusMessage = recordInfosBean.getStatusMessage();
                    String signAddress=recordInfosBean.getSignAddress();
                    String signTime = recordInfosBean.getSignTime();
                    String ruleSignTime = recordInfosBean.getRuleSignTime();

                    double lat = recordInfosBean.getLat();
                    double lng = recordInfosBean.getLng();
                    int recordId = recordInfosBean.getRecordId();

                    int status = recordInfosBean.getStatus();
                    int signType=recordInfosBean.getSignType();
                    LogUtil.yu("type:"+signType+"地址"+signAddress);

                    //正常-签到
                    if (signType==1){
                        // Only the first sign-in with a nonzero ruleId fills the card's own
                        // sign-in fields. Later or rule-less sign-ins go to the out list through
                        // addSign.
                        if (ruleId !=0 && sign==0) {
                            signBean.setItemType(0);
                            signBean.setComplainStatus(complainStatus);
                            signBean.setSignComplainStatusMessage(complainStatusMessage);
                            signBean.setRuleSignTime(ruleSignTime);
                            signBean.setSignType(signType);
                            signBean.setSignAddress(signAddress);
                            signBean.setSignTime(signTime);
                            signBean.setStatus(status);
                            signBean.setSignMessage(signTypeMessage);
                            signBean.setSignStatusMessage(statusMessage);

                            signBean.setSignLat(lat);
                            signBean.setSignLng(lng);
                            signBean.setRecordId(recordId);
                            sign++;
                        }else {
                            addSign(bean,signTypeMessage,statusMessage,signAddress,signTime,lat,lng,recordId,signType,signBean,outBeanList);
                        }
                    //签退
                    }else if (signType==2){
                        // c++ always runs, even when ruleId is 0. Take c=0 with ruleId 5: c
                        // becomes 1, the sign-out is placed, then c becomes 2. With ruleId 0, c
                        // still becomes 1 and the record goes to addSign, so any later sign-out
                        // also goes to addSign.
                        if (0 == c++ && ruleId!=0) {
                            signBean.setItemType(0);
                            signBean.setComplainOutStatus(complainStatus);
                            addSignOut(complainStatusMessage, signTypeMessage, statusMessage, signAddress,
                                    signTime, ruleSignTime, lat, lng, recordId, status, signType, signBean);
                            c++;
                        }else {
                            addSign(bean,signTypeMessage,statusMessage,signAddress,signTime,lat,lng,recordId,signType,signBean,outBeanList);
                        }
                        //没有数据
                    }else if (noSignType==1){
                        // No sign-in was recorded: the card is given sign type 1 and status 1.
                        // ruleId is overwritten with the record's own value.
                        signBean.setRuleSignTime(ruleSignTime);
                        signBean.setSignType(1);
                        signBean.setStatus(1);
                        signBean.setSignMessage(signTypeMessage);
                        signBean.setSignStatusMessage(statusMessage);
                        signBean.setRuleId(ruleId);

                        signBean.setSignComplainStatusMessage(complainStatusMessage);
                        signBean.setComplainStatus(complainStatus);
                    }else if (noSignType==2){
                        //没有签退数据
                        signBean.setSignOutType(noSignType);
                        // No sign-out was recorded: the card gets sign-out status 1 along with the
                        // rule time, address and messages.
                        signBean.setRuleSignOutTime(ruleSignTime);
                        signBean.setOutSignAddress(signAddress);
                        signBean.setOutTime(signTime);
                        signBean.setSignOutStatus(1);
                        signBean.setOutMessage(signTypeMessage);
                        signBean.setOutStatusMessage(statusMessage);
                        signBean.setRuleId(ruleId);

                        signBean.setSignNoComplainStatusMessage(complainStatusMessage);
                        signBean.setComplainOutStatus(complainStatus);
                    }else {
                        // c alternates the rule time between the sign-in slot and the sign-out
                        // slot. With c at 0, the first record fills the sign-in time; the next
                        // fills the sign-out time and resets c to 0. After a placed sign-out
                        // (c=2), it goes straight to the sign-out slot.
                        if (0 == c++) {
                            signBean.setRuleSignTime(ruleSignTime);
                        }else {
                            signBean.setRuleSignOutTime(ruleSignTime);
                            c=0;
                        }
                        signBean.setOutSignAddress(signAddress);
                        signBean.setOutTime(signTime);
                        signBean.setOutStatus(status);
                        signBean.setOutMessage(signTypeMessage);
                        signBean.setOutStatusMessage(statusMessage);
                    }

                }
                // The out list is attached even when empty, replacing any earlier one on this
                // card.
                signBean.setOutBeanList(outBeanList);
            }
            // The item type depends on record order. For example, sign-in, sign-in, sign-out gives
            // type 0 after the first record, 1 after addSign, and 0 again after the sign-out.
            signBeanList.add(signBean);
        }
    }

    private void addSign(KaoqinSignRecordJson.DataBean.ResultBean bean, String signTypeMessage, String statusMessage, String signAddress, String signTime, double lat, double lng, int recordId, int signType, CalenderSignBean signBean, List<CalenderSignBean.OutBean> outBeanList) {

            // Marks the card as item type 1 and appends the record as an extra entry in the card's
            // out list.
            signBean.setItemType(1);
            CalenderSignBean.OutBean outBean=new CalenderSignBean.OutBean();
            outBean.setOutAddress(signAddress);
            outBean.setOutMessage(signTypeMessage);
            outBean.setOutStatusMessage(statusMessage);
            outBean.setOutTime(signTime);
            outBean.setType(signType);
            // The entry's name is the ResultBean's rule name, not a per-record name.
            outBean.setOutName(bean.getRuleName());

            outBean.setLat(lat);
            outBean.setLnt(lng);
            outBean.setRecordId(recordId);
            outBeanList.add(outBean);

    }

    private void addSignOut(String complainStatusMessage, String signTypeMessage, String statusMessage, String signAddress, String signTime, String ruleSignTime, double lat, double lng, int recordId, int status, int signType, CalenderSignBean signBean) {
        // Copies one sign-out record into the card's sign-out fields. The complaint message goes
        // to the same field the no-sign-out branch fills.
        signBean.setSignNoComplainStatusMessage(complainStatusMessage);
        signBean.setRuleSignOutTime(ruleSignTime);
        signBean.setSignOutType(signType);
        signBean.setSignOutAddress(signAddress);
        signBean.setSignOutTime(signTime);
        signBean.setSignOutStatus(status);
        signBean.setSignOutMessage(signTypeMessage);
        signBean.setSignOutStatusMessage(statusMessage);
        signBean.setSignOutLat(lat);
        signBean.setSignOutLng(lng);
        signBean.setRecordOutId(recordId);
    }
}
