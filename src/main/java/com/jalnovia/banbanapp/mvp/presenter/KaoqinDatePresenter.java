/*
 * Keeps an editable list of dated custom periods (GuizeTime rows) shown in an OfficeListView,
 * checks them, and either passes them to KaoqinAddressActivity or sends a rebuilt rule to the
 * server. The rows live in guizeTimes, which is shared by the DateAdapter (it also receives this
 * presenter) and by the checking and upload methods. notityAdapter relies on an earlier setData or
 * setFromAdapterData having created the adapter or stored the list view. Rows whose start or end
 * is "0" are blank: the check skips them as the row being tested, and the upload leaves them out.
 * onDestroy cancels the subscription that loads rows from an existing rule.
 */
package com.jalnovia.banbanapp.mvp.presenter;

import com.dalvevex.app.common.utils.DateUtils;
import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.jalnovia.banbanapp.activity.kaoqin.KaoqinAddressActivity;
import com.jalnovia.banbanapp.adapter.kaoqin.DateAdapter;
import com.jalnovia.banbanapp.bean.kaoqin.GuizeListJson;
import com.jalnovia.banbanapp.bean.kaoqin.GuizeTime;
import com.jalnovia.banbanapp.bean.kaoqin.NewGuizeBean;
import com.jalnovia.banbanapp.custom.OfficeListView;
import com.jalnovia.banbanapp.mvp.view.KaoqinDateView;
import com.jalnovia.banbanapp.store.SharedManager;
import com.jalnovia.banbanapp.tools.DialogUtils;
import com.jalnovia.banbanapp.tools.HttpUtils;
import com.jalnovia.banbanapp.tools.TimeUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import cn.pedant.SweetAlert.SweetAlertDialog;

public class KaoqinDatePresenter extends BasePresenter<KaoqinDateView> {
    private final Activity mContext;
    private DateAdapter dateAdapter;
    /**
     * The same list instance is handed to DateAdapter, so rows added here appear once the adapter
     * is notified, and it is never reassigned.
     */
    private List<GuizeTime> guizeTimes = new ArrayList<>();
    /**
     * Stored only by setData; notityAdapter reads it, so it stays null if rows were loaded from a
     * rule that had customs.
     */
    private OfficeListView kaoqin_date_list_view;

    public KaoqinDatePresenter(Activity activity, KaoqinDateView view) {
        this.mContext = activity;
        addachView(view);
    }

    /**
     * Appends a blank row (type 0, start and end "0"). hasTimeError skips such rows, and upGuizeData
     * leaves them out of the customs it sends.
     */
    public void addData() {
        GuizeTime guizeTime = new GuizeTime();
        guizeTime.setType(0);
        guizeTime.setStartTime("0");
        guizeTime.setEndTime("0");
        guizeTimes.add(guizeTime);
    }

    /**
     * Starts a fresh list with one blank row. The first call also creates the adapter.
     */
    public void setData(OfficeListView kaoqin_date_list_view) {
        this.kaoqin_date_list_view = kaoqin_date_list_view;
        addData();
        setAdapter(kaoqin_date_list_view);
    }

    /**
     * The first call binds a new DateAdapter over guizeTimes to the given view. Later calls ignore
     * the view and only refresh, because the adapter already holds the list.
     */
    private void setAdapter(OfficeListView kaoqin_date_list_view) {
        if (dateAdapter != null) {
            dateAdapter.notifyDataSetChanged();
        } else {
            dateAdapter = new DateAdapter(mContext, guizeTimes, this);
            kaoqin_date_list_view.setAdapter(dateAdapter);
        }
    }

