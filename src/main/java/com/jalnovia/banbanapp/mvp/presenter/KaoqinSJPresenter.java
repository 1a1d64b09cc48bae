/*
 * Presenter for a daily attendance statistics screen. initData fetches one day's sign records,
 * then always chains into a ranking request, and only that second request's callbacks dismiss the
 * progress dialog and call setData to push per-category counts to the view. The parsed response
 * kept in kaoqinSJJson is shared state: setData, showDialog and skipLocationActivity all read it.
 * Until a load succeeds, showDialog shows nothing and skipLocationActivity only shows an alert.
 * showDialog fills one shared list through an RxJava stream per category, and setDialogAdapter
 * shows it in a dialog whose view, adapter and list are built once and then reused.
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
import com.jalnovia.banbanapp.adapter.kaoqin.KaoqinSJDialogAdapter;
import com.dalvevex.app.common.bean.CommonParams;
import com.dalvevex.app.common.bean.PublicBean;
import com.jalnovia.banbanapp.bean.kaoqin.DialogSJBean;
import com.jalnovia.banbanapp.bean.kaoqin.KaoqinSJBean;
import com.jalnovia.banbanapp.bean.kaoqin.KaoqinSJJson;
import com.jalnovia.banbanapp.bean.kaoqin.KaoqinSJSortJson;
import com.jalnovia.banbanapp.bean.kaoqin.KaoqinSortBean;
import com.dalvevex.app.common.widget.dialog.CustomDialog;
import com.jalnovia.banbanapp.mvp.view.KaoqinSJView;
import com.jalnovia.banbanapp.store.SharedManager;
import com.jalnovia.banbanapp.tools.DialogUtils;
import com.jalnovia.banbanapp.tools.GsonUtils;
import com.jalnovia.banbanapp.tools.HttpUtils;
import com.jalnovia.banbanapp.tools.LogUtil;
import com.jalnovia.banbanapp.tools.NetCallBack;
import com.jalnovia.banbanapp.tools.TimeUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Network callbacks and setters all go through mView, the view object inherited from
 * BasePresenter.
 */
public class KaoqinSJPresenter extends BasePresenter<KaoqinSJView> {
    /**
     * Used as the context for the progress and alert dialogs, the layout inflater, the
     * CustomDialog, the adapter and the Intent to the map screen.
     */
    private final Activity activity;
    /**
     * Result of the last initData request. It is null before the first response, right after
     * initData starts, and whenever the request failed.
     */
    private KaoqinSJJson kaoqinSJJson;
    /**
     * Dialog content view, inflated on the first showDialog call and kept for every later dialog.
     */
    private View view;
    /**
     * List inside the dialog view, found once together with view and given a vertical
     * LinearLayoutManager.
     */
    private RecyclerView recyclerView;
    /**
     * Created on the first setDialogAdapter call and bound to dialogSJBeanList; later calls only
     * notify it of changes.
     */
    private KaoqinSJDialogAdapter adapter;
    /**
     * Rows of the currently shown dialog. showDialog clears it and the category streams refill it,
     * always as the same instance, because the adapter keeps this exact reference.
     */
    private List<DialogSJBean> dialogSJBeanList = new ArrayList<>();
    /**
     * Built once around view by setDialogAdapter and shown again on each later call.
     */
    private CustomDialog myDialog;

    /**
     * Stores the activity and passes the view to addachView, so that the callbacks below can reach
     * it through mView.
     */
    public KaoqinSJPresenter(Activity activity, KaoqinSJView view) {
        this.activity = activity;
        addachView(view);
    }

