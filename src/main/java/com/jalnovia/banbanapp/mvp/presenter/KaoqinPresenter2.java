/*
 * Loads one company's attendance summary for a date, then a sign-in ranking, and pushes
 * per-category counts and the ranking list to a SortView. It also opens a reusable list dialog for
 * any one category. loadAttendance stores the parsed response in attendanceData and then calls
 * loadSortRanking. Both of that method's callbacks call setData, which turns the stored lists into
 * counts. onLocationClick and showDialog read the same stored response, so they only show data
 * after a load has finished. showDialog clears one shared list and refills it from a category;
 * when an Rx chain completes, showAdapterDialog binds that list to a lazily built adapter and
 * dialog.
 */
package com.jalnovia.banbanapp.mvp.presenter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.kaoqin.KaoqinLocationActivity;
import com.jalnovia.banbanapp.adapter.kaoqin.DialogSignAdapter;
import com.jalnovia.banbanapp.bean.kaoqin.DialogSJBean;
import com.jalnovia.banbanapp.bean.kaoqin.KaoqinSJBean;
import com.jalnovia.banbanapp.bean.kaoqin.KaoqinSJJson;
import com.jalnovia.banbanapp.bean.kaoqin.KaoqinSJSortJson;
import com.jalnovia.banbanapp.bean.kaoqin.KaoqinSortBean;
import com.jalnovia.banbanapp.mvp.kaoqin.SortView;
import com.dalvevex.app.common.bean.CommonParams;
import com.dalvevex.app.common.bean.PublicBean;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.mvp.RxTransformers2;
import com.dalvevex.app.common.mvp.SimpleObserver;
import com.dalvevex.app.common.mvp2.BaseCallback;
import com.dalvevex.app.common.mvp2.BasePresenter;
import com.dalvevex.app.common.utils.AbsRequest;
import com.dalvevex.app.common.utils.DateUtils;
import com.dalvevex.app.common.utils.DialogUtils;
import com.dalvevex.app.common.utils.GsonUtils;
import com.dalvevex.app.common.utils.LogUtils;
import com.dalvevex.app.common.widget.dialog.CustomDialog;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * The presenter keeps state across calls: the last attendance response, plus a dialog, its
 * inflated view, adapter and row list, all built once and reused on later showDialog calls.
 */
public class KaoqinPresenter2 extends BasePresenter<SortView> {
    /**
     * The Activity is the context for the progress spinner, the sweet-alert errors, layout
     * inflation, the CustomDialog and the Intent that starts the location screen.
     */
    private final Activity activity;
    /**
     * Holds the last parsed attendance response. It is null before the first load, while a load is
     * in flight, and after a failed load; setData, onLocationClick and showDialog all read it.
     */
    private KaoqinSJJson attendanceData;

    public KaoqinPresenter2(Activity activity) {
        this.activity = activity;
    }

    /**
     * The date string goes unchanged into the request body. The ranking request that follows does
     * not use it, because loadSortRanking builds its own date.
     */
    public void loadAttendance(String date) {
        // Clearing first means a failed request cannot leave the previous date's response in
        // place. setData then zeroes every count, and the dialogs and location screen find nothing
        // to show.
        attendanceData = null;

        // The spinner opened here is dismissed only in loadSortRanking's two callbacks, so it
        // stays up across both requests.
        DialogUtils.showProgress(activity, "正在获取考勤数据...");
        final KaoqinSJBean request = new KaoqinSJBean();
        request.setCompanyId(DalvevexPrefs.getCompanyId());
        request.setDate(date);

        // The request bean goes under the "object" key in the params map; the ranking call below
        // uses the same convention.
        get2("secSignRecord/listSignDataExp", new AbsRequest.ParamsInitializer() {
            @Override
            public void initParams(Map params, CommonParams commonParams) {
                params.put("object", request);
            }
        }, new BaseCallback(view) {
            @Override
            public void onBusinessError(String message, PublicBean bean) {
                // On a business error, attendanceData stays null and the chain still moves on to
                // the ranking. setData will therefore report zero for every category.
                LogUtils.logError("错误" + message);
                loadSortRanking();
            }

            @Override
            public void onSuccess(String data) {
                LogUtils.logDebug("考勤数据成功" + data);
                // The raw JSON string is parsed into KaoqinSJJson with the shared Gson instance,
                // and the result replaces the null set at the start of the call.
                attendanceData = GsonUtils.getGson().fromJson(data, KaoqinSJJson.class);
                // setLength runs only when a view is attached, data is present and the total is
                // non-zero. A total of 0 leaves whatever length the view already had.
                if(view!=null){
                    if(attendanceData.getData()!=null){
                        if(attendanceData.getData().getTotalNumber()!=0){
                            view.setLength(attendanceData.getData().getTotalNumber());
                        }
                    }
                }

                // The ranking is requested only after attendance has answered. When setData later
                // runs in the ranking callbacks, it sees this response and not a stale one.
                loadSortRanking();
            }
        });

    }

