/*
 * Keeps the editable list of custom date ranges for one attendance sign rule and turns that list,
 * together with the stored rule, into a save request. The single timeList is shared by reference
 * with the GuizeTimeAdapter, so rows added by init, reset or loadCustomTimes show up once
 * setupAdapter creates the adapter or notifies it. A row whose start or end is "0" is a
 * placeholder: the conflict check skips it and submitRule leaves it out of the saved customs.
 * openAddressPage and submitRule both run hasTimeConflict first and stop when it reports a clash,
 * and onDestroy disposes the subscription that loadCustomTimes starts.
 */
package com.jalnovia.banbanapp.mvp.presenter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.kaoqin.KaoqinAddressActivity;
import com.jalnovia.banbanapp.adapter.kaoqin.GuizeTimeAdapter;
import com.jalnovia.banbanapp.bean.kaoqin.GuizeListJson;
import com.jalnovia.banbanapp.bean.kaoqin.GuizeTime;
import com.jalnovia.banbanapp.bean.kaoqin.NewGuizeBean;
import com.jalnovia.banbanapp.custom.OfficeListView;
import com.jalnovia.banbanapp.mvp.kaoqin.AttendanceEmptyView;
import com.jalnovia.banbanapp.tools.KaoqinRuleSaver;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.mvp.RxTransformers2;
import com.dalvevex.app.common.mvp2.BasePresenter;
import com.dalvevex.app.common.utils.DateUtils;
import com.dalvevex.app.common.utils.DialogUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import cn.pedant.SweetAlert.SweetAlertDialog;

public class SignRuleEditPresenter extends BasePresenter<AttendanceEmptyView> {

    private OfficeListView listView;
    private Disposable disposable;
    /**
     * Handed by reference to the adapter and to the address page; this class only ever appends to
     * it.
     */
    private List<GuizeTime> timeList = new ArrayList<>();
    private GuizeTimeAdapter timeAdapter;
    private final Activity mContext;

    public SignRuleEditPresenter(Activity context) {
        this.mContext = context;
    }

    /**
     * Appends a placeholder row of type 0 with "0" as both dates, the marker that hasTimeConflict
     * and submitRule test in order to skip it. It does not refresh the list view by itself.
     */
    public void addDefaultTime() {
        GuizeTime guizeTime = new GuizeTime();
        guizeTime.setType(0);
        guizeTime.setStartTime("0");
        guizeTime.setEndTime("0");
        timeList.add(guizeTime);
    }

    /**
     * Stores the list view for later reset calls, then seeds one placeholder row before binding,
     * so the first render already shows that row.
     */
    public void init(OfficeListView listView) {
        this.listView = listView;
        addDefaultTime();
        setupAdapter(listView);
    }

    /**
     * Creates the adapter only once and gives it timeList and this presenter; later calls only
     * notify it, so the listView argument is unused after the first call.
     */
    private void setupAdapter(OfficeListView listView) {
        if (timeAdapter != null) {
            timeAdapter.notifyDataSetChanged();
        } else {
            timeAdapter = new GuizeTimeAdapter(mContext, timeList, this);
            listView.setAdapter(timeAdapter);
        }
    }

