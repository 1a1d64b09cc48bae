/*
 * Backs the screen where the user picks the places for an attendance rule. Location fixes and
 * nearby POI searches become map updates on the view, project points come from the server, and the
 * chosen places are kept in selectDatas. Project points sit in bssProjetInfoOutList with a select
 * flag. A dialog lets the user tick them, and confirming rebuilds selectDatas from those flags
 * before the chosen list and a range dialog are shown. Places can also come from an address picker
 * result (setSelectAddress) or from an existing rule (setFromAdapterData). The places and the sign
 * range then go to the member screen (setMember) or into an edited rule (upGuizeBean).
 */
package com.jalnovia.banbanapp.mvp.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.kaoqin.AddressActivity;
import com.jalnovia.banbanapp.activity.organization.AddMemberActivity;
import com.jalnovia.banbanapp.adapter.kaoqin.KaoqinProjectAdapter;
import com.jalnovia.banbanapp.adapter.kaoqin.KaoqinSelectAdapter;
import com.dalvevex.app.common.bean.CommonParams;
import com.dalvevex.app.common.bean.PublicBean;
import com.jalnovia.banbanapp.bean.kaoqin.GuizeListJson;
import com.jalnovia.banbanapp.bean.kaoqin.GuizeTime;
import com.jalnovia.banbanapp.bean.kaoqin.KaoqinProject;
import com.jalnovia.banbanapp.bean.kaoqin.NewGuizeBean;
import com.dalvevex.app.common.widget.dialog.CustomDialog;
import com.jalnovia.banbanapp.mvp.view.KaoqinAddressView;
import com.jalnovia.banbanapp.store.SharedManager;
import com.jalnovia.banbanapp.tools.DialogUtils;
import com.jalnovia.banbanapp.tools.GsonUtils;
import com.jalnovia.banbanapp.tools.HttpUtils;
import com.jalnovia.banbanapp.tools.LogUtil;
import com.jalnovia.banbanapp.tools.NetCallBack;
import com.baidu.location.BDLocation;
import com.baidu.location.Poi;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Tied to one Activity: dialogs, toasts, intents and the keyboard service all use mContext, and
 * results reach the screen through mView, which addachView sets.
 */
public class KaoqinAddressPresenter extends BasePresenter<KaoqinAddressView> {


    /**
     * List inside the project dialog; it is found once, when that dialog is first built.
     */
    private RecyclerView locationRv;
    /**
     * Inflated project dialog layout; while it and projectDialog are both null, the next
     * showDialog call builds the dialog.
     */
    private View view;
    private final Activity mContext;
    private CustomDialog projectDialog;
    /**
     * Latest Rx subscription, from either the confirm scan or setFromAdapterData; each new one
     * replaces the reference, so onDestroy can only end the latest.
     */
    private Subscription subscribe;
    private KaoqinProjectAdapter adapter;
    /**
     * Last accepted fix, set by handLocation and used as the search centre and the start point for
     * AddressActivity; it stays null until a fix with POIs arrives.
     */
    private LatLng latLng;
    /**
     * 是否成功定位
     */
    private boolean isSuccess;
    /**
     * Radius passed to every nearby search; nothing here changes it, and it is separate from the
     * sign range.
     */
    private int radius = 500;
    /**
     * Page number for nearby search, reset to 0 on a new keyword and raised by one after each
     * search.
     */
    private int index;
    /**
     * Keyword of the previous search; it starts null, so the first search always resets the page
     * to 0.
     */
    private String lastKeyword;
    private KaoqinSelectAdapter selectAdapter;
    private CustomDialog rangeDialog;
    private ImageView imageView1;
    private ImageView imageView2;
    private ImageView imageView3;
    /**
     * Project points from the server with their select flags; the dialog adapter holds this same
     * list, so it is cleared and refilled in place.
     */
    private List<KaoqinProject.DataBean.BssProjetInfoOutListBean> bssProjetInfoOutList = new ArrayList<>();
    /**
     * Chosen places, shared by reference with KaoqinSelectAdapter and sent on by setMember and
     * upGuizeBean.
     */
    private List<KaoqinProject.DataBean.BssProjetInfoOutListBean> selectDatas = new ArrayList<>();
    /**
     * Sign range: 500, 400 or 200 from the range dialog, or the value loaded from an existing
     * rule.
     */
    private int range = 500;
    /**
     * Current state of the select-all toggle in the project dialog; each tap flips it.
     */
    private boolean allSelect = false;