    /**
     * The ranking request always uses today's date from DateUtils, plus the company id and user id
     * stored in DalvevexPrefs.
     */
    private void loadSortRanking() {
        final KaoqinSortBean sortBean = new KaoqinSortBean();
        sortBean.setDate(DateUtils.todayDate());
        sortBean.setCompanyId(DalvevexPrefs.getCompanyId());
        sortBean.setUserId(DalvevexPrefs.getUserId());

        get2("secSignRecord/sortSignRecord", new AbsRequest.ParamsInitializer() {
            @Override
            public void initParams(Map params, CommonParams commonParams) {
                params.put("object", sortBean);
            }
        }, new BaseCallback(view) {

            @Override
            public void onSuccess(String data) {
                LogUtils.logDebug("排名成功" + data);
                KaoqinSJSortJson kaoqinSJSortJson = GsonUtils.getGson().fromJson(data, KaoqinSJSortJson.class);
                // The spinner is dismissed and the counts are pushed here, after the second
                // response. Count updates therefore wait for the ranking call, even though their
                // data came from the first request.
                DialogUtils.dismissProgress();
                setData();


                // The ranking list reaches the view only when the response, its data and its
                // result are all non-null; otherwise the view keeps its previous list.
                if (kaoqinSJSortJson != null && kaoqinSJSortJson.getData() != null && kaoqinSJSortJson.getData().getResult() != null) {
                    List<KaoqinSJSortJson.DataBean.ResultBean> result = kaoqinSJSortJson.getData().getResult();
                    view.showSortList(result);
                }
            }

            @Override
            public void onBusinessError(String message, PublicBean bean) {
                // After a ranking failure the counts are still filled in from attendanceData, but
                // showSortList is not called.
                LogUtils.logError("排名失败" + message);
                DialogUtils.dismissProgress();
                setData();
            }
        });
    }

    /**
     * Each category list becomes its size on the view, and a null or empty list gives 0. The four
     * leave and overtime sizes are also summed into one combined count.
     */
    private void setData() {
        if (attendanceData != null) {
            KaoqinSJJson.DataBean data = attendanceData.getData();
            // A response with no data block returns without touching the view, so earlier counts
            // stay visible. A missing response (the else branch below) instead resets every count
            // to zero.
            if (data == null) {
                return;
            }
            List<KaoqinSJJson.DataBean.SignInNormalBean> signInNormal = data.getSignInNormal();
            List<KaoqinSJJson.DataBean.SignInLaterBean> signInLater = data.getSignInLater();
            List<KaoqinSJJson.DataBean.SignInNoBean> signInNo = data.getSignInNo();


            //上班正常
            if (signInNormal != null && signInNormal.size() > 0) {
                view.setSignInNormalCount(signInNormal.size());
            } else {
                view.setSignInNormalCount(0);
            }
            //上班迟到
            if (signInLater != null && signInLater.size() > 0) {
                view.setSignInLateCount(signInLater.size());
            } else {
                view.setSignInLateCount(0);
            }
            if (signInNo != null && signInNo.size() > 0) {
                view.setSignInMissingCount(signInNo.size());
            } else {
                view.setSignInMissingCount(0);
            }


            //下班

            List<KaoqinSJJson.DataBean.SignOutNormalBean> signOutNormal = data.getSignOutNormal();
            List<KaoqinSJJson.DataBean.SignOutNoBean> signOutNo = data.getSignOutNo();
            List<KaoqinSJJson.DataBean.SignOutEarlyBean> signOutEarly = data.getSignOutEarly();
            if (signOutNormal != null && signOutNormal.size() > 0) {
                view.setSignOutNormalCount(signOutNormal.size());
            } else {
                view.setSignOutNormalCount(0);
            }
            if (signOutNo != null && signOutNo.size() > 0) {
                view.setSignOutMissingCount(signOutNo.size());
            } else {
                view.setSignOutMissingCount(0);
            }
            if (signOutEarly != null && signOutEarly.size() > 0) {
                view.setSignOutEarlyCount(signOutEarly.size());
            } else {
                view.setSignOutEarlyCount(0);
            }

            //外出
            List<KaoqinSJJson.DataBean.WorkOutsideBean> workOutside = data.getWorkOutside();
            if (workOutside != null && workOutside.size() > 0) {
                view.setWorkOutsideCount(workOutside.size());
            } else {
                view.setWorkOutsideCount(0);

            }

            List<KaoqinSJJson.DataBean.leaveVacationBean> leaveVacation = data.getLeaveVacation();
            List<KaoqinSJJson.DataBean.leaveLeaBean> leaveLea = data.getLeaveLea();
            List<KaoqinSJJson.DataBean.leaveEveBean> leaveEve = data.getLeaveEve();
            List<KaoqinSJJson.DataBean.OverTimeBean> overTime = data.getOverTime();


            //请假与加班合计
            int type = 0;
            if (leaveVacation != null && leaveVacation.size() > 0) {
                view.setLeaveVacationCount(leaveVacation.size());
                type += leaveVacation.size();
            } else {
                view.setLeaveVacationCount(0);
                type += 0;
            }
            if (leaveLea != null && leaveLea.size() > 0) {
                view.setLeaveLeaCount(leaveLea.size());
                type += leaveLea.size();
            } else {
                view.setLeaveLeaCount(0);
                type += 0;
            }
            if (leaveEve != null && leaveEve.size() > 0) {
                view.setLeaveEveCount(leaveEve.size());
                type += leaveEve.size();
            } else {
                view.setLeaveEveCount(0);
                type += 0;
            }

            if (overTime != null && overTime.size() > 0) {
                view.setOverTimeCount(overTime.size());
                type += overTime.size();
            } else {
                view.setOverTimeCount(0);
                type += 0;

            }
            // Pushes the combined leave and overtime total after all four of its parts have been
            // set.
            view.setLeaveAndOverTimeCount(type);

        } else {
            // This guard protects only the reset path, which is reached after a failed or
            // not-yet-finished attendance load.
            if (view == null) {
                return;
            }
            view.setSignInNormalCount(0);
            view.setSignInLateCount(0);
            view.setSignInMissingCount(0);
            view.setSignOutNormalCount(0);
            view.setSignOutMissingCount(0);
            view.setSignOutEarlyCount(0);
            view.setWorkOutsideCount(0);
            view.setLeaveVacationCount(0);
            view.setLeaveLeaCount(0);
            view.setLeaveEveCount(0);
            view.setOverTimeCount(0);
            view.setLeaveAndOverTimeCount(0);
        }
    }