    public void initData(String day) {
        // Cleared first so that a failed request leaves no earlier day's data for setData,
        // showDialog or skipLocationActivity to read.
        kaoqinSJJson = null;
        // The progress dialog stays up across both requests; only the callbacks in sortSignRecord
        // dismiss it.
        DialogUtils.showProgressDialog(activity,"正在获取考勤数据...");
        // Request body: the stored company id plus the day string passed in by the caller.
        final KaoqinSJBean bean = new KaoqinSJBean();
        bean.setCompanyId(SharedManager.getCompanyId());
        bean.setDate(day);

        // doNet sends to this endpoint; the listener puts the request bean into the parameter map
        // under the key "object".
        doNet("secSignRecord/listSignDataExp", new HttpUtils.PutParmartListener() {
            @Override
            public void putObject(Map map, CommonParams params) {
                map.put("object", bean);
            }
        }, new NetCallBack(mView) {
            @Override
            public void onError(String error, PublicBean bean) {
                LogUtil.yuE("错误" + error);
                // A failed fetch still moves on to the ranking request, so the progress dialog is
                // dismissed and setData writes zero counts, because kaoqinSJJson is still null.
                sortSignRecord();
            }

            @Override
            public void onSuccess(String response) {
                LogUtil.yu("考勤数据成功" + response);
                // The parsed result is kept in the field, so the dialogs and the map screen can
                // use it later.
                kaoqinSJJson = GsonUtils.getGsonHelper().fromJson(response, KaoqinSJJson.class);
                // The view's length is set only when the total is non-zero, so a total of 0 leaves
                // whatever the view last received.
                if (kaoqinSJJson.getData() != null && kaoqinSJJson.getData().getTotalNumber() != 0) {
                    mView.setLength(kaoqinSJJson.getData().getTotalNumber());
                }
                // Runs after the response is stored, so the setData call inside sortSignRecord
                // sees this day's data.
                sortSignRecord();
            }
        });

    }

    /**
     * Second step of initData: it requests the ranking for the company and the stored user, and in
     * both outcomes dismisses the progress dialog and calls setData.
     */
    private void sortSignRecord() {
        final KaoqinSortBean bean = new KaoqinSortBean();
        // The date here comes from TimeUtils.getTodayDate(), not from the day given to initData,
        // so the ranking is always requested for the current date.
        bean.setDate(TimeUtils.getTodayDate());
        bean.setCompanyId(SharedManager.getCompanyId());
        bean.setUserId(SharedManager.getuesrID());
        doNet("secSignRecord/sortSignRecord", new HttpUtils.PutParmartListener() {
            @Override
            public void putObject(Map map, CommonParams params) {
                map.put("object", bean);
            }
        }, new NetCallBack(mView) {

            @Override
            public void onError(String error, PublicBean bean) {
                LogUtil.yuE("排名失败" + error);
                // Even when the ranking fails, the counts from the first request are still shown.
                DialogUtils.dismissProgressDialog();
                setData();
            }

            @Override
            public void onSuccess(String response) {
                LogUtil.yu("排名成功" + response);
                KaoqinSJSortJson kaoqinSJSortJson = GsonUtils.getGsonHelper().fromJson(response, KaoqinSJSortJson.class);
                DialogUtils.dismissProgressDialog();
                // The counts are pushed before the ranking head, and they are pushed even when the
                // ranking body cannot be used.
                setData();
                // setHead is called only when the response, its data and its result list are all
                // non-null; otherwise the head is left unchanged.
                if (kaoqinSJSortJson != null) {
                    if (kaoqinSJSortJson.getData() != null) {
                        if (kaoqinSJSortJson.getData().getResult() != null) {
                            List<KaoqinSJSortJson.DataBean.ResultBean> result = kaoqinSJSortJson.getData().getResult();
                            mView.setHead(result);
                        }
                    }
                }
            }
        });
    }