    /**
     * 将自定义时间加入到维护的时间集合中去
     */
    public void loadCustomTimes(OfficeListView listView, GuizeListJson.DataBean.ResultBean resultEntity) {
        // A null rule does nothing, which leaves the list without even a placeholder row.
        if (resultEntity != null) {
            List<GuizeListJson.DataBean.ResultBean.SecOfcSignRuleBean.CustomsBean> customsList =
                    resultEntity.getSecOfcSignRule().getCustoms();
            // Each stored custom range becomes one row; with no stored ranges the else branch
            // falls back to init, which adds the placeholder and binds the adapter.
            if (customsList != null && customsList.size() > 0) {
                // Rows are emitted one at a time through
                // RxTransformers2.singleIoToMainTransformer, and the adapter is bound only in
                // onComplete, after every row is in timeList.
                disposable = Observable.fromIterable(customsList)
                        .compose(RxTransformers2.<GuizeListJson.DataBean.ResultBean.SecOfcSignRuleBean.CustomsBean>singleIoToMainTransformer())
                        .subscribeWith(new DisposableObserver<GuizeListJson.DataBean.ResultBean.SecOfcSignRuleBean.CustomsBean>() {
                            @Override
                            public void onNext(GuizeListJson.DataBean.ResultBean.SecOfcSignRuleBean.CustomsBean bean) {
                                addCustomTime(bean);
                            }

                            /**
                             * 添加自定义时间
                             */
                            private void addCustomTime(GuizeListJson.DataBean.ResultBean.SecOfcSignRuleBean.CustomsBean bean) {
                                GuizeTime customBean = new GuizeTime();
                                // The server's type and dates are copied unchanged, so these rows
                                // keep the date text the server sent, and hasTimeConflict later
                                // compares it with the yyyy-MM-dd pattern.
                                customBean.setType(bean.getCustomType());
                                customBean.setStartTime(bean.getStartDate());
                                customBean.setEndTime(bean.getEndDate());
                                timeList.add(customBean);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // On error, the rows already added stay in timeList, but
                                // setupAdapter is not called on this path.
                                e.printStackTrace();
                            }

                            @Override
                            public void onComplete() {
                                // This refers to the listView parameter of loadCustomTimes; the
                                // listView field is not assigned on this path.
                                setupAdapter(listView);
                            }
                        });
            } else {
                init(listView);
            }
        }
    }

    /**
     * Appends another placeholder row instead of clearing the list, then refreshes; if no adapter
     * exists yet, it binds to the field stored by init.
     */
    public void reset() {
        addDefaultTime();
        setupAdapter(listView);
    }

    public void openAddressPage(String guizeName, String startTime, String endTime, String elasticTime,
                                List<String> weeks, boolean isHoliday) {
        // Nothing is launched when a conflict exists, because hasTimeConflict has already shown
        // its toast.
        if (hasTimeConflict()) return;
        String week = joinWeeks(weeks);
        Intent intent = new Intent(mContext, KaoqinAddressActivity.class);
        // The cast compiles because timeList is an ArrayList; writing the extra also needs each
        // GuizeTime to be serializable. Placeholder rows are passed along too.
        intent.putExtra("listobj", (Serializable) timeList);
        intent.putExtra("guize_name", guizeName);
        intent.putExtra("sign_time", startTime);
        intent.putExtra("sign_out_time", endTime);
        intent.putExtra("tanxing_time", elasticTime);
        intent.putExtra("week", week);
        intent.putExtra("fading", isHoliday);
        mContext.startActivity(intent);

    }