    /**
     * Opens KaoqinLocationActivity with the normal, late and outside sign-in lists from the stored
     * response. Otherwise it shows the "no one signed in" error.
     */
    public void onLocationClick() {
        if (attendanceData != null && attendanceData.getData() != null) {
            List<KaoqinSJJson.DataBean.SignInNormalBean> signInNormal = attendanceData.getData().getSignInNormal();
            List<KaoqinSJJson.DataBean.SignInLaterBean> signInLater = attendanceData.getData().getSignInLater();
            List<KaoqinSJJson.DataBean.WorkOutsideBean> workOutside = attendanceData.getData().getWorkOutside();


            // The error appears only when both sign-in lists are present and empty. If either list
            // is null, the test fails and the activity is still started with whatever lists exist.
            if (signInNormal != null && signInNormal.size() == 0 && signInLater != null && signInLater.size() == 0) {
                DialogUtils.showSweetDialog(activity, SweetAlertDialog.ERROR_TYPE, getString(R.string.No_one_sign_in));
            } else {
                Intent intent = new Intent(activity, KaoqinLocationActivity.class);
                // The extra keys pair up as "listobj" for normal sign-ins, "sign_time" for late
                // sign-ins and "sign_range" for work-outside records. The receiving activity must
                // read these same keys.
                intent.putExtra("listobj", (Serializable) signInNormal);
                intent.putExtra("sign_time", (Serializable) signInLater);
                intent.putExtra("sign_range", (Serializable) workOutside);
                // The date comes from the view, not from the stored response or the last
                // loadAttendance argument.
                intent.putExtra("date", view.getDate());
                activity.startActivity(intent);
            }
        } else {
            // Reached when no load has finished yet, a load failed, or the response had no data
            // block.
            DialogUtils.showSweetDialog(activity, SweetAlertDialog.ERROR_TYPE, getString(R.string.No_one_sign_in));
        }
    }
    /**
     * Inflated on the first showDialog call and kept. The CustomDialog wraps this one view, and
     * recyclerView is the list inside it.
     */
    private View dialogView;
    /**
     * Created on the first showAdapterDialog call around dialogView, then only re-shown.
     */
    private CustomDialog dialog;
    /**
     * Category codes accepted by showDialog, from 1 to 10. Code 11 (overtime) is tested as a
     * literal in showDialog.
     */
    private final int dialogTypeOne = 1;
    private final int dialogTypeTwo = 2;
    private final int dialogTypeThree = 3;
    private final int dialogTypeFour = 4;
    private final int dialogTypeFive = 5;
    private final int dialogTypeSix = 6;
    private final int dialogTypeSeven = 7;
    private final int dialogTypeEight = 8;
    private final int dialogTypeNine = 9;
    private final int dialogTypeTen = 10;
    /**
     * This one list is handed to the adapter when it is created. It is only cleared and refilled
     * in place, so notifyDataSetChanged is enough for the adapter to show new rows.
     */
    private List<DialogSJBean> dialogBeans =new ArrayList();
    /**
     * Created once in showAdapterDialog and bound to recyclerView; later calls only notify it.
     */
    private DialogSignAdapter adapter;
    private RecyclerView recyclerView;