    /**
     * Pushes the size of each category list in kaoqinSJJson to the view. It is called only from
     * sortSignRecord's callbacks, after the first request has set or left null the field.
     */
    private void setData() {
        if (kaoqinSJJson != null) {
            KaoqinSJJson.DataBean data = kaoqinSJJson.getData();
            if (data != null) {

                // The sign-in categories: normal, late and missing.
                List<KaoqinSJJson.DataBean.SignInNormalBean> signInNormal = data.getSignInNormal();
                List<KaoqinSJJson.DataBean.SignInLaterBean> signInLater = data.getSignInLater();
                List<KaoqinSJJson.DataBean.SignInNoBean> signInNo = data.getSignInNo();

                // Each category follows the same rule below: a null or empty list is reported as
                // 0, otherwise as its size.
                if (signInNormal != null && signInNormal.size() > 0) {
                    mView.setSignNormalData(signInNormal.size());
                } else {
                    mView.setSignNormalData(0);
                }

                if (signInLater != null && signInLater.size() > 0) {
                    mView.setSignInLaterData(signInLater.size());
                } else {
                    mView.setSignInLaterData(0);
                }

                if (signInNo != null && signInNo.size() > 0) {
                    mView.setSignInNoData(signInNo.size());
                } else {
                    mView.setSignInNoData(0);
                }


                //下班打卡
                List<KaoqinSJJson.DataBean.SignOutNormalBean> signOutNormal = data.getSignOutNormal();
                // Sign-out categories: signed out normally, missing a sign-out, and left early.
                List<KaoqinSJJson.DataBean.SignOutNoBean> signOutNo = data.getSignOutNo();
                List<KaoqinSJJson.DataBean.SignOutEarlyBean> signOutEarly = data.getSignOutEarly();

                if (signOutNormal != null && signOutNormal.size() > 0) {
                    mView.setSignOutNormal(signOutNormal.size());
                } else {
                    mView.setSignOutNormal(0);
                }

                if (signOutNo != null && signOutNo.size() > 0) {
                    mView.setSignOutNo(signOutNo.size());
                } else {
                    mView.setSignOutNo(0);
                }

                if (signOutEarly != null && signOutEarly.size() > 0) {
                    mView.setSignOutEarly(signOutEarly.size());
                } else {
                    mView.setSignOutEarly(0);
                }

                //外勤打卡
                List<KaoqinSJJson.DataBean.WorkOutsideBean> workOutside = data.getWorkOutside();
                if (workOutside != null && workOutside.size() > 0) {
                    mView.setWorkOutSide(workOutside.size());
                } else {
                    mView.setWorkOutSide(0);
                }

                //请假
                List<KaoqinSJJson.DataBean.leaveVacationBean> leaveVacation = data.getLeaveVacation();
                List<KaoqinSJJson.DataBean.leaveLeaBean> leaveLea = data.getLeaveLea();
                List<KaoqinSJJson.DataBean.leaveEveBean> leaveEve = data.getLeaveEve();

                // Sums the three leave categories for setOutSize. For example, 2 vacation entries,
                // 1 lea entry and a null eve list give outSize = 2 + 1 + 0 = 3.
                int outSize = 0;
                if (leaveVacation != null && leaveVacation.size() > 0) {
                    mView.setLeaveVacation(leaveVacation.size());
                    outSize = outSize + leaveVacation.size();

                } else {
                    mView.setLeaveVacation(0);
                }

                if (leaveLea != null && leaveLea.size() > 0) {
                    mView.setLeaveLea(leaveLea.size());
                    outSize = outSize + leaveLea.size();
                } else {
                    mView.setLeaveLea(0);
                }

                if (leaveEve != null && leaveEve.size() > 0) {
                    mView.setLeaveEve(leaveEve.size());
                    outSize = outSize + leaveEve.size();
                } else {
                    mView.setLeaveEve(0);
                }
                // setOutSize is reached only through this branch. When kaoqinSJJson is set but has
                // no data object, no setter in this method runs at all.
                mView.setOutSize(outSize);
            }
        } else {
            // No result was stored (the fetch failed or could not be parsed), so the ten category
            // counts are zeroed; setOutSize is not called here.
            mView.setSignNormalData(0);
            mView.setSignInLaterData(0);
            mView.setSignInNoData(0);
            mView.setSignOutNormal(0);
            mView.setSignOutNo(0);
            mView.setSignOutEarly(0);
            mView.setWorkOutSide(0);
            mView.setLeaveVacation(0);
            mView.setLeaveLea(0);
            mView.setLeaveEve(0);
        }
    }