    /**
     * Loads the custom periods of an existing rule. With none, it falls back to a single blank row
     * through setData. A null resultBean leaves the list untouched, and getSecOfcSignRule is
     * assumed non-null.
     */
    public void setFromAdapterData(OfficeListView kaoqin_date_list_view, GuizeListJson.DataBean.ResultBean resultBean) {

        if (resultBean != null) {
            List<GuizeListJson.DataBean.ResultBean.SecOfcSignRuleBean.CustomsBean> customs = resultBean.getSecOfcSignRule().getCustoms();
            if (customs != null && customs.size() > 0) {
                // Each custom becomes a row, added on the main thread. The adapter is created or
                // refreshed only in onCompleted, after every row is in. The subscription is kept
                // so that onDestroy can cancel it.
                subscribe = Observable.from(customs).subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<GuizeListJson.DataBean.ResultBean.SecOfcSignRuleBean.CustomsBean>() {
                            @Override
                            public void onCompleted() {
                                setAdapter(kaoqin_date_list_view);
                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                            }

                            @Override
                            public void onNext(GuizeListJson.DataBean.ResultBean.SecOfcSignRuleBean.CustomsBean customsBean) {
                                GuizeTime guizeTime = new GuizeTime();
                                guizeTime.setType(customsBean.getCustomType());
                                guizeTime.setStartTime(customsBean.getStartDate());
                                guizeTime.setEndTime(customsBean.getEndDate());
                                guizeTimes.add(guizeTime);
                            }
                        });
            } else {
                // The rule has no saved customs, so one blank row is shown, and this path also
                // stores the list view for notityAdapter.
                setData(kaoqin_date_list_view);
            }

        }
    }

    private Subscription subscribe;

    /**
     * Appends another blank row for the user to fill and refreshes the list.
     */
    public void notityAdapter() {
        addData();
        setAdapter(kaoqin_date_list_view);
    }

    /**
     * hasTimeError returns true when the rows are invalid and has already shown a toast, so the next
     * screen opens only for valid rows. guizeTimes is always the ArrayList created at its
     * declaration, which is what the Serializable cast relies on.
     */
    public void onNext(String guize_name, String sign_time, String sign_out_time, String tanxing_time, List<String> weeks, boolean fd) {
        if (!hasTimeError()) {
            String week = getWeek(weeks);
            Intent intent = new Intent(mContext, KaoqinAddressActivity.class);
            intent.putExtra("listobj", (Serializable) guizeTimes);
            intent.putExtra("guize_name", guize_name);
            intent.putExtra("sign_time", sign_time);
            intent.putExtra("sign_out_time", sign_out_time);
            intent.putExtra("tanxing_time", tanxing_time);
            intent.putExtra("week", week);
            intent.putExtra("fading", fd);
            mContext.startActivity(intent);
        }
    }

    /**
     * Stops a load that is still running, so rows are not added and the adapter is not touched
     * after the screen has gone.
     */
    public void onDestroy() {
        if (subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
    }

    /**
     * Rebuilds the whole rule from resultBean plus the current rows and sends it. Invalid rows
     * stop it after hasTimeError's toast, and a null resultBean only shows a toast.
     */
    public void upGuizeData(List<String> list, Boolean holiday, GuizeListJson.DataBean.ResultBean resultBean) {
        if (resultBean != null) {
            if (!hasTimeError()) {
                // The progress dialog is shown before the request is built and sent.
                DialogUtils.showSweetAlert(mContext, SweetAlertDialog.PROGRESS_TYPE, "正在修改规则...");
                GuizeListJson.DataBean.ResultBean.SecOfcSignRuleBean secOfcSignRule = resultBean.getSecOfcSignRule();
                NewGuizeBean bean = new NewGuizeBean();
                bean.setCompanyId(SharedManager.getCompanyId());
                bean.setCreateUserId(SharedManager.getuesrID());
                bean.setSignStartTime(secOfcSignRule.getSignStartTime());
                bean.setSignEndTime(secOfcSignRule.getSignEndTime());
                bean.setSignRange(resultBean.getSecOfcSignRule().getSignRange());
                bean.setIsAppWarn(secOfcSignRule.getIsAppWarn());
                bean.setIsEmsWarn(secOfcSignRule.getIsEmsWarn());
                bean.setIsEndWarn(secOfcSignRule.getIsEndWarn());
                bean.setIsOpendoorWarn(secOfcSignRule.getIsOpendoorWarn());
                bean.setIsStartWarn(secOfcSignRule.getIsStartWarn());
                bean.setIsWarnRings(secOfcSignRule.getIsWarnRings());
                bean.setIsWarnShake(secOfcSignRule.getIsWarnShake());
                bean.setRuleName(resultBean.getSecOfcSignRule().getRuleName());
                // Device and start warning time are fixed values here, not copied from the rule.
                bean.setSignDevice("1");
                bean.setStartWarnTime("9:00");
                bean.setRuleId(secOfcSignRule.getRuleId());

                // An empty week list sends isWeek 0 and no signTime. Otherwise the days are joined
                // with commas, e.g. ["6","7"] becomes "6,7".
                if (list.size() == 0) {
                    bean.setIsWeek(0);
                } else {
                    bean.setIsWeek(1);
                	//获取此时的周末时间并生成一个含有“，”的字符串
                	String week = getWeek(list);
                	bean.setSignTime(week);
                }

                //处理法定节假日
                if(holiday){
                	// holiday is a Boolean unboxed in the test above, so it must not be null.
                	bean.setIsHoliday(1);
                }else{
                	bean.setIsHoliday(0);
                }

                bean.setElasticTime(secOfcSignRule.getElasticTime());

                //获取此时自定义的时间集合
                List<NewGuizeBean.SecOfcSignCustom> datas = new ArrayList<>();
                // isCustom becomes 1 as soon as a filled row is seen. A blank row sets it to 0
                // only while nothing has been added, so rows [blank, filled, blank] end with 1. If
                // every row is blank, customs is sent empty with isCustom 0. If there are no rows
                // at all, neither is set.
                if (guizeTimes != null && guizeTimes.size() > 0) {
                    for (GuizeTime guizeTime : guizeTimes) {
                        NewGuizeBean.SecOfcSignCustom custom = new NewGuizeBean.SecOfcSignCustom();
                        // The row type is narrowed to a byte for the request.
                        custom.setCustomType((byte) guizeTime.getType());
                        String endTime = guizeTime.getEndTime();
                        String startTime = guizeTime.getStartTime();
                        if (!"0".equals(startTime) && !"0".equals(endTime)) {
                            bean.setIsCustom(1);
                            custom.setEndDate(endTime);
                            custom.setStartDate(startTime);
                            datas.add(custom);
                        } else {
                            if (datas.size() == 0) {
                                bean.setIsCustom(0);
                            }
                        }
                    }
                    bean.setCustoms(datas);
                }
              

                //获取此时的sigPlace集合

                List<GuizeListJson.DataBean.ResultBean.SecOfcSignRuleBean.AddressBean> address = resultBean.getSecOfcSignRule().getAddress();
                List<NewGuizeBean.SignPlacesBean> adds = new ArrayList<>();
                // With a null address list, signPlaces is left unset rather than sent as an empty
                // list.
                if (address != null) {
                    for (GuizeListJson.DataBean.ResultBean.SecOfcSignRuleBean.AddressBean addressBean : address) {
                        NewGuizeBean.SignPlacesBean placesBean = new NewGuizeBean.SignPlacesBean();
                        placesBean.setLat(addressBean.getLat());
                        placesBean.setLng(addressBean.getLng());
                        placesBean.setSignAddress(addressBean.getSignAddress());
                        adds.add(placesBean);
                    }
                    bean.setSignPlaces(adds);
                }

                //获取此时的人，查看的人数组
                List<Integer> members = new ArrayList<Integer>();
                List<Integer> looks = new ArrayList<Integer>();

                // Each member goes into both lists with the same user id, so every signer is also
                // a viewer. getMembers is assumed non-null.
                for (int i = 0; i < resultBean.getMembers().size(); i++) {
                    GuizeListJson.DataBean.ResultBean.MembersBean membersBean = resultBean.getMembers().get(i);
                    members.add(membersBean.getUserId());
                    looks.add(membersBean.getUserId());
                }
                bean.setSignLooks(looks);
                bean.setSignMembers(members);
                HttpUtils.getInstance().upGuizeData(bean, mContext);

            }

        } else {
            Toast.makeText(mContext, "数据为空，无法修改规则!", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Returns true after showing exactly one toast. For each filled row, an end that does not come
     * after the start stops the scan and produces the end-before-start toast after the loop. The
     * first overlap with a later row of another type produces the conflict toast at once. Blank
     * rows are skipped only as the outer row.
     */
    private boolean hasTimeError() {
        boolean isError = false;
        for (int i = 0; i < guizeTimes.size(); i++) {
            GuizeTime guizeTime = guizeTimes.get(i);
            //如果无数据,无需判断
            if ("0".equals(guizeTime.getStartTime()) || "0".equals(guizeTime.getEndTime())) {
                continue;
            }
            String startTime1 = guizeTime.getStartTime();
            String endTime1 = guizeTime.getEndTime();
            // Only a result of exactly 1 passes. Any other result marks the rows as invalid.
            int compareResult = DateUtils.compareDates(endTime1, startTime1, "yyyy-MM-dd");
            if (compareResult != 1) {
                isError = true;
                break;
            }
            // Only later rows of a different type are compared: a conflict is a later row that
            // starts at or after this row's start and before its end, or starts before this row's
            // start and ends after it. For this row running from S to E, a later row of another
            // type starting at S conflicts, but one starting at E does not.
            for (int j = i + 1; j < guizeTimes.size(); j++) {
                //获取开始日期和结束日期，看是否有重复的日期段，如果有，则不执行该方法
                GuizeTime gz = guizeTimes.get(j);
                // Rows of the same type may overlap freely, and only differing types are tested.
                if (guizeTime.getType() == gz.getType()) {
                    continue;
                }
                //获取开始日期和结束日期的大小对比
                String startTime = guizeTime.getStartTime();
                String endTime = guizeTime.getEndTime();
                String otherStartTime = gz.getStartTime();
                String otherEndTime = gz.getEndTime();
                // Dates are compared as millisecond values, so the boundaries in the condition
                // below are exact.
                long startMillis = DateUtils.parseDayToMillis(startTime);
                long endMillis = DateUtils.parseDayToMillis(endTime);
                long otherStartMillis = DateUtils.parseDayToMillis(otherStartTime);
                long otherEndMillis = DateUtils.parseDayToMillis(otherEndTime);
                if ((startMillis <= otherStartMillis && otherStartMillis < endMillis)
                        || (otherStartMillis < startMillis && otherEndMillis > startMillis)) {
                    Toast.makeText(mContext, "有重复时间且日期类型冲突,请重新选择!", Toast.LENGTH_SHORT).show();
                    return true;
                }
            }
        }
        if (isError) {
            Toast.makeText(mContext, "终止时间小于起始时间!", Toast.LENGTH_SHORT).show();
            return true;
        } else {
            return false;
        }
    }


    /**
     * Joins with commas and no trailing comma: ["1","3","5"] gives "1,3,5", and an empty list
     * gives an empty string.
     */
    @NonNull
    private String getWeek(List<String> weeks) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < weeks.size(); i++) {
            String s = weeks.get(i);
            if (i == weeks.size() - 1) {
                sb.append(s);
            } else {
                sb.append(s + ",");
            }
        }
        return sb.toString();
    }
}