    public KaoqinAddressPresenter(Activity context, KaoqinAddressView mvpView) {
        mContext = context;
        // Attaching here sets mView before any location, search or network callback can use it.
        addachView(mvpView);
    }

    /**
     * 给mIsSUcess赋值处理
     * @param success
     */
    public void setValue(boolean success){
        // Setting false lets the next accepted fix move the map and show the info window again.
        isSuccess = success;
    }

    /**
     * 定位成功的处理
     * @param location
     */
    public void handLocation(BDLocation location) {
        // On no fix or a server error, location stops with the current isSuccess, so the view can
        // tell whether an earlier fix succeeded.
        if (location == null || location.getLocType() == BDLocation.TypeServerError){
            mView.stopLocation(isSuccess);
            LogUtil.yu("结果为空");
            return;
        }
        // A fix without POIs is dropped whole; latLng is not updated either.
        if (location.getPoiList() == null || location.getPoiList().isEmpty()) {
            return;
        }
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(location.getRadius())
                // 此处设置开发者获取到的方向信息，顺时针0-360
                .direction(100).latitude(location.getLatitude())
                .longitude(location.getLongitude()).build();
        // latLng follows every accepted fix, even after the first success, so later searches use
        // the newest position.
        latLng = new LatLng(location.getLatitude(), location.getLongitude());
        String locationStr = location.getAddrStr(); // 详细地址
        String city = location.getCity(); //城市
        // Only the first accepted fix while isSuccess is false moves the map; later fixes just
        // refresh latLng.
        if (!isSuccess) {
            isSuccess = true;
            if (location.getPoiList() != null && location.getPoiList().size() > 0) {
                List<Poi> poiList = location.getPoiList();
                // The nearest POI's name fills the search field; the size check always holds here
                // after the earlier return.
                mView.setSearchData(poiList.get(0).getName());
            }
            // 设置地图中心点以及缩放级别
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(latLng, 18);
            TextView textView = new TextView(mContext);
            textView.setPadding(0, 0, 0, 16);
            textView.setGravity(Gravity.CENTER);
            textView.setText(location.getAddrStr());
            textView.setBackgroundResource(R.drawable.qipao);
            // The bubble shows the full address string, placed at latLng with a y offset of -30.
            InfoWindow infoWindow = new InfoWindow(textView, latLng, -30);
            mView.upAnimateMapStatus(locData,mapStatusUpdate,infoWindow,latLng,city);
            // Called with isSuccess now true, after the map update has been handed to the view.
            mView.stopLocation(isSuccess);
        }
    }
    /**
     * 搜索结果的处理
     * @param result
     * @param baiduMap
     */
    public void handResult(PoiResult result, BaiduMap baiduMap) {
        //获取POI检索结果
        if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            // A null result or RESULT_NOT_FOUND only shows a toast; the map and list are left as
            // they were.
            Toast.makeText(mContext, "未找到结果", Toast.LENGTH_LONG)
                    .show();
            return;
        }
        List<PoiInfo> allPoi = result.getAllPoi();
        // Logs each POI before the error code is checked.
        for (PoiInfo poiInfo : allPoi) {
            LogUtil.yu(poiInfo.address+"==="+poiInfo.name+"=="+poiInfo.city);
        }
        // On success the view gets the POI list, and a marker and circle are drawn at latLng, the
        // centre the search used.
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            List<PoiInfo> infos = result.getAllPoi();
            ((KaoqinAddressView)mView).getSearchResult(infos);
            //显示周边500米范围
            showNearbyArea(latLng, 500,baiduMap);
        } else if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
                // 当输入关键字在本市没有找到，但在其他城市找到时，返回包含该关键字信息的城市列表
                String strInfo = "在";
                // Builds the suggestion text city by city; for suggested cities X and Y it becomes
                // "在X,Y,找到结果", with a comma after the last city too. Error codes other than these
                // three do nothing.
                for (CityInfo cityInfo : result.getSuggestCityList()) {
                    strInfo += cityInfo.city;
                    strInfo += ",";
                }
                strInfo += "找到结果";
                Toast.makeText(mContext, strInfo, Toast.LENGTH_LONG)
                        .show();
        }
    }
    /**
     * 展示周边
     * @param ll
     * @param radius
     * @param baiduMap
     */
    public void showNearbyArea(LatLng ll, int radius,BaiduMap baiduMap) {
        // Each call adds one marker and one circle; nothing in this method removes earlier
        // overlays.
        BitmapDescriptor centerBitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.dingdian);

        //构建MarkerOption，用于在地图上添加Marker
        MarkerOptions ooMarker = new MarkerOptions().position(ll).icon(
                centerBitmap);

        //在地图上添加Marker，并显示
        baiduMap.addOverlay(ooMarker);

        // The radius parameter shadows the field; handResult passes 500 here, and the map SDK
        // reads the circle radius in metres.
        OverlayOptions ooCircle = new CircleOptions().fillColor(0xCCCCCC00)
                .center(ll).stroke(new Stroke(5, 0xFFFF00FF))
                .radius(radius);
        baiduMap.addOverlay(ooCircle);
    }
    /**
     * 根据关键字搜索
     * */
    public boolean search(AutoCompleteTextView address_et_input,PoiSearch poiSearch) {

        // Hides the soft keyboard from whatever view has focus before the search starts.
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mContext.getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);

        PoiNearbySearchOption pn = new PoiNearbySearchOption();
        String keyword = address_et_input.getText().toString();
        // Paging works like this: search "A" gets page 0, "A" again gets page 1, then "B" goes
        // back to page 0.
        if (!keyword.equals(lastKeyword)) {
            lastKeyword = keyword;
            index = 0;
        }

        // Searches near latLng within radius, sorted from near to far; results arrive in the
        // PoiSearch listener, which is set up outside this class.
        pn.keyword(address_et_input
                .getText().toString()).sortType(PoiSortType.distance_from_near_to_far)
                .location(latLng).radius(radius).pageNum(index);
        poiSearch.searchNearby(pn);
        index++;
        // Returns true on every call.
        return true;
    }

    /**
     * 选择班班点
     */
    public void selectDalvevex(RecyclerView recyclerView) {
        // Builds or reuses the project dialog and shows it.
        showDialog(recyclerView);
    }

    private void showDialog(RecyclerView recyclerView_select) {
        // Only the first call builds the dialog and its listeners. Later calls reuse them, so the
        // OK button keeps updating the RecyclerView passed the first time.
        if (view == null && projectDialog == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.dialog_kongjian_layout, null, false);
            final TextView tv_all_select = view.findViewById(R.id.tv_all_select);
            final ImageView iv_all_select = view.findViewById(R.id.iv_all_select);
            locationRv = view.findViewById(R.id.kongjian_recycler_view);
            // The toggle shows the current allSelect state when the dialog is built.
            if (allSelect) {
                tv_all_select.setTextColor(Color.parseColor("#2369cc"));
                iv_all_select.setImageResource(R.drawable.duihao);
            } else {
                tv_all_select.setTextColor(Color.parseColor("#999999"));
                iv_all_select.setImageResource(R.drawable.duihao_weixuanze);
            }
            view.findViewById(R.id.all_select).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sets every project's flag to the opposite of allSelect, then flips
                    // allSelect. With allSelect false, a tap ticks all projects, turns the label
                    // blue and sets allSelect to true.
                    for (KaoqinProject.DataBean.BssProjetInfoOutListBean bean : bssProjetInfoOutList) {
                        if (allSelect) {
                            bean.setSelect(false);
                        } else {
                            bean.setSelect(true);
                        }
                    }
                    if (allSelect) {
                        tv_all_select.setTextColor(Color.parseColor("#999999"));
                        iv_all_select.setImageResource(R.drawable.duihao_weixuanze);
                    } else {
                        tv_all_select.setTextColor(Color.parseColor("#2369cc"));
                        iv_all_select.setImageResource(R.drawable.duihao);
                    }
                    allSelect = !allSelect;
                    // adapter exists by now, because selectLocation below runs before the dialog
                    // can be shown.
                    adapter.notifyDataSetChanged();
                }
            });
            locationRv.setLayoutManager(new LinearLayoutManager(mContext));
            // Creates the project adapter over bssProjetInfoOutList on this first build.
            selectLocation(locationRv);
            TextView tv_ok = view.findViewById(R.id.kongjian_tv_ok);
            projectDialog = new CustomDialog(mContext, view, R.style.dialog);
            tv_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirming takes the project points of selectDatas again from the isSelect
                    // flags in bssProjetInfoOutList; places added by setSelectAddress or loaded by
                    // setFromAdapterData that are no project point stay. The scan runs on a
                    // computation thread, but onNext runs on the main thread, so selectDatas is
                    // only changed on the main thread.
                    projectDialog.dismiss();
                    for (KaoqinProject.DataBean.BssProjetInfoOutListBean bss : bssProjetInfoOutList) {
                        // Walks backwards so removing an entry does not skip the next one.
                        // Matching by address detail also drops a picked or loaded place whose
                        // address equals a project's address; the scan below adds it back only if
                        // that project is ticked.
                        for (int i = selectDatas.size() - 1; i >= 0; i--) {
                            if (selectDatas.get(i) == bss || (bss.getAddressDetail() != null && bss.getAddressDetail().equals(selectDatas.get(i).getAddressDetail()))) {
                                selectDatas.remove(i);
                            }
                        }
                    }
                    // Emits each project bean in list order, then completes; an exception goes to
                    // onError, which only prints it.
                    subscribe = Observable.create(new Observable.OnSubscribe<KaoqinProject.DataBean.BssProjetInfoOutListBean>() {
                        @Override
                        public void call(Subscriber<? super KaoqinProject.DataBean.BssProjetInfoOutListBean> observer) {
                            try {
                                // Nothing is emitted once the subscriber has unsubscribed.
                                if (!observer.isUnsubscribed()) {
                                    for (int i = 0; i < bssProjetInfoOutList.size(); i++) {
                                        LogUtil.yu("当前线程" + Thread.currentThread());
                                        KaoqinProject.DataBean.BssProjetInfoOutListBean bssProjetInfoOutListBean = bssProjetInfoOutList.get(i);
                                        observer.onNext(bssProjetInfoOutListBean);
                                    }
                                    observer.onCompleted();
                                }
                            } catch (Exception e) {
                                observer.onError(e);
                            }
                        }
                    }).subscribeOn(Schedulers.computation())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<KaoqinProject.DataBean.BssProjetInfoOutListBean>() {
                                @Override
                                public void onCompleted() {
                                    LogUtil.yu("onCompleted" + "当前线程" + Thread.currentThread());
                                    // Refreshes the chosen list after every flagged bean has been
                                    // added, and opens the range dialog only when at least one
                                    // place is chosen.
                                    setAdapter(recyclerView_select);
                                    if (selectDatas.size() > 0) {
                                        showRange();
                                    }
                                    if (subscribe != null && subscribe.isUnsubscribed()) {
                                        subscribe.unsubscribe();
                                        LogUtil.yu("取消订阅");
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    e.printStackTrace();
                                }

                                @Override
                                public void onNext(KaoqinProject.DataBean.BssProjetInfoOutListBean bssProjetInfoOutListBean) {
                                    LogUtil.yu("onNext" + bssProjetInfoOutListBean.getAddressDetail());
                                    // Only ticked projects are appended, in server order, after
                                    // the places that stayed from the removal pass.
                                    if (bssProjetInfoOutListBean.isSelect()) {
                                        selectDatas.add(bssProjetInfoOutListBean);
                                    }
                                }
                            });
                }
            });
        }
        // Runs on every call; on the first one it only notifies the adapter that was just made.
        selectLocation(locationRv);
        projectDialog.show();
    }

    private void selectLocation(RecyclerView recyclerView) {
        // The RecyclerView argument is used only when the adapter is first made; later calls just
        // notify.
        if (adapter == null) {
            adapter = new KaoqinProjectAdapter(bssProjetInfoOutList);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置adpter
     * @param recyclerView_select  RecycleView
     */
    private void setAdapter(RecyclerView recyclerView_select) {
        // The chosen-places adapter is made once; later calls ignore the argument and notify,
        // because selectDatas is changed in place.
        if (selectAdapter == null) {
            selectAdapter = new KaoqinSelectAdapter(mContext, selectDatas);
            recyclerView_select.setAdapter(selectAdapter);
        } else {
            selectAdapter.notifyDataSetChanged();
        }
    }
    /**
     * 显示签到范围选择
     */
    private void showRange() {
        // Each call inflates a new dialog, and rangeDialog and the three icons then point to the
        // newest one. Closing it without a choice leaves range unchanged.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_range_layout, null, false);
        view.findViewById(R.id.dialog_range_ll1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first option sets a range of 500, marks its own icon and closes the dialog.
                range = 500;
                forAllHide(imageView1);
            }
        });
        view.findViewById(R.id.dialog_range_ll2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                range = 400;
                forAllHide(imageView2);
            }
        });
        view.findViewById(R.id.dialog_range_ll3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                range = 200;
                forAllHide(imageView3);
            }
        });
        // The icons are found before show(), so they are set before any option click calls
        // forAllHide.
        rangeDialog = new CustomDialog(mContext, view, R.style.dialog);
        imageView1 = view.findViewById(R.id.dialog_range_iv1);
        imageView2 = view.findViewById(R.id.dialog_range_iv2);
        imageView3 = view.findViewById(R.id.dialog_range_iv3);
        rangeDialog.show();
    }

    public void startActivity(String inputStr) {
        // A latitude or longitude of exactly 0 counts as no fix, like a null latLng.
        if (latLng != null && latLng.latitude!=0&&latLng.longitude!=0) {
            Intent intent = new Intent(mContext, AddressActivity.class);
            intent.putExtra("search", inputStr);
            intent.putExtra("isfrom_chuchai", true);
            intent.putExtra("wq_lat", latLng.latitude);
            intent.putExtra("wq_lon", latLng.longitude);
            // Opens the address picker with the typed text and the current position, using request
            // code 2.
            mContext.startActivityForResult(intent, 2);
        }else {
            Toast.makeText(mContext, "请先定位后再搜索", Toast.LENGTH_SHORT).show();
        }
    }

    public void initData() {
        // Asks the server for the project points; the request body sets "object" to an empty
        // string.
        doNet("secBssProjectInfoRestful/findSecBssProjectInfo",new HttpUtils.PutParmartListener() {
            @Override
            public void putObject(Map map, CommonParams commonParams) {
                map.put("object", "");
            }
        }, new NetCallBack(mView) {
            @Override
            public void onError(String message, PublicBean bean) {
                // On failure the error is only logged, and the list keeps its earlier contents.
                LogUtil.yu("项目点失败" + message);
            }

            @Override
            public void onSuccess(String output) {
                LogUtil.yu("项目点成功" + output);
                // Parsed with the shared Gson helper; bssList is taken from
                // data.bssProjetInfoOutList.
                KaoqinProject kaoqinProject = GsonUtils.getGsonHelper().fromJson(output, KaoqinProject.class);
                // Cleared and refilled in place, so the dialog adapter keeps the same list object.
                bssProjetInfoOutList.clear();
                GuizeListJson.DataBean.ResultBean resultBean = mView.getResult();
                List<KaoqinProject.DataBean.BssProjetInfoOutListBean> bssList = kaoqinProject.getData()
                        .getBssProjetInfoOutList();
                // With no rule from the view, the server list is taken as is.
                if (resultBean == null) {
                    bssProjetInfoOutList.addAll(bssList);
                } else {
                    if (resultBean.getSecOfcSignRule() != null && resultBean.getSecOfcSignRule().getAddress() != null) {
                        List<GuizeListJson.DataBean.ResultBean.SecOfcSignRuleBean.AddressBean> address = resultBean.getSecOfcSignRule()
                                .getAddress();
                        for (GuizeListJson.DataBean.ResultBean.SecOfcSignRuleBean.AddressBean addressBean : address) {
                            String signAddress = addressBean.getSignAddress();
                            for (KaoqinProject.DataBean.BssProjetInfoOutListBean bss : bssList) {
                                // A project is ticked when its addressDetail equals one of the
                                // rule's sign addresses exactly. This only sets flags; selectDatas
                                // changes only on confirm or through setFromAdapterData.
                                if (signAddress.equals(bss.getAddressDetail())) {
                                    bss.setSelect(true);
                                }
                            }
                        }

                        bssProjetInfoOutList.addAll(bssList);
                    } else {
                        bssProjetInfoOutList.addAll(bssList);
                    }
                }
            }
        });
    }

    /**
     * 去选择人员
     *
     * @param guize_name
     * @param sign_time
     * @param sign_out_time
     * @param tanxing_time
     * @param week
     */
    public void setMember(String guize_name, String sign_time, String sign_out_time, String tanxing_time, String week
            , boolean fd, ArrayList<GuizeTime> listObj) {
        // At least one place must be chosen before the member screen opens.
        if (selectDatas != null && selectDatas.size() > 0) {
            Intent intent = new Intent(mContext, AddMemberActivity.class);
            intent.putExtra("listobj", listObj);
            intent.putExtra("guize_name", guize_name);
            intent.putExtra("sign_time", sign_time);
            intent.putExtra("sign_out_time", sign_out_time);
            intent.putExtra("tanxing_time", tanxing_time);
            intent.putExtra("week", week);
            intent.putExtra("fading", fd);
            // selectDatas is an ArrayList, so the cast to Serializable holds; sign_range carries
            // the current range.
            intent.putExtra("select_address", (Serializable) selectDatas);
            intent.putExtra("kaoqin_select", true);
            intent.putExtra("sign_range", range);
            mContext.startActivity(intent);
        } else {
            Toast.makeText(mContext, "请选择考勤地点后再继续!", Toast.LENGTH_SHORT).show();
        }
    }

    public void onDestroy() {
        // Ends the latest subscription if it is still active, so a pending scan cannot call back
        // after the screen is gone.
        if (subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
    }

    private void forAllHide(ImageView imageView) {
        // Clears all three icons, marks the chosen one, then closes the range dialog.
        imageView1.setImageResource(R.drawable.weixuanz);
        imageView2.setImageResource(R.drawable.weixuanz);
        imageView3.setImageResource(R.drawable.weixuanz);
        imageView.setImageResource(R.drawable.xuanzhe);
        rangeDialog.dismiss();
    }

    public void setSelectAddress(RecyclerView kaoqin_address_recycler, Intent data) {
        // Missing coordinates come back as 0.
        double lat = data.getDoubleExtra("wq_lat", 0);
        double lon = data.getDoubleExtra("wq_lon", 0);
        String address = data.getStringExtra("address");
        // The picked place uses its address as both name and detail, is marked selected and is
        // appended without a duplicate check.
        KaoqinProject.DataBean.BssProjetInfoOutListBean bean = new KaoqinProject.DataBean.BssProjetInfoOutListBean();
        bean.setSelect(true);
        bean.setLat(lat);
        bean.setLng(lon);
        bean.setAddressDetail(address);
        bean.setProjectName(address);
        selectDatas.add(bean);
        setAdapter(kaoqin_address_recycler);
        // Every picked address opens the range dialog again.
        showRange();
    }

    public void setFromAdapterData(GuizeListJson.DataBean.ResultBean resultBean, RecyclerView kaoqin_address_recycler) {
        // A null rule does nothing.
        if (resultBean != null) {
            GuizeListJson.DataBean.ResultBean.SecOfcSignRuleBean secOfcSignRule = resultBean.getSecOfcSignRule();
            // The rule's range replaces the current one before its places are loaded.
            range = secOfcSignRule.getSignRange();
            List<GuizeListJson.DataBean.ResultBean.SecOfcSignRuleBean.AddressBean> address = secOfcSignRule.getAddress();
            // Each sign address becomes a bean in onNext, on the main thread, so selectDatas
            // changes only there; this subscription replaces subscribe.
            subscribe = Observable.from(address)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<GuizeListJson.DataBean.ResultBean.SecOfcSignRuleBean.AddressBean>() {
                @Override
                public void onCompleted() {
                    LogUtil.yu("完成了");
                    setAdapter(kaoqin_address_recycler);
                    boolean isLocation = mView.isLocation();
                    // The range dialog opens only when the view reports isLocation as false.
                    if (!isLocation) {
                        showRange();
                    }

                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }

                @Override
                public void onNext(GuizeListJson.DataBean.ResultBean.SecOfcSignRuleBean.AddressBean addressBean) {
                    // Same shape as a picked address: sign address as name and detail, coordinates
                    // from the rule, marked selected.
                    KaoqinProject.DataBean.BssProjetInfoOutListBean bean = new KaoqinProject.DataBean.BssProjetInfoOutListBean();
                    bean.setProjectName(addressBean.getSignAddress());
                    bean.setAddressDetail(addressBean.getSignAddress());
                    bean.setLat(addressBean.getLat());
                    bean.setLng(addressBean.getLng());
                    bean.setSelect(true);
                    selectDatas.add(bean);
                    LogUtil.yu("进来了" + addressBean.getSignAddress());
                }
            });
        }
    }

    public void upGuizeBean(GuizeListJson.DataBean.ResultBean resultBean) {
        if (resultBean != null) {
            // Shows a progress dialog before the request is handed to HttpUtils.
            DialogUtils.showSweetAlert(mContext, SweetAlertDialog.PROGRESS_TYPE,"正在修改规则...");
            GuizeListJson.DataBean.ResultBean.SecOfcSignRuleBean secOfcSignRule = resultBean.getSecOfcSignRule();
            NewGuizeBean bean = new NewGuizeBean();
            // Company and creator ids come from SharedManager; the times, range and warning flags
            // are copied from the rule except range, which uses the current field.
            bean.setCompanyId(SharedManager.getCompanyId());
            bean.setCreateUserId(SharedManager.getuesrID());
            bean.setSignStartTime(secOfcSignRule.getSignStartTime());
            bean.setSignEndTime(secOfcSignRule.getSignEndTime());
            bean.setSignRange(range);
            bean.setIsAppWarn(secOfcSignRule.getIsAppWarn());
            bean.setIsEmsWarn(secOfcSignRule.getIsEmsWarn());
            bean.setIsEndWarn(secOfcSignRule.getIsEndWarn());
            bean.setIsOpendoorWarn(secOfcSignRule.getIsOpendoorWarn());
            bean.setIsStartWarn(secOfcSignRule.getIsStartWarn());
            bean.setIsWarnRings(secOfcSignRule.getIsWarnRings());
            bean.setIsWarnShake(secOfcSignRule.getIsWarnShake());
            bean.setRuleName(resultBean.getSecOfcSignRule().getRuleName());
            // Sign device "1" and start warning time "9:00" are fixed, whatever the rule held.
            bean.setSignDevice("1");
            bean.setStartWarnTime("9:00");
            bean.setRuleId(secOfcSignRule.getRuleId());
            // isWeek 0 leaves the sign time unset; otherwise the weeks are joined, so [1, 3, 5]
            // becomes "1,3,5".
            if (secOfcSignRule.getIsWeek() == 0) {
                bean.setIsWeek(0);
            } else {
                bean.setIsWeek(1);
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < secOfcSignRule.getWeeks().size(); i++) {
                    // The string is built from the chosen week values, with no comma after the
                    // last one.
                    if (i == secOfcSignRule.getWeeks().size() - 1) {
                        sb.append(secOfcSignRule.getWeeks().get(i));
                    } else {
                        sb.append(secOfcSignRule.getWeeks().get(i)).append(",");
                    }
                }
                bean.setSignTime(sb.toString());
            }
            bean.setIsHoliday(secOfcSignRule.getIsHoliday());
            bean.setElasticTime(secOfcSignRule.getElasticTime());
            List<NewGuizeBean.SecOfcSignCustom> datas = new ArrayList<>();
            List<GuizeListJson.DataBean.ResultBean.SecOfcSignRuleBean.CustomsBean> customs = secOfcSignRule.getCustoms();
            // With no customs an empty list is sent; each custom type is narrowed to a byte.
            if (customs != null) {
                for (GuizeListJson.DataBean.ResultBean.SecOfcSignRuleBean.CustomsBean guizeTime : customs) {
                    NewGuizeBean.SecOfcSignCustom custom = new NewGuizeBean.SecOfcSignCustom();
                    custom.setCustomType((byte) guizeTime.getCustomType());
                    custom.setStartDate(guizeTime.getStartDate());
                    custom.setEndDate(guizeTime.getEndDate());
                    datas.add(custom);
                }
            }
            bean.setIsCustom(secOfcSignRule.getIsCustom());
            bean.setCustoms(datas);

            List<NewGuizeBean.SignPlacesBean> adds = new ArrayList<>();
            // Each chosen place is sent with its lat, lng and addressDetail as the sign address.
            if (selectDatas != null) {
                for (KaoqinProject.DataBean.BssProjetInfoOutListBean addressBean : selectDatas) {
                    NewGuizeBean.SignPlacesBean placesBean = new NewGuizeBean.SignPlacesBean();
                    placesBean.setLat(addressBean.getLat());
                    placesBean.setLng(addressBean.getLng());
                    placesBean.setSignAddress(addressBean.getAddressDetail());
                    adds.add(placesBean);
                }
                bean.setSignPlaces(adds);
            }
            List<Integer> members = new ArrayList<>();
            List<Integer> looks = new ArrayList<>();
            // Each member's userId is parsed to an Integer and added to both members and looks, so
            // the two lists end up equal.
            for (int i = 0; i < resultBean.getMembers().size(); i++) {
                GuizeListJson.DataBean.ResultBean.MembersBean membersBean = resultBean.getMembers().get(i);
                members.add(Integer.valueOf(membersBean.getUserId()));
                looks.add(Integer.valueOf(membersBean.getUserId()));
            }
            bean.setSignLooks(looks);
            bean.setSignMembers(members);
            // The built rule is handed to HttpUtils.upGuizeData along with the Activity.
            HttpUtils.getInstance().upGuizeData(bean, mContext);
        } else {
            // With no rule there is nothing to send, so only a toast is shown.
            Toast.makeText(mContext, "数据为空，无法修改规则!", Toast.LENGTH_SHORT).show();
        }
    }

}