    /**
     * 跳转地图
     */
    public void skipLocationActivity() {
        // Opens the map screen with the day's normal sign-ins, late sign-ins and field work, or
        // shows the "无人签到" alert when there is nothing to show.
        if (kaoqinSJJson != null && kaoqinSJJson.getData() != null) {
            List<KaoqinSJJson.DataBean.SignInNormalBean> signInNormal = kaoqinSJJson.getData().getSignInNormal();
            List<KaoqinSJJson.DataBean.SignInLaterBean> signInLater = kaoqinSJJson.getData().getSignInLater();
            List<KaoqinSJJson.DataBean.WorkOutsideBean> workOutside = kaoqinSJJson.getData().getWorkOutside();
            // The alert needs both sign-in lists to be present and empty. If either list is null,
            // the check fails and the map screen opens with a null extra.
            if (signInNormal != null && signInNormal.size() == 0 && signInLater != null && signInLater.size() == 0 ) {
                DialogUtils.showSweetAlert(activity, SweetAlertDialog.ERROR_TYPE, "无人签到");
            }else{
                Intent intent = new Intent(activity, KaoqinLocationActivity.class);
                // The lists travel as Serializable extras under the keys "listobj", "sign_time"
                // and "sign_range". The casts throw ClassCastException if a list's runtime class
                // does not implement Serializable.
                intent.putExtra("listobj", (Serializable) signInNormal);
                intent.putExtra("sign_time", (Serializable) signInLater);
                intent.putExtra("sign_range", (Serializable) workOutside);
                // The date is read back from the view, not from the day passed to initData.
                intent.putExtra("date", mView.getDate());
                activity.startActivity(intent);
            }
        } else {
            DialogUtils.showSweetAlert(activity, SweetAlertDialog.ERROR_TYPE, "无人签到");
        }

    }

    /**
     * Category codes that callers pass to showDialog. Each code selects one of the category lists
     * in the stored response.
     */
    private final int SIGN_NORMAl = 1;
    private final int SIGN_INLATE = 2;
    private final int SIGN_NO = 3;
    private final int SIGN_OUT_NORMAL = 4;
    private final int SIGN_OUT_INLATE = 5;
    private final int SIGN_OUT_NO = 6;
    private final int WAI_QING = 7;
    private final int QJ = 8;
    private final int CC = 9;
    private final int WC = 10;