    /**
     * 检查时间冲突
     */
    private boolean hasTimeConflict() {
        //检查冲突
        boolean flag = false;
        // Rows are scanned in order. Each real row is first checked on its own, then against every
        // later row, so each pair is compared once.
        for (int i = 0; i < timeList.size(); i++) {
            GuizeTime row = timeList.get(i);
            if ("0".equals(row.getStartTime()) || "0".equals(row.getEndTime())) continue;
            // Only a result of 1 is accepted as a valid end-after-start order; any other value
            // sets flag and ends the whole scan, so later rows are not checked for overlap.
            int beforeTime = DateUtils.compareDates(row.getEndTime(), row.getStartTime(), "yyyy-MM-dd");
            if (beforeTime != 1) {
                flag = true;
                break;
            } else {
                for (int j = i + 1; j < timeList.size(); j++) {
                    GuizeTime itemBean = timeList.get(j);
                    // Overlaps count only between rows of different type, so two rows of the same
                    // type may cover the same days.
                    if (row.getType() != itemBean.getType()) {
                        String startTime = row.getStartTime();
                        String endTime = row.getEndTime();
                        String itemStartTime = itemBean.getStartTime();
                        long startMillis = DateUtils.parseDayToMillis(startTime);
                        long endMillis = DateUtils.parseDayToMillis(endTime);
                        long itemStartMillis = DateUtils.parseDayToMillis(itemStartTime);
                        long itemEndMillis = DateUtils.parseDayToMillis(itemBean.getEndTime());
                        // The two rows are compared as half-open ranges. For example, a row running
                        // day 1 to day 10 clashes with one starting on day 5, but not with one
                        // starting on day 10.
                        if (itemStartMillis < endMillis && startMillis < itemEndMillis) {
                            // An overlap returns at once with its own message, so the ordering
                            // message below is never shown along with it.
                            Toast.makeText(mContext, "有重复时间且日期类型冲突,请重新选择!", Toast.LENGTH_SHORT).show();
                            return true;
                        }
                    }
                }
            }
        }
        // The ordering message is shown only here, after break has ended the loop.
        if (flag) {
            Toast.makeText(mContext, "终止时间小于起始时间!", Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    @NonNull
    private String joinWeeks(List<String> weeks) {
        // Joins the entries with commas and no trailing comma; for example, ["1","3","5"] gives
        // "1,3,5", and an empty list gives an empty string.
        StringBuilder weekBuilder = new StringBuilder();
        for (int i = 0; i < weeks.size(); i++) {
            String week = weeks.get(i);
            if (i == weeks.size() - 1) {
                weekBuilder.append(week);
            } else {
                weekBuilder.append(week + ",");
            }
        }
        return weekBuilder.toString();
    }


    public void onDestroy() {
        // Stops the loadCustomTimes subscription so its callbacks no longer append rows or touch
        // the adapter; it does nothing when nothing was loaded or the stream already ended.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * 根据给定的默认值更新规则
     */
    public void submitRule(List<String> weeks, Boolean isHoliday, GuizeListJson.DataBean.ResultBean resultsBean) {
        // A null rule only shows the empty-data toast. Otherwise the conflict check runs before
        // the progress dialog, so a rejected edit never shows the dialog.
        if (resultsBean != null) {
            if (hasTimeConflict()) return;
            DialogUtils.showSweetDialog(mContext, SweetAlertDialog.PROGRESS_TYPE, getString(R.string.title15));
            GuizeListJson.DataBean.ResultBean.SecOfcSignRuleBean ruleBean = resultsBean.getSecOfcSignRule();

            NewGuizeBean newGuizeBean = new NewGuizeBean();
            // Apart from weekdays, the holiday flag and the custom ranges, every field is copied
            // from the stored rule; the company id comes from the cached prefs instead.
            newGuizeBean.setCompanyId(DalvevexPrefs.getCompanyId());
            newGuizeBean.setCreateUserId(resultsBean.getSecOfcSignRule().getCreateUserId());
            newGuizeBean.setSignStartTime(ruleBean.getSignStartTime());
            newGuizeBean.setSignEndTime(ruleBean.getSignEndTime());
            newGuizeBean.setSignRange(resultsBean.getSecOfcSignRule().getSignRange());
            newGuizeBean.setIsAppWarn(ruleBean.getIsAppWarn());
            newGuizeBean.setIsEmsWarn(ruleBean.getIsEmsWarn());
            newGuizeBean.setIsEndWarn(ruleBean.getIsEndWarn());
            newGuizeBean.setIsOpendoorWarn(ruleBean.getIsOpendoorWarn());
            newGuizeBean.setIsStartWarn(ruleBean.getIsStartWarn());
            newGuizeBean.setIsWarnRings(ruleBean.getIsWarnRings());
            newGuizeBean.setIsWarnShake(ruleBean.getIsWarnShake());
            newGuizeBean.setRuleName(resultsBean.getSecOfcSignRule().getRuleName());
            // The end-warning time is filled only when end warning is 1, and then it equals the
            // sign-end time; otherwise it stays unset.
            if (1 == ruleBean.getIsEndWarn()) {
                newGuizeBean.setEndWarnTime(ruleBean.getSignEndTime());
            }
            // Device "1" and start-warning time "9:00" are sent as fixed values, whatever the
            // stored rule holds.
            newGuizeBean.setSignDevice("1");
            newGuizeBean.setStartWarnTime("9:00");
            newGuizeBean.setRuleId(ruleBean.getRuleId());
            //修改周时间
            if (weeks.size() == 0) {
                newGuizeBean.setIsWeek(0);
            } else {
                newGuizeBean.setIsWeek(1);
                newGuizeBean.setSignTime(joinWeeks(weeks));
            }
            //修改节假日
            if (isHoliday) {
                newGuizeBean.setIsHoliday(1);
            } else {
                newGuizeBean.setIsHoliday(0);
            }
            newGuizeBean.setElasticTime(ruleBean.getElasticTime());
//            修改自定义时间
            List<NewGuizeBean.SecOfcSignCustom> customBeanList = new ArrayList<>();
            // With an empty timeList, neither isCustom nor customs is set.
            if (timeList != null && timeList.size() > 0) {
                for (GuizeTime guizeTime : timeList) {
                    NewGuizeBean.SecOfcSignCustom secOfcSignCustom = new NewGuizeBean.SecOfcSignCustom();
                    secOfcSignCustom.setCustomType((byte) guizeTime.getType());
                    String endTime = guizeTime.getEndTime();
                    String startTime = guizeTime.getStartTime();
                    // Only rows with both dates set are sent. A placeholder sets isCustom to 0
                    // only while no real row has been added, so [placeholder, real] ends at 1,
                    // [real, placeholder] stays 1, and placeholders alone give 0 with an empty
                    // customs list.
                    if (!"0".equals(startTime) && !"0".equals(endTime)) {
                        newGuizeBean.setIsCustom(1);
                        secOfcSignCustom.setEndDate(endTime);
                        secOfcSignCustom.setStartDate(startTime);
                        customBeanList.add(secOfcSignCustom);
                    } else if (customBeanList.size() == 0) {
                        newGuizeBean.setIsCustom(0);
                    }
                }
                newGuizeBean.setCustoms(customBeanList);
            }
//            修改的打卡地点
            List<GuizeListJson.DataBean.ResultBean.SecOfcSignRuleBean.AddressBean> address = resultsBean.getSecOfcSignRule().getAddress();
            List<NewGuizeBean.SignPlacesBean> placesBeanList = new ArrayList<>();
            if (address != null) {
                for (GuizeListJson.DataBean.ResultBean.SecOfcSignRuleBean.AddressBean placesBean : address) {
                    NewGuizeBean.SignPlacesBean signPlacesBean = new NewGuizeBean.SignPlacesBean();
                    signPlacesBean.setLat(placesBean.getLat());
                    signPlacesBean.setLng(placesBean.getLng());
                    signPlacesBean.setSignAddress(placesBean.getSignAddress());
                    placesBeanList.add(signPlacesBean);
                }
                newGuizeBean.setSignPlaces(placesBeanList);
            }
            List<Integer> signMemberList = new ArrayList<>();
            List<Integer> signLooksList = new ArrayList<>();
            // Each member's user id goes into both the sign list and the look list, so the two
            // lists come out equal; getMembers has to return a list here.
            for (int i = 0; i < resultsBean.getMembers().size(); i++) {
                GuizeListJson.DataBean.ResultBean.MembersBean membersBean = resultsBean.getMembers().get(i);
                signMemberList.add(membersBean.getUserId());
                signLooksList.add(membersBean.getUserId());
            }

            newGuizeBean.setSignLooks(signLooksList);
            newGuizeBean.setSignMembers(signMemberList);
            KaoqinRuleSaver kaoqinRuleSaver = new KaoqinRuleSaver();
            // Sending and its outcome are handled by KaoqinRuleSaver; nothing in this class closes
            // the progress dialog.
            kaoqinRuleSaver.saveAttendanceRule(newGuizeBean, mContext);
        } else {
            Toast.makeText(mContext, "数据为空，无法修改规则!", Toast.LENGTH_SHORT).show();
        }

    }
}
