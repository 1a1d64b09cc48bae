/*
 * Backs an attendance sign-in rule screen: it turns Baidu location fixes and nearby POI search
 * results into map overlays and list updates on the RuleListView, lets the user pick sign-in
 * places from a server-loaded project list or from an address picker, and sends the assembled rule
 * to the server. The project list and the selectedProjects list are shared by the picker dialog,
 * the swipe list adapter, loadRule and both save paths, with a project's select flag set or
 * cleared as matching entries are added to or removed from selectedProjects. The sign range chosen
 * in the range dialog or taken by loadRule is stored in a field and read when a rule is built.
 * onLocationChanged stores the position that searchPoi, handlePoiResult and startActivity rely on,
 * and initData fills the project list that the picker dialog shows.
 */
package com.jalnovia.banbanapp.mvp.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.kaoqin.AddressActivity;
import com.jalnovia.banbanapp.activity.kaoqin.KaoqinListActivity;
import com.jalnovia.banbanapp.adapter.kaoqin.KaoqinProjectAdapter;
import com.jalnovia.banbanapp.adapter.kaoqin.ProjectSwipeAdapter;
import com.jalnovia.banbanapp.bean.kaoqin.GuizeListJson;
import com.jalnovia.banbanapp.bean.kaoqin.GuizeTime;
import com.jalnovia.banbanapp.bean.kaoqin.KaoqinProject;
import com.jalnovia.banbanapp.bean.kaoqin.NewGuizeBean;
import com.jalnovia.banbanapp.bean.kaoqin.NewGuizeBeanN;
import com.jalnovia.banbanapp.mvp.kaoqin.RuleListView;
import com.jalnovia.banbanapp.tools.KaoqinRuleSaver;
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
import com.dalvevex.app.common.bean.CommonParams;
import com.dalvevex.app.common.bean.PublicBean;
import com.dalvevex.app.common.bean.UserBean;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.mvp2.BaseCallback;
import com.dalvevex.app.common.mvp2.BasePresenter;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.dalvevex.app.common.utils.DialogUtils;
import com.dalvevex.app.common.utils.GsonUtils;
import com.dalvevex.app.common.utils.LogUtils;
import com.dalvevex.app.common.utils.OssUploader;
import com.dalvevex.app.common.utils.StringUtils;
import com.dalvevex.app.common.utils.ToastUtils;
import com.dalvevex.app.common.widget.dialog.CustomDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Presenter for RuleListView; it keeps the Activity itself because it builds views and dialogs,
 * reads the focused window and starts an activity for result.
 */
public class SignRulePresenter extends BasePresenter<RuleListView> {
    /**
     * Held as Activity rather than Context so getCurrentFocus and startActivityForResult are
     * available.
     */
    private final Activity mContext;
    //百度定位的成功标记
    private boolean isSuccess;
    /**
     * Setting this back to false makes the next usable fix run the first-fix block in
     * onLocationChanged again, re-centering the map and renaming the rule.
     */
    public void setSuccess(boolean success) {
        isSuccess = success;
    }
    /**
     * 区域半径，默认500
     */
    private int radius = 500;
    /**
     * This is the page counter for searchPoi. It starts at 0 and goes back to 0 when the keyword
     * changes.
     */
    private int index;
    /**
     * Starts as null, so keyword.equals(lastKeyword) is false on the first search and paging
     * starts at page 0.
     */
    private String lastKeyword;
    /**
     * Last usable fix position; null until onLocationChanged accepts a fix, then used as the
     * search centre, marker position and the coordinates passed to AddressActivity.
     */
    private LatLng latLng;

    public SignRulePresenter(Activity context) {
        this.mContext = context;
    }

    /**
     *百度地图定位成功回调
     * @param location
     */
    public void onLocationChanged(BDLocation location) {
        // A missing fix or a server error only reports the loading state; isSuccess is left
        // unchanged, so the next good fix is still treated as the first.
        if (location == null || location.getLocType() == BDLocation.TypeServerError) {
            view.setLoading(isSuccess);
            LogUtils.logDebug("结果为空");
            return;
        }
        // Fixes without a POI list are dropped entirely, so latLng is not updated from them.
        if (location.getPoiList() == null || location.getPoiList().isEmpty()) {
            return;
        }

        // Accuracy comes from the fix radius while the direction is fixed at 100.
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(location.getRadius())
                .direction(100).latitude(location.getLatitude())
                .longitude(location.getLongitude()).build();
        // latLng is refreshed on every accepted fix, so later searches use the newest position
        // even though the map is only moved on the first one.
        latLng = new LatLng(location.getLatitude(), location.getLongitude());
        //得到地址详情
        String address = location.getAddrStr();
        //得到城市信息
        String city = location.getCity();


        // Only the first accepted fix names the rule, zooms the map to level 18 and shows the
        // address bubble; isSuccess is set first so setLoading below receives true.
        if (!isSuccess) {
            isSuccess = true;
            //拿到当前定位地址
            if (location.getPoiList() != null && location.getPoiList().size()>0) {
                List<Poi> poiList = location.getPoiList();
                // The nearest reported POI name becomes the default rule name shown in the view.
                view.setRuleName(poiList.get(0).getName());
            }

            // 缩放地图
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(latLng, 18);
            // The bubble is a plain TextView with the full address on a drawable background,
            // anchored at the fix with a y offset of -30 for the InfoWindow.
            TextView textView = new TextView(mContext);
            textView.setPadding(0, 0, 0, 16);
            textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
            textView.setText(location.getAddrStr());
            textView.setBackgroundResource(R.drawable.qipao);
            InfoWindow mInfoWindow = new InfoWindow(textView, latLng, -30);
            // All map changes are handed to the view, which owns the map itself.
            view.updateLocation(locData,mapStatusUpdate,mInfoWindow,latLng,city);
            view.setLoading(isSuccess);
        }
    }