    /**
     * The category codes map as follows: 1 normal sign-in, 2 late, 3 no sign-in, 4 normal
     * sign-out, 5 early sign-out, 6 no sign-out, 7 outside, 8 vacation, 9 leaveEve, 10 leaveLea,
     * 11 overtime. For an unknown code or an empty list, no dialog is shown.
     */
    public void showDialog(int type) {
        // The list is cleared before anything else, so rows from the category shown last never
        // carry over, even when this call ends up showing nothing.
        dialogBeans.clear();
        // The layout and its RecyclerView are set up only once, because the dialog and adapter
        // built later stay tied to this exact view.
        if (dialogView==null){
            dialogView = LayoutInflater.from(activity).inflate(R.layout.kaoqin_sj_dialog, null, false);
            recyclerView = dialogView.findViewById(R.id.kaoqin_sj_recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        }
        // With no stored response, the method returns after clearing, and no dialog opens.
        if (attendanceData != null) {
            KaoqinSJJson.DataBean data = attendanceData.getData();

            if (data == null) {

                return;
            }
            if (type == dialogTypeOne) {
                //签到正常


                addSignInNormalItems(dialogView, recyclerView, data);


            } else if (type == dialogTypeThree) {
                //签到未打卡
                List<KaoqinSJJson.DataBean.SignInNoBean> signInNo = data.getSignInNo();
                // The sign-in-missing helper does not check for null or empty lists itself, so the
                // check is made here before calling it.
                if (signInNo != null && signInNo.size() > 0) {
                    addSignInNoItems(dialogView, recyclerView, signInNo);

                }

            } else if (type == dialogTypeTwo) {
                //签到迟到
                addSignInLaterItems(dialogView, recyclerView, data);


            } else if (type == dialogTypeFour) {
                //签退正常
                addSignOutNormalItems(dialogView, recyclerView, data);
            } else if (type == dialogTypeFive) {
                //签退早退
                addSignOutEarlyItems(dialogView, recyclerView, data);
            } else if (type == dialogTypeSix) {
                //签退未打卡
                addSignOutNoItems(dialogView, recyclerView, data);
            } else if (type == dialogTypeSeven) {
                //外出
                addWorkOutsideItems(dialogView, recyclerView, data);
            } else if (type == dialogTypeEight) {
                // A null or empty list is passed through; the helper checks for that and then does
                // nothing.
                List<KaoqinSJJson.DataBean.leaveVacationBean> leaveVacations = data.getLeaveVacation();

                addLeaveVacationItems(dialogView, recyclerView, leaveVacations);
            } else if (type == dialogTypeNine) {
                List<KaoqinSJJson.DataBean.leaveEveBean> leaveEveBeans = data.getLeaveEve();

                addLeaveEveItems(dialogView, recyclerView, leaveEveBeans);
            } else if (type == dialogTypeTen) {
                List<KaoqinSJJson.DataBean.leaveLeaBean> leaveLeas = data.getLeaveLea();

                addLeaveLeaItems(dialogView, recyclerView, leaveLeas);
            } else if (type == 11) {

                // Overtime goes through a different chain in its helper (flatMap), but it produces
                // the same kind of row.
                List<KaoqinSJJson.DataBean.OverTimeBean> overTimes = data.getOverTime();
                addOverTimeItems(dialogView, recyclerView, overTimes);

            }
        }


    }

    /**
     * Maps each overtime entry to an Observable holding one row, or to an empty Observable when
     * the entry has no records. onComplete then opens the dialog once with every row collected.
     */
    private void addOverTimeItems(final View dialogView, final RecyclerView recyclerView, List<KaoqinSJJson.DataBean.OverTimeBean> overTimes) {
        if (overTimes != null && overTimes.size() > 0) {

            // Each helper passes its items through the RxTransformers2 transformer before
            // subscribing, and onNext, onComplete and onError all run on the SimpleObserver given
            // here.
            Observable.fromIterable(overTimes).compose(RxTransformers2.<KaoqinSJJson.DataBean.OverTimeBean>singleIoToMainTransformer())
                    .flatMap(new Function<KaoqinSJJson.DataBean.OverTimeBean, Observable<DialogSJBean>>() {
                        @Override
                        public Observable<DialogSJBean> apply(KaoqinSJJson.DataBean.OverTimeBean overTimeBean) throws Exception {
                            // Only the first record of each entry becomes a row. For example, an
                            // entry with three records still adds one row.
                            if (overTimeBean != null && overTimeBean.getRecordInfos() != null && overTimeBean.getRecordInfos().size() > 0) {
                                KaoqinSJJson.DataBean.OverTimeBean.RecordInfosBean recordInfosBean = overTimeBean.getRecordInfos().get(0);
                                DialogSJBean bean = new DialogSJBean();
                                bean.setUserName(recordInfosBean.getUserName());
                                bean.setTime(recordInfosBean.getSignTime());
                                bean.setPhotoUrl(recordInfosBean.getUserPhoto());
                                bean.setAddress(recordInfosBean.getSignAddress());
                                return Observable.just(bean);
                            }
                            // An empty Observable lets an entry with no records drop out of the
                            // stream without ending it.
                            return Observable.empty();
                        }
                    })
                    .subscribe(new SimpleObserver<DialogSJBean>() {
                        @Override
                        public void onNext(DialogSJBean bean) {
                            addDialogBean(bean);
                        }

                        @Override
                        public void onComplete() {
                            // The dialog opens only on completion, after every item has been
                            // added, so it shows the full list at once.
                            showAdapterDialog(recyclerView, dialogView);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // An error is only printed. onComplete is not reached, so the dialog
                            // does not open for this call.
                            e.printStackTrace();
                        }

                        private void addDialogBean(DialogSJBean bean) {
                            if (bean != null) {
                                dialogBeans.add(bean);
                            }
                        }
                    });

        }
    }


    /**
     * Converts leaveLea entries to rows from each entry's first record, then opens the dialog on
     * completion. The same shape is repeated in the helpers below.
     */
    private void addLeaveLeaItems(final View dialogView, final RecyclerView recyclerView, List<KaoqinSJJson.DataBean.leaveLeaBean> leaveLeaBeans) {
        if (leaveLeaBeans != null && leaveLeaBeans.size() > 0) {
            Observable.fromIterable(leaveLeaBeans).compose(RxTransformers2.<KaoqinSJJson.DataBean.leaveLeaBean>singleIoToMainTransformer()).subscribe(new SimpleObserver<KaoqinSJJson.DataBean.leaveLeaBean>() {
                @Override
                public void onNext(KaoqinSJJson.DataBean.leaveLeaBean leaveLeaBean) {
                    addLeaveLea(leaveLeaBean);
                }

                @Override
                public void onComplete() {
                    showAdapterDialog(recyclerView, dialogView);
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }

                private void addLeaveLea(KaoqinSJJson.DataBean.leaveLeaBean leaveLeaBean) {
                    // Entries that are null or have no records add no row, so the row count can be
                    // lower than the list size.
                    if (leaveLeaBean != null && leaveLeaBean.getRecordInfos() != null && leaveLeaBean.getRecordInfos().size() > 0) {
                        KaoqinSJJson.DataBean.leaveLeaBean.RecordInfosBean recordInfosBean = leaveLeaBean.getRecordInfos().get(0);
                        DialogSJBean bean = new DialogSJBean();
                        bean.setUserName(recordInfosBean.getUserName());
                        bean.setTime(recordInfosBean.getSignTime());
                        bean.setPhotoUrl(recordInfosBean.getUserPhoto());
                        bean.setAddress(recordInfosBean.getSignAddress());
                        dialogBeans.add(bean);
                    }
                }
            });
        }
    }

    /**
     * Same flow as the leaveLea helper but over leaveEve entries. It is reached with code 9, while
     * leaveLea uses code 10.
     */
    private void addLeaveEveItems(final View dialogView, final RecyclerView recyclerView, List<KaoqinSJJson.DataBean.leaveEveBean> leaveEveBeans) {
        if (leaveEveBeans != null && leaveEveBeans.size() > 0) {
            Observable.fromIterable(leaveEveBeans).compose(RxTransformers2.<KaoqinSJJson.DataBean.leaveEveBean>singleIoToMainTransformer()).subscribe(new SimpleObserver<KaoqinSJJson.DataBean.leaveEveBean>() {
                @Override
                public void onNext(KaoqinSJJson.DataBean.leaveEveBean leaveEveBean) {
                    addLeaveEve(leaveEveBean);
                }

                @Override
                public void onComplete() {
                    showAdapterDialog(recyclerView, dialogView);
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }

                private void addLeaveEve(KaoqinSJJson.DataBean.leaveEveBean leaveEveBean) {
                    // Only the first record of each entry is used. Null entries and entries with
                    // no records are skipped.
                    if (leaveEveBean != null && leaveEveBean.getRecordInfos() != null && leaveEveBean.getRecordInfos().size() > 0) {
                        KaoqinSJJson.DataBean.leaveEveBean.RecordInfosBean recordInfosBean = leaveEveBean.getRecordInfos().get(0);
                        DialogSJBean bean = new DialogSJBean();
                        bean.setUserName(recordInfosBean.getUserName());
                        bean.setTime(recordInfosBean.getSignTime());
                        bean.setPhotoUrl(recordInfosBean.getUserPhoto());
                        bean.setAddress(recordInfosBean.getSignAddress());
                        dialogBeans.add(bean);
                    }
                }
            });
        }
    }

    /**
     * Same flow for vacation leave entries, reached with code 8.
     */
    private void addLeaveVacationItems(final View dialogView, final RecyclerView recyclerView, List<KaoqinSJJson.DataBean.leaveVacationBean> leaveVacations) {
        if (leaveVacations != null && leaveVacations.size() > 0) {
            Observable.fromIterable(leaveVacations).compose(RxTransformers2.<KaoqinSJJson.DataBean.leaveVacationBean>singleIoToMainTransformer()).subscribe(new SimpleObserver<KaoqinSJJson.DataBean.leaveVacationBean>() {
                @Override
                public void onNext(KaoqinSJJson.DataBean.leaveVacationBean leaveVacationBean) {
                    addLeaveVacation(leaveVacationBean);
                }

                @Override
                public void onComplete() {
                    showAdapterDialog(recyclerView, dialogView);
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }

                private void addLeaveVacation(KaoqinSJJson.DataBean.leaveVacationBean leaveVacationBean) {
                    // As in the other leave helpers, a row is built only when the entry has at
                    // least one record, and no type is set on it.
                    if (leaveVacationBean != null && leaveVacationBean.getRecordInfos() != null && leaveVacationBean.getRecordInfos().size() > 0) {
                        KaoqinSJJson.DataBean.leaveVacationBean.RecordInfosBean recordInfosBean = leaveVacationBean.getRecordInfos().get(0);
                        DialogSJBean bean = new DialogSJBean();
                        bean.setUserName(recordInfosBean.getUserName());
                        bean.setTime(recordInfosBean.getSignTime());
                        bean.setPhotoUrl(recordInfosBean.getUserPhoto());
                        bean.setAddress(recordInfosBean.getSignAddress());
                        dialogBeans.add(bean);
                    }
                }
            });
        }
    }

    /**
     * Reads the outside list from the data block itself, checks it, then streams it the same way
     * as the leave helpers.
     */
    private void addWorkOutsideItems(final View dialogView, final RecyclerView recyclerView, KaoqinSJJson.DataBean data) {
        List<KaoqinSJJson.DataBean.WorkOutsideBean> workOutside = data.getWorkOutside();
        if (workOutside != null && workOutside.size() > 0) {
            Observable.fromIterable(workOutside).compose(RxTransformers2.<KaoqinSJJson.DataBean.WorkOutsideBean>singleIoToMainTransformer()).subscribe(new SimpleObserver<KaoqinSJJson.DataBean.WorkOutsideBean>() {
                @Override
                public void onNext(KaoqinSJJson.DataBean.WorkOutsideBean workOutsideBean) {
                    addWorkOutside(workOutsideBean);
                }

                @Override
                public void onComplete() {
                    showAdapterDialog(recyclerView, dialogView);
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }

                private void addWorkOutside(KaoqinSJJson.DataBean.WorkOutsideBean workOutsideBean) {
                    if (workOutsideBean != null && workOutsideBean.getRecordInfos() != null && workOutsideBean.getRecordInfos().size() > 0) {
                        KaoqinSJJson.DataBean.WorkOutsideBean.RecordInfosBean recordInfosBean = workOutsideBean.getRecordInfos().get(0);
                        DialogSJBean bean = new DialogSJBean();
                        bean.setUserName(recordInfosBean.getUserName());
                        bean.setTime(recordInfosBean.getSignTime());
                        bean.setPhotoUrl(recordInfosBean.getUserPhoto());
                        bean.setAddress(recordInfosBean.getSignAddress());

                        // Outside rows are marked with type 3; the sign-in rows use 1, and the
                        // other categories leave type unset.
                        bean.setType(3);
                        dialogBeans.add(bean);

                    }
                }

            });
        }
    }

    /**
     * Unlike most helpers, this one adds a row for every record in an entry, not just the first.
     */
    private void addSignOutNoItems(final View dialogView, final RecyclerView recyclerView, KaoqinSJJson.DataBean data) {
        List<KaoqinSJJson.DataBean.SignOutNoBean> signOutNo = data.getSignOutNo();
        if (signOutNo != null && signOutNo.size() > 0) {
            Observable.fromIterable(signOutNo).compose(RxTransformers2.<KaoqinSJJson.DataBean.SignOutNoBean>singleIoToMainTransformer()).subscribe(new SimpleObserver<KaoqinSJJson.DataBean.SignOutNoBean>() {
                @Override
                public void onNext(KaoqinSJJson.DataBean.SignOutNoBean signOutNoBean) {
                    addSignOutNo(signOutNoBean);
                }

                @Override
                public void onComplete() {
                    showAdapterDialog(recyclerView, dialogView);
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }

                private void addSignOutNo(KaoqinSJJson.DataBean.SignOutNoBean signOutNoBean) {
                    if (signOutNoBean != null && signOutNoBean.getRecordInfos() != null) {
                        // Every record becomes a row. For example, two entries holding 2 and 1
                        // records give 3 rows, and an empty record list adds none.
                        for (KaoqinSJJson.DataBean.SignOutNoBean.RecordInfosBean recordInfosBean : signOutNoBean.getRecordInfos()) {
                            DialogSJBean bean = new DialogSJBean();
                            bean.setUserName(recordInfosBean.getUserName());
                            bean.setTime(recordInfosBean.getSignTime());
                            bean.setPhotoUrl(recordInfosBean.getUserPhoto());
                            bean.setAddress(recordInfosBean.getSignAddress());
                            dialogBeans.add(bean);
                        }
                    }
                }
            });


        }
    }

    /**
     * Builds early sign-out rows, one per entry, from each entry's first record.
     */
    private void addSignOutEarlyItems(final View dialogView, final RecyclerView recyclerView, KaoqinSJJson.DataBean data) {
        List<KaoqinSJJson.DataBean.SignOutEarlyBean> signOutEarly = data.getSignOutEarly();
        if (signOutEarly != null && signOutEarly.size() > 0) {
            Observable.fromIterable(signOutEarly).compose(RxTransformers2.<KaoqinSJJson.DataBean.SignOutEarlyBean>singleIoToMainTransformer()).subscribe(new SimpleObserver<KaoqinSJJson.DataBean.SignOutEarlyBean>() {
                @Override
                public void onNext(KaoqinSJJson.DataBean.SignOutEarlyBean signOutEarlyBean) {
                    addSignOutEarly(signOutEarlyBean);
                }

                @Override
                public void onComplete() {
                    showAdapterDialog(recyclerView, dialogView);
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }

                // No type is set on these rows, so they keep the default value of DialogSJBean.
                private void addSignOutEarly(KaoqinSJJson.DataBean.SignOutEarlyBean signOutEarlyBean) {
                    if (signOutEarlyBean != null && signOutEarlyBean.getRecordInfos() != null && signOutEarlyBean.getRecordInfos().size() > 0) {
                        KaoqinSJJson.DataBean.SignOutEarlyBean.RecordInfosBean recordInfosBean = signOutEarlyBean.getRecordInfos().get(0);
                        DialogSJBean bean = new DialogSJBean();
                        bean.setUserName(recordInfosBean.getUserName());
                        bean.setTime(recordInfosBean.getSignTime());
                        bean.setPhotoUrl(recordInfosBean.getUserPhoto());
                        bean.setAddress(recordInfosBean.getSignAddress());

                        dialogBeans.add(bean);

                    }
                }
            });

        }
    }

    /**
     * Builds normal sign-out rows, one per entry, from the first record; entries with no records
     * are skipped.
     */
    private void addSignOutNormalItems(final View dialogView, final RecyclerView recyclerView, KaoqinSJJson.DataBean data) {
        List<KaoqinSJJson.DataBean.SignOutNormalBean> signOutNormal = data.getSignOutNormal();
        if (signOutNormal != null && signOutNormal.size() > 0) {
            Observable.fromIterable(signOutNormal).compose(RxTransformers2.<KaoqinSJJson.DataBean.SignOutNormalBean>singleIoToMainTransformer()).subscribe(new SimpleObserver<KaoqinSJJson.DataBean.SignOutNormalBean>() {
                @Override
                public void onNext(KaoqinSJJson.DataBean.SignOutNormalBean signOutNormalBean) {
                    addSignOutNormal(signOutNormalBean);
                }

                @Override
                public void onComplete() {
                    showAdapterDialog(recyclerView, dialogView);
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }

                private void addSignOutNormal(KaoqinSJJson.DataBean.SignOutNormalBean signOutNormalBean) {
                    if (signOutNormalBean != null && signOutNormalBean.getRecordInfos() != null && signOutNormalBean.getRecordInfos().size() > 0) {
                        KaoqinSJJson.DataBean.SignOutNormalBean.RecordInfosBean recordInfosBean = signOutNormalBean.getRecordInfos().get(0);
                        DialogSJBean bean = new DialogSJBean();
                        bean.setUserName(recordInfosBean.getUserName());
                        bean.setTime(recordInfosBean.getSignTime());
                        bean.setPhotoUrl(recordInfosBean.getUserPhoto());
                        bean.setAddress(recordInfosBean.getSignAddress());
                        dialogBeans.add(bean);
                    }
                }
            });

        }
    }

    /**
     * Builds late sign-in rows, one per entry, from the first record of each entry.
     */
    private void addSignInLaterItems(final View dialogView, final RecyclerView recyclerView, KaoqinSJJson.DataBean data) {
        List<KaoqinSJJson.DataBean.SignInLaterBean> signInLater = data.getSignInLater();
        if (signInLater != null && signInLater.size() > 0) {
            Observable.fromIterable(data.getSignInLater()).compose(RxTransformers2.<KaoqinSJJson.DataBean.SignInLaterBean>singleIoToMainTransformer()).subscribe(new SimpleObserver<KaoqinSJJson.DataBean.SignInLaterBean>() {
                @Override
                public void onNext(KaoqinSJJson.DataBean.SignInLaterBean signInLaterBean) {
                    addSignInLater(signInLaterBean);
                }

                @Override
                public void onComplete() {
                    showAdapterDialog(recyclerView, dialogView);
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }

                private void addSignInLater(KaoqinSJJson.DataBean.SignInLaterBean signInLaterBean) {
                    if (signInLaterBean != null && signInLaterBean.getRecordInfos() != null && signInLaterBean.getRecordInfos().size() > 0) {
                        KaoqinSJJson.DataBean.SignInLaterBean.RecordInfosBean recordInfosBean = signInLaterBean.getRecordInfos().get(0);
                        DialogSJBean bean = new DialogSJBean();
                        bean.setUserName(recordInfosBean.getUserName());
                        bean.setTime(recordInfosBean.getSignTime());
                        bean.setPhotoUrl(recordInfosBean.getUserPhoto());
                        bean.setAddress(recordInfosBean.getSignAddress());

                        // Late rows are marked with type 1, the same value the normal and missing
                        // sign-in rows use.
                        bean.setType(1);
                        dialogBeans.add(bean);


                    }
                }
            });
        }
    }

    /**
     * This helper has no null or empty guard of its own, so it relies on showDialog having checked
     * signInNo.
     */
    private void addSignInNoItems(final View dialogView, final RecyclerView recyclerView, List<KaoqinSJJson.DataBean.SignInNoBean> signInNo) {
        Observable.fromIterable(signInNo).compose(RxTransformers2.<KaoqinSJJson.DataBean.SignInNoBean>singleIoToMainTransformer()).subscribe(new SimpleObserver<KaoqinSJJson.DataBean.SignInNoBean>() {
            @Override
            public void onNext(KaoqinSJJson.DataBean.SignInNoBean signInNoBean) {
                addSignInNo(signInNoBean);
            }

            @Override
            public void onComplete() {
                showAdapterDialog(recyclerView, dialogView);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            private void addSignInNo(KaoqinSJJson.DataBean.SignInNoBean signInNoBean) {
                if (signInNoBean != null && signInNoBean.getRecordInfos() != null && signInNoBean.getRecordInfos().size() > 0) {
                    KaoqinSJJson.DataBean.SignInNoBean.RecordInfosBean recordInfosBean = signInNoBean.getRecordInfos().get(0);
                    DialogSJBean bean = new DialogSJBean();
                    bean.setUserName(recordInfosBean.getUserName());
                    bean.setTime(recordInfosBean.getSignTime());
                    bean.setPhotoUrl(recordInfosBean.getUserPhoto());
                    bean.setAddress(recordInfosBean.getSignAddress());

                    // Missing sign-in rows also get type 1, so they are marked the same way as
                    // normal and late sign-ins.
                    bean.setType(1);
                    dialogBeans.add(bean);
                }
            }
        });
    }

    /**
     * Returns before subscribing when there are no normal sign-ins. No dialog opens, and the list
     * cleared by showDialog stays empty.
     */
    private void addSignInNormalItems(final View dialogView, final RecyclerView recyclerView, KaoqinSJJson.DataBean data) {
        if (data.getSignInNormal() == null || data.getSignInNormal().size() == 0) {
            return;

        }
        Observable.fromIterable(data.getSignInNormal()).compose(RxTransformers2.<KaoqinSJJson.DataBean.SignInNormalBean>singleIoToMainTransformer()).subscribe(new SimpleObserver<KaoqinSJJson.DataBean.SignInNormalBean>() {
            @Override
            public void onNext(KaoqinSJJson.DataBean.SignInNormalBean signInNormalBean) {
                addSignInNormal(signInNormalBean);
            }

            @Override
            public void onComplete() {
                showAdapterDialog(recyclerView, dialogView);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            private void addSignInNormal(KaoqinSJJson.DataBean.SignInNormalBean signInNormalBean) {
                // The row is built before the record check, but it is added to dialogBeans only
                // when at least one record exists.
                DialogSJBean bean = new DialogSJBean();
                List<KaoqinSJJson.DataBean.SignInNormalBean.RecordInfosBean> recordInfos = signInNormalBean.getRecordInfos();
                if (recordInfos != null && recordInfos.size() > 0) {
                    KaoqinSJJson.DataBean.SignInNormalBean.RecordInfosBean recordInfosBean = recordInfos.get(0);


                    bean.setAddress(recordInfosBean.getSignAddress());
                    bean.setPhotoUrl(recordInfosBean.getUserPhoto());
                    bean.setTime(recordInfosBean.getSignTime());
                    bean.setUserName(recordInfosBean.getUserName());
                    // Type 1 is set after the four display fields, and the row is then added.
                    bean.setType(1);
                    dialogBeans.add(bean);
                }


            }
        });

    }

    /**
     * The dialog and adapter are created on the first call and reused afterwards. recyclerView is
     * therefore only used the first time, when the adapter is attached to it.
     */
    private void showAdapterDialog(RecyclerView recyclerView, View dialogView) {
        if (dialog == null) {
            // The CustomDialog wraps dialogView. dialogView is never inflated again, so this one
            // dialog stays valid for all later categories.
            dialog = new CustomDialog(activity, dialogView, R.style.dialog);
        }
        if (adapter == null) {
            adapter = new DialogSignAdapter(activity, dialogBeans);
            recyclerView.setAdapter(adapter);
        } else {
            // The adapter already holds a reference to dialogBeans, which was just refilled, so a
            // full refresh shows the new rows.
            adapter.notifyDataSetChanged();
        }
        // show() is called on every completion, whether the dialog is already open or not.
        dialog.show();

    }
}
