/*
 * Presenter for a field check-in screen. handLocationUp takes Baidu location fixes, keeps the last
 * fix that has a POI list in latLng, and centres the view's map on it once; isSuccess then marks
 * that the map has been centred. showPhotoData sets the expected photo count, and upPhoto starts
 * one upload per image. upListener counts the results and gathers the returned codes into listUrl.
 * upCause then posts a type 3 sign record to "secSign/sign" with those codes and the best
 * coordinate. On success it broadcasts the outcome and returns it as the activity result.
 * showPhotoData should run before upPhoto, and location fixes before upCause, for their shared
 * fields to hold useful values.
 */
package com.jalnovia.banbanapp.mvp.presenter;

import com.dalvevex.app.common.utils.DateUtils;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.kaoqin.AddressActivity;
import com.jalnovia.banbanapp.adapter.kaoqin.ChuChaiPhotoAdapter;
import com.dalvevex.app.common.bean.CommonParams;
import com.dalvevex.app.common.bean.PublicBean;
import com.jalnovia.banbanapp.bean.kaoqin.WaiQinShangBao;
import com.jalnovia.banbanapp.mvp.view.WaiQinUpView;
import com.jalnovia.banbanapp.store.SharedManager;
import com.jalnovia.banbanapp.tools.DialogUtils;
import com.jalnovia.banbanapp.tools.HttpUtils;
import com.jalnovia.banbanapp.tools.LogUtil;
import com.jalnovia.banbanapp.tools.NetCallBack;
import com.jalnovia.banbanapp.tools.TimeUtils;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WaiQinUpPresenter extends BasePresenter<WaiQinUpView> {
    private Activity activity;
    private LatLng latLng;
    /**
     * Once true, later fixes skip the map update and only call stopLocation; setValue can change
     * it.
     */
    private boolean isSuccess;
    private ChuChaiPhotoAdapter photoAdapter;
    /**
     * Number of uploads still expected; onUpFailure lowers it and showPhotoData resets it.
     */
    private int listSize;
    private int currentSize = 0;//用来记录当前的数量
    /**
     * Nothing here clears this list, so codes from earlier uploads stay in it and are sent by
     * upCause.
     */
    private List<String> listUrl = new ArrayList<>();

    public WaiQinUpPresenter(Activity context, WaiQinUpView view) {
        activity = context;
        addachView(view);
    }

    /**
     * latLng from the last location fix wins. If that fix is missing, or either coordinate is 0,
     * the lat/lon arguments are used. The picture list is listUrl holding whatever upListener has
     * added so far.
     */
    public void upCause(final String desc, final String address, double lat, double lon) {
        // This intent carries the outcome both as a broadcast and as the activity result. On error
        // its extras are set, but it is neither broadcast nor returned.
        final Intent intent = new Intent("com.apply.ok");
        // The progress dialog cannot be cancelled; its first confirm listener only dismisses it,
        // and onSuccess replaces that listener with one that finishes the activity.
        final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.PROGRESS_TYPE);
        sweetAlertDialog.setTitleText("正在外勤签到...")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                    }
                }).setCancelable(false);
        sweetAlertDialog.show();
        final WaiQinShangBao sendsecSignBean = new WaiQinShangBao();
        if (latLng == null || latLng.latitude == 0 || latLng.longitude == 0) {
            sendsecSignBean.setLat(lat);
            sendsecSignBean.setLng(lon);
        } else {
            sendsecSignBean.setLat(latLng.latitude);
            sendsecSignBean.setLng(latLng.longitude);
        }
        sendsecSignBean.setSignOutAddress(address);
        sendsecSignBean.setSignType(3);
        sendsecSignBean.setUserId(SharedManager.getuesrID());
        sendsecSignBean.setSignOutDesc(desc);
        sendsecSignBean.setCompanyId(SharedManager.getCompanyId());
        sendsecSignBean.setPicList(listUrl);
        // The bean is placed in the request map under the key "object".
        doNet("secSign/sign", new HttpUtils.PutParmartListener() {
            @Override
            public void putObject(Map map, CommonParams params) {
                map.put("object", sendsecSignBean);
            }
        }, new NetCallBack(mView) {
            @Override
            public void onError(String error, PublicBean bean) {
                LogUtil.yuE("外勤上报失败" + error);
                sweetAlertDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText("外勤上报失败");
                intent.putExtra("waiqin_up_success", false);
            }

            @Override
            public void onSuccess(String response) {

                LogUtil.yuE("外勤上报" + response);
                intent.putExtra("waiqin_up_success", true);
                // The sign time is taken when the response arrives, not when the request was sent.
                intent.putExtra("wq_sign_time", DateUtils.nowDateTime());
                intent.putExtra("wq_sign_address", address);
                intent.putExtra("wq_sign_desc", desc);
                activity.sendBroadcast(intent);
                sweetAlertDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                sweetAlertDialog.setTitleText("外勤上报成功").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // The result code 6666666 returns the intent to the starting activity just
                        // before finish.
                        activity.setResult(6666666, intent);
                        activity.finish();
                    }
                });
            }
        });
    }

    /**
     * listSize is read before the item with path "canmer" is appended, so that item is not counted
     * as an upload. The caller's list is changed in place. Later calls only notify the adapter, so
     * they show new data only when images is the list the adapter was built with. The click
     * listener is set again on each call.
     */
    public void showPhotoData(RecyclerView waiqin_recycler_view, ArrayList<ImageItem> images) {
        listSize = images.size();
        currentSize = 0;
        ImageItem imageItem = new ImageItem();
        imageItem.path = "canmer";
        images.add(imageItem);
        if (photoAdapter == null) {
            photoAdapter = new ChuChaiPhotoAdapter(activity, images);
            waiqin_recycler_view.setAdapter(photoAdapter);
        } else {
            photoAdapter.notifyDataSetChanged();
        }
        photoAdapter.setOnItemClickListener(new ChuChaiPhotoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                mView.onItemCllick(position);
            }
        });
    }


    /**
     * Every upBitmap call reports to the same upListener. The progress dialog opened here is
     * closed by that listener once the counts match.
     */
    public void upPhoto(ArrayList<ImageItem> images) {
        DialogUtils.showProgressDialog(activity, "正在上传任务文件请稍候...");
        for (ImageItem imageItem : images) {
            HttpUtils.getInstance().upBitmap(imageItem.path);
            HttpUtils.getInstance().setUPFileListener(upListener);
        }
    }

    /**
     * showPhotoData resets the counters for each pick. URLs are added in callback order, which may differ from the
     * image order.
     */
    HttpUtils.UPFileListener upListener = new HttpUtils.UPFileListener() {
        @Override
        public void onUpSuccess(String code, String message, long total) {
            // Example with listSize 3 and one failure: the failure drops listSize to 2. If it
            // comes last, onUpFailure closes the dialog at 2 == 2; if it comes first, the second
            // success closes it here.
            currentSize++;
            listUrl.add(code);
            if (currentSize == listSize) {
                DialogUtils.dismissProgressDialog();
                Toast.makeText(activity, "任务文件上传成功", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onUpFailure() {
            // A failure lowers the expected count. The dialog closes when every upload has failed,
            // or when the successes already reach the lowered count.
            listSize--;
            if (listSize == 0 || currentSize == listSize) {
                Toast.makeText(activity, "任务文件上传失败", Toast.LENGTH_SHORT).show();
                DialogUtils.dismissProgressDialog();
            }
        }
    };


    /**
     * Setting false makes the next fix with a POI list centre the map and redraw the info window
     * again.
     */
    public void setValue(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    /**
     * A null fix or a server error only calls stopLocation. A fix without a POI list also returns
     * early and leaves latLng unchanged. Any other fix updates latLng, even when isSuccess is
     * already true.
     */
    public void handLocationUp(BDLocation location) {
        //Receive Location
        if (location != null && location.getLocType() != BDLocation.TypeServerError) {
            MyLocationData locData;
            if (location.getPoiList() != null && !location.getPoiList().isEmpty()) {
                locData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        // 此处设置开发者获取到的方向信息，顺时针0-360
                        .direction(100)
                        .latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();
                latLng = new LatLng(location.getLatitude(), location.getLongitude()); // 地理坐标基本数据结构
                LogUtil.yu("第一次进来" + latLng.latitude);
            } else {
                LogUtil.yuE("构造为空");
                mView.stopLocation(isSuccess);
                return;
            }
            final String address = location.getAddrStr(); //获取当前详细位置
            final String city = location.getCity();
            if (!isSuccess) {
                final MapStatusUpdate mapStatusUpdate;
                // isSuccess becomes true only if some coordinate is non-zero. The map is still
                // moved for a 0,0 fix, so the next fix tries again.
                if (latLng.longitude != 0 || latLng.latitude != 0) {
                    isSuccess = true;
                }
                mapStatusUpdate = MapStatusUpdateFactory
                        .newLatLngZoom(latLng, 18);
                TextView textView = new TextView(activity);//创建InfoWindow展示的view
                textView.setText(location.getAddrStr());
                textView.setGravity(Gravity.CENTER);
                textView.setPadding(0, 0, 0, 16);
                textView.setBackgroundResource(R.drawable.qipao);
                // latLng is read when the bubble is tapped, so AddressActivity gets the newest
                // kept fix, with request code 999.
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, AddressActivity.class);
                        intent.putExtra("wq_lat", latLng.latitude);
                        intent.putExtra("wq_lon", latLng.longitude);
                        intent.putExtra("address", address);
                        intent.putExtra("isweitiao", true);
                        activity.startActivityForResult(intent, 999);
                    }
                });
                InfoWindow mInfoWindow = new InfoWindow(textView, latLng, -30);
                // The view gets the location data, a zoom-18 update, the info window, the
                // coordinate and the city in one call, then the address text and the current
                // isSuccess.
                mView.upAnimateMapStatus(locData, mapStatusUpdate, mInfoWindow, latLng, city);
                mView.setAddress(location.getAddrStr());//显示位置信息
                mView.stopLocation(isSuccess);
            } else {
                mView.stopLocation(isSuccess);
            }


        } else {
            mView.stopLocation(isSuccess);
            LogUtil.yu("结果为空");
        }
    }

    /**
     * This opens AddressActivity with request code 1010 and only the given coordinates, without
     * the address or isweitiao extras that the bubble tap adds.
     */
    public void skipAddress(double lat, double lon) {
        Intent intent = new Intent(activity, AddressActivity.class);
        intent.putExtra("wq_lat", lat);
        intent.putExtra("wq_lon", lon);
        activity.startActivityForResult(intent, 1010);
    }
}