    /**
     * poi数据处理
     *
     * @param poiResult
     */
    public void handlePoiResult(PoiResult poiResult, BaiduMap baiduMap) {
        // A null result or RESULT_NOT_FOUND only shows a toast; nothing is drawn or listed.
        if (poiResult == null || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            Toast.makeText(mContext, "未找到结果", Toast.LENGTH_LONG).show();
            return;
        }
        // A null POI list is replaced by an empty one so the debug loop below cannot fail.
        List<PoiInfo> allPoi = poiResult.getAllPoi() != null ? poiResult.getAllPoi() : new ArrayList<PoiInfo>();
        for (PoiInfo p : allPoi) {
            LogUtils.logDebug(p.address + "===" + p.name + "==" + p.city);
        }


        // On success the whole POI list goes to the view, and one marker with a 500 circle is
        // drawn at the current fix position, not at any POI.
        if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
            //将查询的内容放进列表
            List<PoiInfo> poiInfoList = poiResult.getAllPoi();

            ((RuleListView)view).showPoiList(poiInfoList);
            //地图上加激光标记,和画圆
            addLocationMarker(latLng, 500, baiduMap);
            return;
        }
        // For an ambiguous keyword the toast lists the suggested cities, e.g. suggestions A and B
        // give "在A,B,找到结果"; any other error code ends here with no feedback.
        if (poiResult.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
            String place = "在";
            for (CityInfo cityInfo : poiResult.getSuggestCityList()) {
                place = place + cityInfo.city;
                place +=",";
            }
            place += "找到结果";
            Toast.makeText(mContext, place, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 地图添加激光标记和画圆
     *
     * @param latLng
     * @param circleRadius//半径
     * @param baiduMap
     */
    public void addLocationMarker(LatLng latLng, int circleRadius, BaiduMap baiduMap) {

        // 构建Marker图标
        BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
                .fromResource(R.drawable.dingdian);
        // Each call adds a new marker and circle; nothing in this presenter removes earlier
        // overlays, so repeated searches add more of them.
        OverlayOptions option = new MarkerOptions().position(latLng).icon(mCurrentMarker);

        // 在地图上添加Marker，并显示
        baiduMap.addOverlay(option);

        //画周边圆形
        drawCircle(latLng, circleRadius, baiduMap);
    }

    /**
     * Draws a filled circle of the given radius around the point with a 5-wide magenta outline.
     */
    private void drawCircle(LatLng latLng, int circleRadius, BaiduMap baiduMap) {
        // Packed ARGB int as Android colours use, so the top byte is the alpha of the fill.
        int fillColor = 0xCCCCCC00;
        //定义周边圆的颜色
        int strokeColor = Color.MAGENTA;

        // 添加圆，设置半径
        OverlayOptions ooCircle = new CircleOptions().fillColor(fillColor)
                .center(latLng).stroke(new Stroke(5, strokeColor))
                .radius(circleRadius);
        baiduMap.addOverlay(ooCircle);
    }

    /**
     * 根据editText输入的内容进行搜索
     *
     * @param editText
     * @param poiSearch
     * @return
     */
    public boolean searchPoi(AutoCompleteTextView editText, PoiSearch poiSearch) {
        //搜索时隐藏软件盘
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard through the currently focused view of the activity, so a view must
        // hold focus when this runs.
        imm.hideSoftInputFromWindow(mContext.getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);

        // Each call with the same keyword asks for the next page, with pageNum 0, then 1, then 2.
        // A new keyword starts again from page 0.
        String keyword = editText.getText().toString();
        // The keyword is compared before the search and index is increased after it, so index
        // always holds the page the next call with this keyword will request.
        if (!keyword.equals(lastKeyword)) {
            index = 0;
            lastKeyword = keyword;
        }
        // Nearby search around the last fix, nearest first, within the radius field (500 unless
        // changed); results arrive through the PoiSearch listener, not through this method's
        // return value.
        poiSearch.searchNearby(new PoiNearbySearchOption()
                .keyword(keyword)
                .sortType(PoiSortType.distance_from_near_to_far)
                .location(latLng)
                .radius(radius)
                .pageNum(index));
        index++;
        // Always returns true, whatever the keyword or search outcome.
        return true;

    }

    /**
     * Server project list backing the picker adapter; initData clears and refills this same
     * instance, so the adapter keeps a valid reference.
     */
    private List<KaoqinProject.DataBean.BssProjetInfoOutListBean> bssProjetInfoOutList = new ArrayList<>();
    //已选中的考勤地点
    private List<KaoqinProject.DataBean.BssProjetInfoOutListBean> selectedProjects = new ArrayList<>();

    /**
     * Created once on the first picker opening and reused afterwards.
     */
    private KaoqinProjectAdapter projectAdapter;

    /**
     * The picker view, dialog and recycler are built on the first opening and reused, so
     * selections and the select-all state carry over between openings.
     */
    private View projectDialogView;
    private CustomDialog projectDialog;
    private RecyclerView projectRecycler;

    /**
     * Entry point for the view; the ListView receives the chosen places when the dialog is
     * confirmed.
     */
    public void showProjectPicker(ListView listView) {
        showSelectDialog(listView);
    }

    /**
     * State of the select-all toggle; it persists across openings because the dialog is reused.
     */
    private boolean allSelected = false;
    private void showSelectDialog(final ListView listView) {
        // Both fields are null only before the first opening, so listeners and layout are set up
        // once.
        if (projectDialogView == null && projectDialog == null) {
            projectDialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_kongjian_layout, null, false);
            final TextView allSelectText = projectDialogView.findViewById(R.id.tv_all_select);
            final ImageView allSelectIcon = projectDialogView.findViewById(R.id.iv_all_select);
            projectRecycler = projectDialogView.findViewById(R.id.kongjian_recycler_view);

            // The toggle look is set from the stored state when the dialog is first built; later
            // clicks update it directly.
            if (allSelected) {
                allSelectText.setTextColor(Color.parseColor("#2369cc"));
                allSelectIcon.setImageResource(R.drawable.duihao);
            }else {
                allSelectText.setTextColor(Color.parseColor("#999999"));
                allSelectIcon.setImageResource(R.drawable.duihao_weixuanze);
            }
            projectDialogView.findViewById(R.id.all_select).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // selectedAll is the target state; when selecting all, beans already selected
                    // are skipped, and when clearing, every bean is visited, with
                    // setSelect(!allSelected) giving each the target value.
                    boolean selectedAll = !allSelected;
                    for (KaoqinProject.DataBean.BssProjetInfoOutListBean projectBean : bssProjetInfoOutList) {
                        if (!projectBean.isSelect() || !selectedAll) {
                            projectBean.setSelect(!allSelected);
                            String address = projectBean.getAddressDetail();
                            // Beans with an empty address get their flag changed but are neither
                            // added to nor removed from selectedProjects.
                            if (!StringUtils.isEmpty(address)) {
                                //列表为空时直接添加
                                if (selectedAll && selectedProjects.isEmpty()) {
                                    // The first bean is added directly to an empty list; the scan
                                    // below then matches it at index 0 and breaks, so it is not
                                    // added twice.
                                    selectedProjects.add(projectBean);
                                }
                                // When selecting, a bean is appended only after every entry fails
                                // to match by address or equal coordinates; e.g. with [A] and a
                                // new bean B, index 0 is the last index, so B is appended and the
                                // loop breaks.
                                for (int i = 0; i < selectedProjects.size(); i++) {
                                    KaoqinProject.DataBean.BssProjetInfoOutListBean selectBean = selectedProjects.get(i);
                                    if (selectedAll) {
                                        //添加到列表中
                                        //判断如果已经有了这个数据，则不添加
                                        if (address.equals(selectBean.getAddressDetail()) || (selectBean.getLat() == projectBean.getLat() && selectBean.getLng() == projectBean.getLng())) {
                                            break;
                                        }
                                        if (i == selectedProjects.size() - 1) {
                                            selectedProjects.add(projectBean);
                                            break;
                                        }
                                    }else {
                                        // When clearing, the first entry matching by address or
                                        // coordinates is removed and the loop stops, which avoids
                                        // iterating a list that just shrank.
                                        if (address.equals(selectBean.getAddressDetail()) || (selectBean.getLat() == projectBean.getLat() && selectBean.getLng() == projectBean.getLng())) {
                                            selectedProjects.remove(selectBean);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // The colours follow the old state, since allSelected is flipped only
                    // afterwards.
                    if (allSelected) {
                        allSelectText.setTextColor(Color.parseColor("#999999"));
                        allSelectIcon.setImageResource(R.drawable.duihao_weixuanze);
                    }else {
                        allSelectText.setTextColor(Color.parseColor("#2369cc"));
                        allSelectIcon.setImageResource(R.drawable.duihao);
                    }
                    // Flipped after the loop because the loop reads the old value through
                    // setSelect(!allSelected).
                    allSelected = !allSelected;
                    // Redraws every row, because any number of flags may have changed.
                    projectAdapter.notifyDataSetChanged();
                }
            });

            projectRecycler.setLayoutManager(new LinearLayoutManager(mContext));
            // On the first build the adapter is created here; the call at the end of this method
            // then only refreshes it.
            initProjectAdapter(projectRecycler);
            // Confirming closes the dialog, binds or refreshes the chosen-places list and asks for
            // a range only if at least one place is selected.
            TextView cancelTv = projectDialogView.findViewById(R.id.kongjian_tv_ok);
            projectDialog = new CustomDialog(mContext, projectDialogView, R.style.dialog);
            // Touches outside do not dismiss, so the dialog closes only through this confirm
            // button.
            projectDialog.setCanceledOnTouchOutside(false);
            cancelTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    projectDialog.dismiss();
                    //初始化切换list的点的adapter
                    initAddressAdapter(listView);
                    if (selectedProjects.size() > 0) {
                        showRangeDialog();
                    }
                }
            });
        }

        // Refreshes rows on every opening so flags changed by initData or list deletions are
        // shown.
        initProjectAdapter(projectRecycler);
        projectDialog.show();
    }

    /**
     * The first call wraps the shared project list and registers item clicks; later calls only
     * refresh the existing adapter.
     */
    private void initProjectAdapter(RecyclerView projectRecycler) {

        if (projectAdapter == null) {
            projectAdapter = new KaoqinProjectAdapter(bssProjetInfoOutList);
            projectAdapter.bindToRecyclerView(projectRecycler);

            projectRecycler.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adap, View view, int position) {
                    // The position indexes the shared project list directly because the adapter
                    // was built on that same list.
                    KaoqinProject.DataBean.BssProjetInfoOutListBean bean = bssProjetInfoOutList.get(position);
                    if (bean.isSelect()) {
                        bean.setSelect(false);
                        //如果是取消选中，从list中删除
                        String address = bean.getAddressDetail();
                        double lat = bean.getLat();
                        double lng = bean.getLng();
                        // Removal from the chosen places only runs when the bean has an address,
                        // matching by address text or equal coordinates.
                        if (!StringUtils.isEmpty(address)) {
                            // The loop breaks right after remove, so the for-each never continues
                            // over the modified list.
                            for (KaoqinProject.DataBean.BssProjetInfoOutListBean selectBean : selectedProjects) {
                                if (address.equals(selectBean.getAddressDetail()) || (selectBean.getLat() == lat && selectBean.getLng() == lng)) {
                                    selectedProjects.remove(selectBean);
                                    break;
                                }
                            }
                        }
                    }else {
                        // Selecting one row appends the bean itself with no duplicate check,
                        // unlike the select-all path.
                        bean.setSelect(true);
                        //添加到列表中
                        selectedProjects.add(bean);
                    }
                    // Only the tapped row is redrawn.
                    projectAdapter.notifyItemChanged(position);
                }
            });
        } else {
            projectAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Adapter for the chosen-places list, built on selectedProjects so list edits elsewhere show
     * after a refresh.
     */
    private ProjectSwipeAdapter addressAdapter;

    /**
     * The first call binds to the given ListView; later calls only refresh, so a different
     * ListView passed later is not bound.
     */
    private void initAddressAdapter(ListView listView) {
        if (addressAdapter == null) {
            addressAdapter = new ProjectSwipeAdapter(mContext, selectedProjects);
            listView.setAdapter(addressAdapter);
            addressAdapter.setDeleteListener(new ProjectSwipeAdapter.OnItemDeleteListener() {
                @Override
                public void onItemDelete(int pos) {
                    //记录点击删除时，对应的点
                    KaoqinProject.DataBean.BssProjetInfoOutListBean bean = selectedProjects.get(pos);

                    //遍历项目列表，将点击对应的去除选中效果
                    for (KaoqinProject.DataBean.BssProjetInfoOutListBean temBean : bssProjetInfoOutList) {
                        // Matching here is by address text only, calling equals on each project's
                        // address, and only the first match is unflagged; places from the address
                        // picker are not in the project list and match nothing.
                        if (temBean.getAddressDetail().equals(bean.getAddressDetail())) {
                            temBean.setSelect(false);
                            break;
                        }
                    }
                    //直接从list中移除
                    selectedProjects.remove(bean);
                }
            });

        } else {
            addressAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Assigned each time the range dialog is built; selectRange uses all three.
     */
    private ImageView rangeIcon1,rangeIcon2,rangeIcon3;
    private CustomDialog rangeDialog;
    /**
     * 输入范围
     */
    private void showRangeDialog() {
        // A new view and dialog are built on every call, so the icons always start from the
        // layout's own state.
        View rangeDialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_range_layout, null, false);
        rangeDialogView.findViewById(R.id.dialog_range_ll1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The three rows set range to 500, 400 and 200, then mark the matching icon and
                // close the dialog.
                range = 500;
                selectRange(rangeIcon1);
            }
        });
        rangeDialogView.findViewById(R.id.dialog_range_ll2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                range = 400;
                selectRange(rangeIcon2);
            }
        });
        rangeDialogView.findViewById(R.id.dialog_range_ll3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                range = 200;
                selectRange(rangeIcon3);
            }
        });

        // The listeners above read the icon fields only when clicked, which happens after they are
        // assigned below and the dialog is shown.
        rangeDialog = new CustomDialog(mContext, rangeDialogView, R.style.dialog);
        rangeIcon1 = rangeDialogView.findViewById(R.id.dialog_range_iv1);
        rangeIcon2 = (ImageView) rangeDialogView.findViewById(R.id.dialog_range_iv2);
        rangeIcon3= (ImageView) rangeDialogView.findViewById(R.id.dialog_range_iv3);
        rangeDialog.show();
    }

    /**
     * Resets all three icons, marks the chosen one and closes the dialog in a single step.
     */
    private void selectRange(ImageView imageView) {
        rangeIcon1.setImageResource(R.drawable.weixuanz);
        rangeIcon2.setImageResource(R.drawable.weixuanz);
        rangeIcon3.setImageResource(R.drawable.weixuanz);

        imageView.setImageResource(R.drawable.xuanzhe);

        rangeDialog.dismiss();
    }
    //当前早晚卡范围
    private int range = 500;

    /**
     * Opens AddressActivity with request code 2, passing the search text and current coordinates;
     * a null position or one with zero latitude or longitude counts as no fix and only shows a
     * toast.
     */
    public void startActivity(String search) {
        if (latLng != null && latLng.latitude != 0 && latLng.longitude != 0) {
            Intent intent = new Intent(mContext, AddressActivity.class);
            intent.putExtra("search", search);
            intent.putExtra("isfrom_chuchai", true);
            intent.putExtra("wq_lat", latLng.latitude);
            intent.putExtra("wq_lon", latLng.longitude);
            mContext.startActivityForResult(intent, 2);
        }else {
            Toast.makeText(mContext, "请先定位后再搜索", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Loads the company's projects with an empty object parameter; the list is only filled on
     * success, and a business error is just logged.
     */
    public void initData() {
        get2("secBssProjectInfoRestful/findSecBssProjectInfo", new OssUploader.ParamsInitializer() {
            @Override
            public void initParams(Map params, CommonParams commonParams) {
                params.put("object", "");
            }
        }, new BaseCallback(view) {
            @Override
            public void onBusinessError(String status, PublicBean publicBean) {
                LogUtils.logDebug("项目点失败" + status);
            }

            @Override
            public void onSuccess(String response) {
                // The response is parsed into KaoqinProject; getData() is used without a null
                // check.
                KaoqinProject kaoqinProject = GsonUtils.getGson().fromJson(response, KaoqinProject.class);
                // Cleared first so repeated loads replace the list instead of appending
                // duplicates.
                bssProjetInfoOutList.clear();
                // When the view has a selected rule, projects whose address or coordinates match
                // one of its places are flagged before the list is filled.
                GuizeListJson.DataBean.ResultBean selectedRule = view.getSelectedRule();
                List<KaoqinProject.DataBean.BssProjetInfoOutListBean> loadedProjects = kaoqinProject.getData().getBssProjetInfoOutList();
                if (selectedRule == null) {
                    bssProjetInfoOutList.addAll(loadedProjects);
                }else {
                    //获取当前选中的规则所对应的点，遍历请求的list，将对应的点选中
                    if (selectedRule.getSecOfcSignRule() != null && selectedRule.getSecOfcSignRule().getAddress() != null) {
                        for (GuizeListJson.DataBean.ResultBean.SecOfcSignRuleBean.AddressBean addressBean : selectedRule.getSecOfcSignRule().getAddress()) {
                            // equals is called on each rule address, so the rule's sign addresses
                            // are expected to be non-null.
                            String address = addressBean.getSignAddress();
                            for (KaoqinProject.DataBean.BssProjetInfoOutListBean bssProjetInfoOutListBean : loadedProjects) {
                                // Coordinates must be exactly equal doubles; e.g. a rule place at
                                // 30.1,120.2 selects a project at those values even when the
                                // address texts differ.
                                if (address.equals(bssProjetInfoOutListBean.getAddressDetail()) || (bssProjetInfoOutListBean.getLat() == addressBean.getLat() && bssProjetInfoOutListBean.getLng() == addressBean.getLng())) {
                                    bssProjetInfoOutListBean.setSelect(true);
                                }
                            }

                        }
                        // Every branch adds all loaded projects; the branches differ only in which
                        // ones are flagged, and the rows are redrawn when the picker next calls
                        // initProjectAdapter.
                        bssProjetInfoOutList.addAll(loadedProjects);
                    }else {
                        bssProjetInfoOutList.addAll(loadedProjects);
                    }
                }
            }
        });
    }

    /**
     * Only checks that at least one place is chosen; if so the view's rule selection is cleared,
     * otherwise a toast asks for a place.
     */
    public void checkSignPlaces(String startTime, String endTime, String name, String weekTimes, String elasticTime, boolean isHoliday, ArrayList<GuizeTime> customArrayList) {
        if (selectedProjects == null || selectedProjects.size() <= 0) {
            Toast.makeText(mContext, "请选择考勤地点后再继续!", Toast.LENGTH_SHORT).show();
            return;
        }
        view.clearRuleSelection();
    }


    /**
     * Shows a progress dialog, builds a new rule from the arguments and presenter state, posts it,
     * then turns the same dialog into a success or error message.
     */
    public void saveNewRule(String startTime, String endTime, String name, String weekTimes, String elasticTime, boolean isHoliday, ArrayList<GuizeTime> customArrayList, ArrayList<UserBean> users) {
        final SweetAlertDialog sweetDialog = new SweetAlertDialog(getContext(), SweetAlertDialog.PROGRESS_TYPE);
        //提示提交需要花费几秒的时间，请等待
        sweetDialog.setTitleText(getString(R.string.loading))
                .setCancelable(false);
        sweetDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
            }
        });
        sweetDialog.show();


        final NewGuizeBeanN newGuizeBean = new NewGuizeBeanN();

        List<Integer> lookIds;
        List<Integer> memberIds;
        memberIds = new ArrayList<>();
        lookIds = new ArrayList<>();

        // With no users the progress dialog is closed, a toast is shown and nothing is sent.
        if (users == null || users.size() <= 0) {
            sweetDialog.dismissWithAnimation();
            ToastUtils.showSuccessToast(getString(R.string.info24));
            return;
        }
        // Every user goes into both the member and the viewer lists; getUserId() is unboxed, so a
        // user with a null id throws here.
        for (UserBean userBean : users) {
            memberIds.add(userBean.getUserId().intValue());
            lookIds.add(userBean.getUserId().intValue());
        }


        newGuizeBean.setSignLooks(lookIds);
        newGuizeBean.setSignMembers(memberIds);
        // Company and creator come from the stored login preferences.
        newGuizeBean.setCompanyId(DalvevexPrefs.getCompanyId());
        newGuizeBean.setCreateUserId(DalvevexPrefs.getUserId());
        newGuizeBean.setSignStartTime(startTime);
        newGuizeBean.setSignEndTime(endTime);
        // The range last set by the range dialog or loadRule, 500 if neither ran.
        newGuizeBean.setSignRange(range);
        // Reminder settings are fixed for new rules: app and start reminders on, all others off,
        // start reminder at 9:00.
        newGuizeBean.setIsAppWarn(1);
        newGuizeBean.setIsEmsWarn(0);
        newGuizeBean.setIsEndWarn(0);
        newGuizeBean.setIsOpendoorWarn(0);
        newGuizeBean.setIsStartWarn(1);
        newGuizeBean.setIsWarnRings(0);
        newGuizeBean.setIsWarnShake(0);
        newGuizeBean.setRuleName(name);
        newGuizeBean.setSignDevice("1");
        newGuizeBean.setStartWarnTime("9:00");
        //设置工作时间
        if (TextUtils.isEmpty(weekTimes)) {
            newGuizeBean.setIsWeek(0);
        }else {
            newGuizeBean.setIsWeek(1);
            newGuizeBean.setSignTime(weekTimes);
        }

        //设置是否考勤
        if (isHoliday) {
            newGuizeBean.setIsHoliday(1);
        }else {
            newGuizeBean.setIsHoliday(0);
        }

        //设置弹性时间
        try {
            // Through the catch below, a non-numeric part such as "1:x" also gives 0.
            if (!TextUtils.isEmpty(elasticTime) && elasticTime.contains(":")) {
                String[] split = elasticTime.split(":");
                if (split.length == 2) {
                    // Hours and minutes are converted to minutes, e.g. "0:30" gives 30 and "1:30"
                    // gives 90. "0:30:00" splits into three parts and gives 0. A value without a
                    // colon leaves the elastic time unset.
                    newGuizeBean.setElasticTime(Integer.parseInt(split[0]) * 60 + Integer.parseInt(split[1]));
                }else {
                    newGuizeBean.setElasticTime(0);
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            newGuizeBean.setElasticTime(0);
        }

        // When customArrayList is null or empty, neither isCustom nor customs is set on the bean.
        List<NewGuizeBeanN.SecOfcSignCustom> customsBeen = new ArrayList<>();
        if (customArrayList != null && customArrayList.size() > 0) {
            for (GuizeTime guizeTime : customArrayList) {
                NewGuizeBeanN.SecOfcSignCustom secOfcSignCustom = new NewGuizeBeanN.SecOfcSignCustom();
                // The custom type is narrowed to a byte.
                secOfcSignCustom.setCustomType((byte) guizeTime.getType());
                String endDate = guizeTime.getEndTime();
                String startDate = guizeTime.getStartTime();
                // Entries with "0" as start or end are skipped; isCustom becomes 0 only while no
                // valid entry has been kept and 1 once one is, e.g. [skipped, valid] gives 0 then
                // 1, and [valid, skipped] stays 1.
                if ("0".equals(startDate) || "0".equals(endDate)) {
                    if (customsBeen.size() == 0) {
                        newGuizeBean.setIsCustom(0);
                    }
                } else {
                    newGuizeBean.setIsCustom(1);
                    secOfcSignCustom.setEndDate(endDate);
                    secOfcSignCustom.setStartDate(startDate);
                    customsBeen.add(secOfcSignCustom);
                }
            }
            newGuizeBean.setCustoms(customsBeen);
        }



        //添加签到地点
        List<NewGuizeBeanN.SignPlacesBean> list = new ArrayList<>();
        // Each chosen place contributes its coordinates and address; project names and ids are not
        // sent.
        if (selectedProjects != null && selectedProjects.size() > 0) {
            for (KaoqinProject.DataBean.BssProjetInfoOutListBean placesBean : selectedProjects) {
                NewGuizeBeanN.SignPlacesBean signPlacesBean = new NewGuizeBeanN.SignPlacesBean();
                double lat = placesBean.getLat();
                signPlacesBean.setLat(lat);
                double lng = placesBean.getLng();
                signPlacesBean.setLng(lng);
                String signAddress = placesBean.getAddressDetail();
                signPlacesBean.setSignAddress(signAddress);
                list.add(signPlacesBean);
            }
            newGuizeBean.setSignPlaces(list);
        }

        // Posted through OssUploader with signed parameters rather than through the presenter's
        // own request helper.
        OssUploader.getInstance().postWithSignedParams("banbanbao-api/secSign/saveSignRuleExp", new OssUploader.ParamsInitializer() {
            @Override
            public void initParams(Map params, CommonParams commonParams) {
                params.put("object", newGuizeBean);
            }
        }, new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                parseResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // On a network error the dialog is dismissed with no message to the user.
                call.cancel();
                e.printStackTrace();
                sweetDialog.dismissWithAnimation();
            }
            public void parseResponse(String response, int id) {
                PublicBean publicBean = GsonUtils.getGson().fromJson(response, PublicBean.class);
                // "0000" is the status treated as success; any other status shows the server
                // message in the same dialog.
                if ("0000".equals(publicBean.getStatus())) {
                    //保存成功后显示成功提示
                    sweetDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                    sweetDialog.setTitleText(getString(R.string.info21))
                            .setContentText(getString(R.string.info23));
                    // This replaces the dismiss-only listener, so confirming a successful save
                    // opens the rule list activity.
                    sweetDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            getContext().startActivity(new Intent(getContext(), KaoqinListActivity.class));
                        }
                    });

                }else {
                    sweetDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                    sweetDialog.setTitleText(getString(R.string.info22))
                            .setContentText(publicBean.getMessage());
                }
            }
        });
    }

    /**
     * Observer that onDestroy disposes if it is still active.
     */
    private io.reactivex.observers.DisposableObserver<GuizeListJson.DataBean.ResultBean.SecOfcSignRuleBean.AddressBean> disposable;

    /**
     * Call when the screen is destroyed; nothing is done when the observer is null or already
     * disposed.
     */
    public void onDestroy() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Handles the AddressActivity result; missing coordinates default to 0.0 and the address may
     * be null.
     */
    public void onAddressPicked(ListView listView, Intent data) {
        double wq_lat = data.getDoubleExtra("wq_lat", 0.0);
        double wq_lon = data.getDoubleExtra("wq_lon", 0.0);
        String address = data.getStringExtra("address");


        //封装到自己的实体类中
        KaoqinProject.DataBean.BssProjetInfoOutListBean bean = new KaoqinProject.DataBean.BssProjetInfoOutListBean();
        //设置为选中状态
        bean.setSelect(true);
        //点位坐标纬度
        bean.setLat(wq_lat);
        //点位坐标经度
        bean.setLng(wq_lon);
        //点位id，自己添加的点位设置为-1
        bean.setProjectId(-1);
        //设置点的地址
        bean.setAddressDetail(address);
        //项目名称
        bean.setProjectName(address);

        // Appended to the chosen places without a duplicate check and not to the project list, so
        // the picker dialog does not show it.
        selectedProjects.add(bean);
        //将数据更新到地址列表中
        initAddressAdapter(listView);
        //显示范围选择对话框
        showRangeDialog();
    }

    /**
     * Replaces the chosen places with the given rule's places and takes its range; the rule's
     * SecOfcSignRule and address list are used without null checks.
     */
    public void loadRule(GuizeListJson.DataBean.ResultBean resultBean, ListView listView) {
        if (resultBean != null) {
            GuizeListJson.DataBean.ResultBean.SecOfcSignRuleBean secOfcSignRule = resultBean.getSecOfcSignRule();
            int signRange = secOfcSignRule.getSignRange();
            range = signRange;
            //设置地址列表
            List<GuizeListJson.DataBean.ResultBean.SecOfcSignRuleBean.AddressBean> ruleAddresses = secOfcSignRule.getAddress();
            // selectedProjects is cleared in place first, so only this rule's places are listed.
            selectedProjects.clear();
            for (GuizeListJson.DataBean.ResultBean.SecOfcSignRuleBean.AddressBean addressBean : ruleAddresses) {
                // New beans are created, so these entries are not the same objects as the project
                // list beans; later matching relies on address or coordinates.
                KaoqinProject.DataBean.BssProjetInfoOutListBean addressListBean = new KaoqinProject.DataBean.BssProjetInfoOutListBean();
                addressListBean.setProjectName(addressBean.getSignAddress());
                addressListBean.setAddressDetail(addressBean.getSignAddress());
                addressListBean.setLat(addressBean.getLat());
                addressListBean.setLng(addressBean.getLng());
                addressListBean.setSelect(true);
                selectedProjects.add(addressListBean);
            }

            // Binds the list on first use or refreshes it otherwise.
            initAddressAdapter(listView);

            // The range dialog opens only when the view reports that no rule is checked.
            if (!view.isRuleChecked()) {
                showRangeDialog();
            }

        }
    }

    /**
     * Resends an existing rule with its stored times, reminders, week days and custom dates, but
     * with the current range, the current chosen places and the rule's own members; saving is
     * delegated to KaoqinRuleSaver.
     */
    public void modifyRule(GuizeListJson.DataBean.ResultBean selectedData) {
        if (selectedData != null) {
            //提交当前规则到服务器。
            DialogUtils.showSweetDialog(mContext, SweetAlertDialog.PROGRESS_TYPE, getString(R.string.title15));

            final NewGuizeBean newGuizeBean = new NewGuizeBean();

            GuizeListJson.DataBean.ResultBean.SecOfcSignRuleBean secOfcSignRule = selectedData.getSecOfcSignRule();

            newGuizeBean.setCompanyId(DalvevexPrefs.getCompanyId());
            // The creator is kept from the stored rule, unlike saveNewRule, which uses the
            // logged-in user.
            newGuizeBean.setCreateUserId(selectedData.getSecOfcSignRule().getCreateUserId());
            newGuizeBean.setSignStartTime(secOfcSignRule.getSignStartTime());
            newGuizeBean.setSignEndTime(secOfcSignRule.getSignEndTime());

            //地图辐射范围
            newGuizeBean.setSignRange(range);

            //设置工作提醒信息
            newGuizeBean.setIsAppWarn(secOfcSignRule.getIsAppWarn());
            newGuizeBean.setIsEmsWarn(secOfcSignRule.getIsEmsWarn());

            newGuizeBean.setIsEndWarn(secOfcSignRule.getIsEndWarn());
            // The end reminder time is set only when the end reminder flag is 1.
            if (1 == secOfcSignRule.getIsEndWarn()) {
                //和规则的上下班时间一样
                newGuizeBean.setEndWarnTime(secOfcSignRule.getSignEndTime());
            }

            newGuizeBean.setIsOpendoorWarn(secOfcSignRule.getIsOpendoorWarn());

            newGuizeBean.setIsStartWarn(secOfcSignRule.getIsStartWarn());
            newGuizeBean.setIsWarnRings(secOfcSignRule.getIsWarnRings());
            newGuizeBean.setIsWarnShake(secOfcSignRule.getIsWarnShake());
            newGuizeBean.setRuleName(selectedData.getSecOfcSignRule().getRuleName());


            //设置签到设备
            newGuizeBean.setSignDevice("1");
            //设置上班提醒时间
            newGuizeBean.setStartWarnTime("9:00");
            newGuizeBean.setRuleId(secOfcSignRule.getRuleId());

            //假期规则
            List<NewGuizeBean.SecOfcSignCustom> customsBeen = new ArrayList<>();

            // Week days are joined with commas, e.g. [1,3,5] gives "1,3,5", a single day gives "5"
            // and an empty list gives "".
            if (secOfcSignRule.getIsWeek() == 0) {
                newGuizeBean.setIsWeek(0);
            } else {
                newGuizeBean.setIsWeek(1);

                List<Integer> weeks = secOfcSignRule.getWeeks();
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < weeks.size(); i++) {
                    Integer integer = weeks.get(i);
                    if (i == weeks.size() - 1) {
                        stringBuffer.append(integer);
                    } else {
                        stringBuffer.append(integer + ",");
                    }
                }
                newGuizeBean.setSignTime(stringBuffer.toString());

            }

            newGuizeBean.setIsHoliday(secOfcSignRule.getIsHoliday());
            newGuizeBean.setElasticTime(secOfcSignRule.getElasticTime());


            List<GuizeListJson.DataBean.ResultBean.SecOfcSignRuleBean.CustomsBean> customs = secOfcSignRule.getCustoms();
            if (customs != null) {
                for (GuizeListJson.DataBean.ResultBean.SecOfcSignRuleBean.CustomsBean ruleCustom : customs) {
                    NewGuizeBean.SecOfcSignCustom customsBean = new NewGuizeBean.SecOfcSignCustom();
                    customsBean.setCustomType((byte) ruleCustom.getCustomType());
                    customsBean.setStartDate(ruleCustom.getStartDate());
                    customsBean.setEndDate(ruleCustom.getEndDate());
                    customsBeen.add(customsBean);
                }
            }
            // The custom flag is copied as stored, while the custom entries are rebuilt as
            // NewGuizeBean types.
            newGuizeBean.setIsCustom(secOfcSignRule.getIsCustom());

            newGuizeBean.setCustoms(customsBeen);


            //添加签到地点
            List<NewGuizeBean.SignPlacesBean> arrayList = new ArrayList<>();
            // Places come from the current selection, so edits made in this screen replace the
            // rule's stored places.
            if (selectedProjects != null) {
                for (KaoqinProject.DataBean.BssProjetInfoOutListBean placesBean : selectedProjects) {
                    NewGuizeBean.SignPlacesBean signPlacesBean = new NewGuizeBean.SignPlacesBean();
                    double lat = placesBean.getLat();
                    signPlacesBean.setLat(lat);
                    double lng = placesBean.getLng();
                    signPlacesBean.setLng(lng);
                    String signAddress = placesBean.getAddressDetail();
                    signPlacesBean.setSignAddress(signAddress);
                    arrayList.add(signPlacesBean);
                }
                newGuizeBean.setSignPlaces(arrayList);
            }


            List<Integer> memberIds = new ArrayList<>();
            List<Integer> lookIds = new ArrayList<>();

            // Each stored member is cast to MembersBean and added to both the member and viewer
            // lists, as saveNewRule does.
            for (int i = 0; i < selectedData.getMembers().size(); i++) {

                GuizeListJson.DataBean.ResultBean.MembersBean membersBean = (GuizeListJson.DataBean.ResultBean.MembersBean) selectedData.getMembers().get(i);

                memberIds.add(membersBean.getUserId());
                lookIds.add(membersBean.getUserId());
            }
            newGuizeBean.setSignLooks(lookIds);
            newGuizeBean.setSignMembers(memberIds);

            new KaoqinRuleSaver().saveAttendanceRule(newGuizeBean, mContext);
        }else {
            // A null rule only shows a toast; nothing is sent.
            Toast.makeText(mContext, "数据为空，无法修改规则!", Toast.LENGTH_SHORT).show();
        }
    }

}