    /**
     * Fills and shows the list dialog for one category code. It does nothing when no response is
     * stored, the data object is null, or the code matches none of the ten constants.
     */
    public void showDialog(int type) {
        // Cleared on every call, so rows from the previous category are removed before the new
        // stream adds its rows to the same list the adapter holds.
        dialogSJBeanList.clear();
        // The layout is inflated only on the first call. view and recyclerView are then reused, so
        // the CustomDialog built around them stays valid.
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.kaoqin_sj_dialog, null, false);
            recyclerView = view.findViewById(R.id.kaoqin_sj_recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        }
        if (kaoqinSJJson != null) {
            KaoqinSJJson.DataBean data = kaoqinSJJson.getData();
            if (data != null) {
                // When the chosen list is null or empty, no stream runs and setDialogAdapter is
                // never called, so no dialog appears.
                if (type == SIGN_NORMAl) {
                    setNormal(view, recyclerView, data);
                } else if (type == this.SIGN_NO) {
                    List<KaoqinSJJson.DataBean.SignInNoBean> signInNo = data.getSignInNo();
                    // This category is checked for emptiness here because setSignNo itself does
                    // not check.
                    if (signInNo != null && signInNo.size() > 0) {
                        setSignNo(view, recyclerView, signInNo);
                    }
                } else if (type == this.SIGN_INLATE) {
                    setInLater(view, recyclerView, data);
                } else if (type == this.SIGN_OUT_NORMAL) {
                    setSignOutNormal(view, recyclerView, data);

                } else if (type == this.SIGN_OUT_INLATE) {
                    // The SIGN_OUT_INLATE code reads the signOutEarly list through
                    // setSignOutInlate.
                    setSignOutInlate(view, recyclerView, data);

                } else if (type == this.SIGN_OUT_NO) {
                    setSignOutNo(view, recyclerView, data);
                } else if (type == this.WAI_QING) {
                    setWaiQin(view, recyclerView, data);
                } else if (type == this.QJ) {
                    // QJ reads leaveVacation, CC reads leaveEve and WC reads leaveLea.
                    List<KaoqinSJJson.DataBean.leaveVacationBean> leaveVacation = data.getLeaveVacation();
                    setQJ(view, recyclerView, leaveVacation);
                } else if (type == this.CC) {
                    List<KaoqinSJJson.DataBean.leaveEveBean> leaveEve = data.getLeaveEve();
                    setCC(view, recyclerView, leaveEve);
                } else if (type == this.WC) {
                    List<KaoqinSJJson.DataBean.leaveLeaBean> leaveLea = data.getLeaveLea();
                    setWC(view, recyclerView, leaveLea);
                }
            }
        }
    }

    /**
     * Turns each leaveLea entry into one dialog row, and then shows the dialog once the whole list
     * has been processed.
     */
    private void setWC(final View view, final RecyclerView recyclerView, List<KaoqinSJJson.DataBean.leaveLeaBean> leaveLea) {
        if (leaveLea != null && leaveLea.size() > 0) {
            // Items are emitted on the computation scheduler but delivered on the main thread, so
            // dialogSJBeanList and the adapter are only touched on the UI thread.
            Observable.from(leaveLea).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<KaoqinSJJson.DataBean.leaveLeaBean>() {


                        @Override
                        public void onCompleted() {
                            // Runs after the last item, so the adapter is created or notified only
                            // once, with the complete list.
                            setDialogAdapter(recyclerView, view);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On an error the stack trace is printed and onCompleted is not
                            // called, so no dialog is shown.
                            e.printStackTrace();
                        }

                        @Override
                        public void onNext(KaoqinSJJson.DataBean.leaveLeaBean leaveLeaBean) {
                            // Only the first record of each entry is used. Entries with null or
                            // empty recordInfos add no row, so 3 entries, one of them empty, give
                            // 2 rows.
                            if (leaveLeaBean != null && leaveLeaBean.getRecordInfos() != null && leaveLeaBean.getRecordInfos().size() > 0) {
                                KaoqinSJJson.DataBean.leaveLeaBean.RecordInfosBean recordInfosBean = leaveLeaBean.getRecordInfos().get(0);
                                DialogSJBean dialogSJBean = new DialogSJBean();
                                dialogSJBean.setUserName(recordInfosBean.getUserName());
                                dialogSJBean.setTime(recordInfosBean.getSignTime());
                                dialogSJBean.setPhotoUrl(recordInfosBean.getUserPhoto());
                                dialogSJBean.setAddress(recordInfosBean.getSignAddress());
                                dialogSJBeanList.add(dialogSJBean);
                            }
                        }
                    });
        }
    }

    /**
     * Same shape as setWC, but for the leaveEve list: one row per entry from its first record,
     * then the dialog is shown on completion.
     */
    private void setCC(final View view, final RecyclerView recyclerView, List<KaoqinSJJson.DataBean.leaveEveBean> leaveEve) {
        if (leaveEve != null && leaveEve.size() > 0) {
            Observable.from(leaveEve).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<KaoqinSJJson.DataBean.leaveEveBean>() {

                        @Override
                        public void onCompleted() {
                            setDialogAdapter(recyclerView, view);
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onNext(KaoqinSJJson.DataBean.leaveEveBean leaveEveBean) {
                            if (leaveEveBean != null && leaveEveBean.getRecordInfos() != null && leaveEveBean.getRecordInfos().size() > 0) {
                                KaoqinSJJson.DataBean.leaveEveBean.RecordInfosBean recordInfosBean = leaveEveBean.getRecordInfos().get(0);
                                DialogSJBean dialogSJBean = new DialogSJBean();
                                dialogSJBean.setUserName(recordInfosBean.getUserName());
                                dialogSJBean.setTime(recordInfosBean.getSignTime());
                                dialogSJBean.setPhotoUrl(recordInfosBean.getUserPhoto());
                                dialogSJBean.setAddress(recordInfosBean.getSignAddress());
                                dialogSJBeanList.add(dialogSJBean);
                            }
                        }
                    });
        }
    }

    /**
     * Same shape as setWC, but for the leaveVacation list that the QJ code selects.
     */
    private void setQJ(final View view, final RecyclerView recyclerView, List<KaoqinSJJson.DataBean.leaveVacationBean> leaveVacation) {
        if (leaveVacation != null && leaveVacation.size() > 0) {
            Observable.from(leaveVacation).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<KaoqinSJJson.DataBean.leaveVacationBean>() {

                        @Override
                        public void onCompleted() {
                            setDialogAdapter(recyclerView, view);
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onNext(KaoqinSJJson.DataBean.leaveVacationBean leaveVacationBean) {
                            if (leaveVacationBean != null && leaveVacationBean.getRecordInfos() != null && leaveVacationBean.getRecordInfos().size() > 0) {
                                KaoqinSJJson.DataBean.leaveVacationBean.RecordInfosBean recordInfosBean = leaveVacationBean.getRecordInfos().get(0);
                                DialogSJBean dialogSJBean = new DialogSJBean();
                                dialogSJBean.setUserName(recordInfosBean.getUserName());
                                dialogSJBean.setTime(recordInfosBean.getSignTime());
                                dialogSJBean.setPhotoUrl(recordInfosBean.getUserPhoto());
                                dialogSJBean.setAddress(recordInfosBean.getSignAddress());
                                dialogSJBeanList.add(dialogSJBean);
                            }
                        }
                    });
        }
    }

    /**
     * 外勤
     *
     * @param view
     * @param recyclerView
     * @param data
     */
    private void setWaiQin(final View view, final RecyclerView recyclerView, KaoqinSJJson.DataBean data) {
        // Like the leave streams, this builds rows from each entry's first record; an empty or
        // null list skips both the stream and the dialog.
        List<KaoqinSJJson.DataBean.WorkOutsideBean> workOutside = data.getWorkOutside();
        if (workOutside != null && workOutside.size() > 0) {
            Observable.from(workOutside).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<KaoqinSJJson.DataBean.WorkOutsideBean>() {

                        @Override
                        public void onCompleted() {
                            setDialogAdapter(recyclerView, view);
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onNext(KaoqinSJJson.DataBean.WorkOutsideBean workOutsideBean) {
                            if (workOutsideBean != null && workOutsideBean.getRecordInfos() != null && workOutsideBean.getRecordInfos().size() > 0) {
                                KaoqinSJJson.DataBean.WorkOutsideBean.RecordInfosBean recordInfosBean = workOutsideBean.getRecordInfos().get(0);
                                DialogSJBean dialogSJBean = new DialogSJBean();
                                dialogSJBean.setUserName(recordInfosBean.getUserName());
                                dialogSJBean.setTime(recordInfosBean.getSignTime());
                                dialogSJBean.setPhotoUrl(recordInfosBean.getUserPhoto());
                                dialogSJBean.setAddress(recordInfosBean.getSignAddress());
                                dialogSJBeanList.add(dialogSJBean);
                            }
                        }
                    });
        }
    }


    /**
     * 下班未打卡
     *
     * @param view
     * @param recyclerView
     * @param data
     */
    private void setSignOutNo(final View view, final RecyclerView recyclerView, KaoqinSJJson.DataBean data) {
        // The stream starts only for a non-empty list, and the dialog then appears even if none of
        // the entries yields a row.
        List<KaoqinSJJson.DataBean.SignOutNoBean> signOutNo = data.getSignOutNo();
        if (signOutNo != null && signOutNo.size() > 0) {
            Observable.from(signOutNo).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<KaoqinSJJson.DataBean.SignOutNoBean>() {

                        @Override
                        public void onCompleted() {
                            setDialogAdapter(recyclerView, view);
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onNext(KaoqinSJJson.DataBean.SignOutNoBean signOutNoBean) {
                            // Unlike the other categories, every record of an entry becomes a row,
                            // not just the first. An empty recordInfos list adds nothing, and 2
                            // entries with 2 and 3 records give 5 rows.
                            if (signOutNoBean != null && signOutNoBean.getRecordInfos() != null) {
                                List<KaoqinSJJson.DataBean.SignOutNoBean.RecordInfosBean> recordInfos = signOutNoBean.getRecordInfos();

                                for (KaoqinSJJson.DataBean.SignOutNoBean.RecordInfosBean rb : recordInfos) {
                                    DialogSJBean dialogSJBean = new DialogSJBean();
                                    dialogSJBean.setUserName(rb.getUserName());
                                    dialogSJBean.setTime(rb.getSignTime());
                                    dialogSJBean.setPhotoUrl(rb.getUserPhoto());
                                    dialogSJBean.setAddress(rb.getSignAddress());
                                    dialogSJBeanList.add(dialogSJBean);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 提前打卡
     *
     * @param view
     * @param recyclerView
     * @param data
     */
    private void setSignOutInlate(final View view, final RecyclerView recyclerView, KaoqinSJJson.DataBean data) {
        // Rows come from the signOutEarly list: one row per entry, taken from its first record.
        List<KaoqinSJJson.DataBean.SignOutEarlyBean> signOutEarly = data.getSignOutEarly();
        if (signOutEarly != null && signOutEarly.size() > 0) {
            Observable.from(signOutEarly).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<KaoqinSJJson.DataBean.SignOutEarlyBean>() {
                        @Override
                        public void onCompleted() {
                            setDialogAdapter(recyclerView, view);
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onNext(KaoqinSJJson.DataBean.SignOutEarlyBean signOutNormalBean) {
                            // The parameter is a SignOutEarlyBean despite its name; entries
                            // without records are skipped.
                            if (signOutNormalBean != null && signOutNormalBean.getRecordInfos() != null && signOutNormalBean.getRecordInfos().size() > 0) {
                                KaoqinSJJson.DataBean.SignOutEarlyBean.RecordInfosBean recordInfosBean = signOutNormalBean.getRecordInfos().get(0);
                                DialogSJBean dialogSJBean = new DialogSJBean();
                                dialogSJBean.setUserName(recordInfosBean.getUserName());
                                dialogSJBean.setTime(recordInfosBean.getSignTime());
                                dialogSJBean.setPhotoUrl(recordInfosBean.getUserPhoto());
                                dialogSJBean.setAddress(recordInfosBean.getSignAddress());
                                dialogSJBeanList.add(dialogSJBean);
                            }
                        }
                    });
        }
    }

    /**
     * 下班打卡
     *
     * @param view
     * @param recyclerView
     * @param data
     */
    private void setSignOutNormal(final View view, final RecyclerView recyclerView, KaoqinSJJson.DataBean data) {

        // Rows for normal sign-outs, built from each entry's first record; these rows leave the
        // type unset, as the sign-out and leave rows do.
        List<KaoqinSJJson.DataBean.SignOutNormalBean> signOutNormal = data.getSignOutNormal();
        if (signOutNormal != null && signOutNormal.size() > 0) {
            Observable.from(signOutNormal).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<KaoqinSJJson.DataBean.SignOutNormalBean>() {

                        @Override
                        public void onCompleted() {
                            setDialogAdapter(recyclerView, view);
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onNext(KaoqinSJJson.DataBean.SignOutNormalBean signOutNormalBean) {
                            if (signOutNormalBean != null && signOutNormalBean.getRecordInfos() != null && signOutNormalBean.getRecordInfos().size() > 0) {
                                KaoqinSJJson.DataBean.SignOutNormalBean.RecordInfosBean recordInfosBean = signOutNormalBean.getRecordInfos().get(0);
                                DialogSJBean dialogSJBean = new DialogSJBean();
                                dialogSJBean.setUserName(recordInfosBean.getUserName());
                                dialogSJBean.setTime(recordInfosBean.getSignTime());
                                dialogSJBean.setPhotoUrl(recordInfosBean.getUserPhoto());
                                dialogSJBean.setAddress(recordInfosBean.getSignAddress());
                                dialogSJBeanList.add(dialogSJBean);
                            }
                        }
                    });
        }
    }

    /**
     * 迟到数
     *
     * @param view
     * @param recyclerView
     * @param data
     */
    private void setInLater(final View view, final RecyclerView recyclerView, KaoqinSJJson.DataBean data) {
        List<KaoqinSJJson.DataBean.SignInLaterBean> signInLater = data.getSignInLater();
        if (signInLater != null && signInLater.size() > 0) {
            // Streams the same list that signInLater already holds, read again from data.
            Observable.from(data.getSignInLater()).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<KaoqinSJJson.DataBean.SignInLaterBean>() {
                        @Override
                        public void onCompleted() {
                            setDialogAdapter(recyclerView, view);
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onNext(KaoqinSJJson.DataBean.SignInLaterBean signInLaterBean) {
                            if (signInLaterBean != null && signInLaterBean.getRecordInfos() != null && signInLaterBean.getRecordInfos().size() > 0) {
                                KaoqinSJJson.DataBean.SignInLaterBean.RecordInfosBean recordInfosBean = signInLaterBean.getRecordInfos().get(0);
                                DialogSJBean dialogSJBean = new DialogSJBean();
                                dialogSJBean.setUserName(recordInfosBean.getUserName());
                                dialogSJBean.setTime(recordInfosBean.getSignTime());
                                dialogSJBean.setPhotoUrl(recordInfosBean.getUserPhoto());
                                dialogSJBean.setAddress(recordInfosBean.getSignAddress());
                                // Late sign-in rows get type 1, as normal sign-in and missing
                                // sign-in rows do.
                                dialogSJBean.setType(1);
                                dialogSJBeanList.add(dialogSJBean);
                            }
                        }
                    });
        }
    }

    /**
     * 未打卡人数
     */
    private void setSignNo(final View view, final RecyclerView recyclerView, List<KaoqinSJJson.DataBean.SignInNoBean> signInNo) {
        // There is no emptiness check here; showDialog only calls this method with a non-null,
        // non-empty list.
        Observable.from(signInNo).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<KaoqinSJJson.DataBean.SignInNoBean>() {
                    @Override
                    public void onCompleted() {
                        setDialogAdapter(recyclerView, view);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(KaoqinSJJson.DataBean.SignInNoBean signInNoBean) {
                        // Only an entry's first record becomes a row, and entries without records
                        // are skipped.
                        if (signInNoBean != null && signInNoBean.getRecordInfos() != null && signInNoBean.getRecordInfos().size() > 0) {
                            KaoqinSJJson.DataBean.SignInNoBean.RecordInfosBean recordInfosBean = signInNoBean.getRecordInfos().get(0);
                            DialogSJBean dialogSJBean = new DialogSJBean();
                            dialogSJBean.setUserName(recordInfosBean.getUserName());
                            dialogSJBean.setTime(recordInfosBean.getSignTime());
                            dialogSJBean.setPhotoUrl(recordInfosBean.getUserPhoto());
                            dialogSJBean.setAddress(recordInfosBean.getSignAddress());
                            dialogSJBean.setType(1);
                            dialogSJBeanList.add(dialogSJBean);
                        }
                    }
                });
    }

    /**
     * 正常打卡
     *
     * @param view         view
     * @param recyclerView recyclerView
     * @param data         数据
     */
    private void setNormal(final View view, final RecyclerView recyclerView, KaoqinSJJson.DataBean data) {

        // A null or empty list skips the stream, so the dialog is not shown for this category.
        if (data.getSignInNormal() != null && data.getSignInNormal().size() != 0) {
            Observable.from(data.getSignInNormal()).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<KaoqinSJJson.DataBean.SignInNormalBean>() {
                        @Override
                        public void onCompleted() {
                            setDialogAdapter(recyclerView, view);
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onNext(KaoqinSJJson.DataBean.SignInNormalBean signInNormalBean) {
                            // The bean is created before the record check and is simply dropped
                            // when the entry has no records.
                            DialogSJBean bean = new DialogSJBean();
                            List<KaoqinSJJson.DataBean.SignInNormalBean.RecordInfosBean> recordInfos = signInNormalBean.getRecordInfos();
                            if (recordInfos != null && recordInfos.size() > 0) {
                                KaoqinSJJson.DataBean.SignInNormalBean.RecordInfosBean recordInfosBean = recordInfos.get(0);
                                bean.setAddress(recordInfosBean.getSignAddress());
                                bean.setPhotoUrl(recordInfosBean.getUserPhoto());
                                bean.setTime(recordInfosBean.getSignTime());
                                bean.setUserName(recordInfosBean.getUserName());
                                bean.setType(1);
                                dialogSJBeanList.add(bean);
                            }
                        }
                    });
        }
    }

    /**
     * Final step of every category stream: it builds the dialog and adapter on first use,
     * refreshes the adapter afterwards, and shows the dialog.
     */
    private void setDialogAdapter(RecyclerView recyclerView, View view) {
        if (myDialog == null) {
            // The dialog wraps the view passed in, which is always the one view inflated once in
            // showDialog.
            myDialog = new CustomDialog(activity, view, R.style.dialog);
        }
        if (adapter == null) {
            // The adapter receives dialogSJBeanList itself, so later clear() and add calls on that
            // list change what it displays.
            adapter = new KaoqinSJDialogAdapter(activity, dialogSJBeanList);
            recyclerView.setAdapter(adapter);
        } else {
            // The list was cleared and refilled in place, so notifying the existing adapter is
            // enough to show the new rows.
            adapter.notifyDataSetChanged();
        }
        // Shown after the adapter is updated, so the dialog opens with the new category's rows.
        myDialog.show();
    }
}
