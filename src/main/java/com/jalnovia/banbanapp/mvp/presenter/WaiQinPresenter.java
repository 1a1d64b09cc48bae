/*
 * Drives an outside-attendance sign screen: location fixes become a map bubble and an address for
 * the view, chosen images are uploaded through OssUploader, and the sign request is then posted
 * with the uploaded result strings. handleLocation stores the latest fix in latLng, and
 * submitSignOut prefers it over the coordinates it is given. isSuccess decides whether a fix
 * centres the map again. showImageGrid must run before uploadImages because it sets pendingCount,
 * which the upload listener counts against. submitSignOut sends whatever picList holds when it
 * runs, so uploads should finish first.
 */
package com.jalnovia.banbanapp.mvp.presenter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.kaoqin.AddressActivity;
import com.jalnovia.banbanapp.adapter.kaoqin.SelectImageAdapter;
import com.jalnovia.banbanapp.bean.kaoqin.WaiQinShangBao;
import com.jalnovia.banbanapp.mvp.kaoqin.AddressMapView;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.dalvevex.app.common.bean.CommonParams;
import com.dalvevex.app.common.bean.PublicBean;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.mvp2.BaseCallback;
import com.dalvevex.app.common.mvp2.BasePresenter;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.dalvevex.app.common.utils.DateUtils;
import com.dalvevex.app.common.utils.DialogUtils;
import com.dalvevex.app.common.utils.LogUtils;
import com.dalvevex.app.common.utils.OssUploader;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WaiQinPresenter extends BasePresenter<AddressMapView> {


    /**
     * Used to show dialogs and toasts, send the result broadcast and start address screens.
     */
    private Activity activity;

    public WaiQinPresenter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Builds a WaiQinShangBao and posts it with get2. On success it broadcasts the outcome and,
     * once the user confirms, returns 6666666 with the same intent and closes the screen. On
     * business error it only changes the dialog and sets the flag to false, without broadcasting.
     */
    public void submitSignOut(final String desc, final String address, double lat, double lng, final long declareUserId) {

        // One intent is shared by both callbacks so the success extras and the activity result
        // carry the same data.
        final Intent mIntent = new Intent("com.apply.ok");

        final SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.PROGRESS_TYPE);
        // The progress dialog is reused to show the outcome, and setCancelable(false) keeps it
        // from being dismissed while the request runs.
        pDialog.setTitleText("正在外勤签到...")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();

                    }
                }).setCancelable(false);
        pDialog.show();


        final WaiQinShangBao waiQinShangBao = new WaiQinShangBao();
        // A stored fix is used only when both coordinates are non-zero: with latLng (30.5, 0.0)
        // the lat and lng arguments are sent instead.
        if (latLng != null&&latLng.latitude!=0&&latLng.longitude!=0) {
            waiQinShangBao.setLat(latLng.latitude);
            waiQinShangBao.setLng(latLng.longitude);
        }else {
            waiQinShangBao.setLat(lat);
            waiQinShangBao.setLng(lng);
        }
        waiQinShangBao.setSignOutAddress(address);
        waiQinShangBao.setSignType(3);
        waiQinShangBao.setUserId(DalvevexPrefs.getUserId());
        waiQinShangBao.setSignOutDesc(desc);
        waiQinShangBao.setCompanyId(DalvevexPrefs.getCompanyId());
        // Takes picList as it stands now, so uploads still running contribute nothing already
        // sent.
        waiQinShangBao.setPicList(picList);
        waiQinShangBao.setDeclareUserId(declareUserId);

        BaseCallback callback = new BaseCallback(view) {
            @Override
            public void onBusinessError(String msg, PublicBean publicBean) {

                LogUtils.logError("外勤上报失败" + msg);
                pDialog.changeAlertType(1);
                pDialog.setTitleText("外勤上报失败");
                mIntent.putExtra("waiqin_up_success", false);
            }

            @Override
            public void onSuccess(String map) {
                LogUtils.logError("外勤上报" + map);
                mIntent.putExtra("waiqin_up_success", true);
                mIntent.putExtra("wq_sign_time", DateUtils.nowDateTime());
                mIntent.putExtra("wq_sign_address", address);
                mIntent.putExtra("wq_sign_desc", desc);
                // The broadcast goes out right away, while setResult and finish wait for the
                // confirm tap.
                activity.sendBroadcast(mIntent);
                pDialog.changeAlertType(2);
                pDialog.setTitleText("外勤上报成功")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                //成功后关闭页面
                                activity.setResult(6666666,mIntent);
                                activity.finish();
                            }
                        });
            }
        };
        // The bean is placed in the request map under the key "object".
        get2("secSign/sign", new OssUploader.ParamsInitializer() {
            @Override
            public void initParams(Map d, CommonParams map) {
                d.put("object", waiQinShangBao);
            }
        }, callback);
    }


    /**
     * pendingCount is read before the "canmer" add cell is appended, so it counts only real
     * images. The caller's list is changed in place, and later calls only refresh the adapter
     * built from the first list.
     */
    public void showImageGrid(RecyclerView recyclerView, ArrayList<ImageItem> mImageItems) {
        pendingCount = mImageItems.size();
        ImageItem item = new ImageItem();//创建一个空白的选中图片
        item.path = "canmer";
        mImageItems.add(item);
        if (adapter == null) {
            adapter = new SelectImageAdapter(activity, mImageItems);//创建适配器
            recyclerView.setAdapter(adapter);//设置适配器
        } else {
            adapter.notifyDataSetChanged();//刷新适配器
        }
        // Re-registered on each call, and it forwards the adapter's level to the view's zoom.
        adapter.setOnAddClickListener(new SelectImageAdapter.OnAddClickListener() {
            @Override
            public void onAddClick(int levels) {
                view.setZoomLevel(levels);
            }
        });
    }

    //文件上传
    private int currentSize = 0;//已经上传的数量
    /**
     * Filled by the upload listener in completion order and cleared at the start of each
     * uploadImages.
     */
    private List<String> picList = new ArrayList<>();
    /**
     * Set by showImageGrid and lowered by one for each failed upload, so uploads are done once the
     * successes equal it.
     */
    private int pendingCount;

    /**
     * Resets the counters, shows a progress dialog and starts an async upload for each real image.
     * The same listener is set again for each item.
     */
    public void uploadImages(ArrayList<ImageItem> images) {
        currentSize = 0;
        picList.clear();
        DialogUtils.showProgress(activity, "正在上传任务文件请稍候...");
        for (ImageItem imageItem : images) {
            // The grid's add cell ("canmer") is no picture and is not uploaded.
            if ("canmer".equals(imageItem.path)) {
                continue;
            }
            OssUploader.getInstance().uploadPngAsync(imageItem.path);
            OssUploader.getInstance().setProgressListener(uploadListener);
        }
    }

    OssUploader.UploadProgressListener uploadListener = new OssUploader.UploadProgressListener() {


        @Override
        public void onSuccess2(String item, String paramName, long size) {
            // With 3 images, success number 3 makes currentSize equal pendingCount, which closes
            // the dialog with the success toast.
            currentSize++;
            picList.add(item);
            if (currentSize == pendingCount) {
                DialogUtils.dismissProgress();
                Toast.makeText(activity, "任务文件上传成功", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure2() {
            // With 3 pending and 2 already succeeded, one failure lowers pendingCount to 2 and the
            // failure toast shows. If the failure comes first, the second success closes the
            // dialog instead.
            pendingCount--;
            // The dialog closes here once every remaining upload has already succeeded.
            if (currentSize == pendingCount) {
                Toast.makeText(activity, "任务文件上传失败", Toast.LENGTH_SHORT).show();
                DialogUtils.dismissProgress();
            }
        }


    };

    /**
     * Created on the first showImageGrid and reused after that.
     */
    private SelectImageAdapter adapter;


    /**
     * Setting false makes the next usable fix centre the map and rebuild the bubble again.
     */
    public void setIsSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    /**
     * True once a fix with a non-zero coordinate has centred the map. After that, later fixes only
     * update latLng and the loading state.
     */
    private boolean isSuccess;
    private LatLng latLng;

    /**
     * A null fix, a server error or an empty POI list only reports the loading state and leaves
     * latLng unchanged. Any other fix replaces latLng, and it draws the map only while isSuccess
     * is false.
     */
    public void handleLocation(BDLocation bdLocation) {
        // 167：服务端定位失败
        if (bdLocation != null && bdLocation.getLocType() != BDLocation.TypeServerError) {
            if (bdLocation.getPoiList() == null || bdLocation.getPoiList().isEmpty()) {
                LogUtils.logError("构造为空");
                view.setLoading(isSuccess);
            } else {
                // 构造定位数据
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(bdLocation.getRadius())
                        // 此处设置开发者获取到的方向信息，顺时针0-360
                        .direction(100)
                        .latitude(bdLocation.getLatitude())
                        .longitude(bdLocation.getLongitude()).build();
                latLng = new LatLng(bdLocation.getLatitude(),
                        bdLocation.getLongitude());//获取到的坐标
                LogUtils.logDebug("第一次进来" + latLng.latitude);
                String address = bdLocation.getAddrStr();
                String city = bdLocation.getCity();
                //控制只定位到地图上面一次
                if (!isSuccess) {
                    //获取到有效坐标后标记定位成功
                    if (latLng.longitude != 0 || latLng.latitude != 0) {
                        // One non-zero coordinate is enough: (0, 120) sets the flag, while (0, 0)
                        // still draws once but leaves later fixes free to redraw.
                        isSuccess = true;
                    }
                    // Centres on the fix at zoom level 18.
                    MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
                            .newLatLngZoom(latLng, 18);//设置缩放级别

                    // 自定义显示位置的布局
                    TextView textView = new TextView(activity);
                    textView.setText(bdLocation.getAddrStr());
                    textView.setGravity(Gravity.CENTER);
                    textView.setPadding(0, 0, 0, 16);
                    textView.setBackgroundResource(R.drawable.qipao);
                    // The tap reads the latLng field when it happens, so it passes the latest fix,
                    // while address stays the text from this fix. It uses request code 999.
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //打开一个新的Activity来做修改
                            Intent intent = new Intent(activity, AddressActivity.class
                            );
                            intent.putExtra("wq_lat", latLng.latitude);
                            intent.putExtra("wq_lon", latLng.longitude);
                            intent.putExtra("address", address);
                            intent.putExtra("isweitiao", true);
                            activity.startActivityForResult(intent, 999);
                        }
                    });
                    //创建wInfoWindow展示的view
                    InfoWindow mInfoWindow = new InfoWindow(textView, latLng, -30);
                    view.updateAddressMap(locData, mapStatusUpdate, mInfoWindow, latLng, city);

                    view.setAddress(bdLocation.getAddrStr());
                    // Reports isSuccess, which stays false if this fix had both coordinates zero.
                    view.setLoading(isSuccess);
                } else {
                    if (view != null) {
                        view.setLoading(isSuccess);
                    }
                }
            }
        } else {
            // Unlike the branch above, this path calls the view without a null check.
            view.setLoading(isSuccess);
            LogUtils.logDebug("结果为空");
        }
    }

    /**
     * Differs from the bubble's launch by request code 1010 and by leaving out the address and
     * isweitiao extras.
     */
    public void openAddressPicker(double lat, double lng) {
        Intent intent = new Intent(activity, AddressActivity.class
        );
        intent.putExtra("wq_lat", lat);
        intent.putExtra("wq_lon", lng);
        activity.startActivityForResult(intent, 1010);
    }
}
