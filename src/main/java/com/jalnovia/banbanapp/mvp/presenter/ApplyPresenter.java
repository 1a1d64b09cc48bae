/*
 * Drives a complaint screen: picking and uploading photos, submitting the complaint, and putting
 * the device location on a Baidu map. setPhoto binds the chosen images to a RecyclerView, and
 * upPhoto hands each image to the shared HttpUtils uploader. upListener gathers the returned URLs
 * into listUrl and closes the progress dialog once the finished count reaches listSize. apply
 * sends listUrl together with the form fields, so it includes whatever uploads have finished by
 * then. handLocation accepts location results; on the first usable one it builds the map update
 * and bubble through addMarker and tells the view to stop locating.
 */
package com.jalnovia.banbanapp.mvp.presenter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.adapter.kaoqin.ChuChaiPhotoAdapter;
import com.dalvevex.app.common.bean.CommonParams;
import com.dalvevex.app.common.bean.PublicBean;
import com.jalnovia.banbanapp.bean.kaoqin.ApplyBean;
import com.jalnovia.banbanapp.mvp.view.ApplyView;
import com.jalnovia.banbanapp.tools.DialogUtils;
import com.jalnovia.banbanapp.tools.HttpUtils;
import com.jalnovia.banbanapp.tools.LogUtil;
import com.jalnovia.banbanapp.tools.NetCallBack;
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

public class ApplyPresenter extends BasePresenter<ApplyView> {
    private Activity context;
    private ChuChaiPhotoAdapter photoAdapter;
    /**
     * Number of uploads expected. setPhoto sets it before the extra item is appended, and each
     * failed upload lowers it by one.
     */
    private int listSize;
    /**
     * Successful uploads since the last upPhoto call.
     */
    private int currentSize = 0;
    private List<String> listUrl = new ArrayList<>();
    private TextView textView;
    private LatLng latLng;
    /**
     * Becomes true after the first usable location, so later location callbacks don't move the map
     * again.
     */
    private boolean isSuccess;
    HttpUtils.UPFileListener upListener = new HttpUtils.UPFileListener() {
        @Override
        public void onUpSuccess(String url, String name, long total) {
            currentSize++;
            //保存本地
            listUrl.add(url);
            // Example: listSize is 3 and one upload fails, dropping it to 2. The second success
            // then makes 2 == 2, which closes the dialog and shows the success toast.
            if (currentSize == listSize) {
                DialogUtils.dismissProgressDialog();
                Toast.makeText(context, "任务文件上传成功", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onUpFailure() {
            listSize--;
            // A failure can also end the batch. With 2 successes and listSize 3, a failure makes
            // listSize 2, which closes the dialog without the success toast.
            if (currentSize == listSize) {
                DialogUtils.dismissProgressDialog();
            }

        }
    };

    public ApplyPresenter(Activity context, ApplyView view) {
        this.context = context;
        addachView(view);
    }

    /**
     * Changes the caller's list: one extra item with a fixed path is appended after the real
     * images. The adapter therefore shows one more cell than listSize counts.
     */
    public void setPhoto(RecyclerView chu_chai_recycler_view, ArrayList<ImageItem> images) {
        listSize = images.size();
        ImageItem imageItem = new ImageItem();
        imageItem.path = "canmer";
        images.add(imageItem);
        if (photoAdapter == null) {
            photoAdapter = new ChuChaiPhotoAdapter(context, images);
            chu_chai_recycler_view.setAdapter(photoAdapter);
        } else {
            photoAdapter.notifyDataSetChanged();
        }
        // The listener is set again on every call, and it passes the raw position on to the view.
        photoAdapter.setOnItemClickListener(new ChuChaiPhotoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                mView.onItemCllick(position);
            }
        });
    }

    public void upPhoto(ArrayList<ImageItem> images) {
        DialogUtils.showProgressDialog(context, "正在上传任务文件请稍候...");
        // Resets the counter and swaps in a new listUrl, so URLs from an earlier batch are
        // dropped.
        currentSize = 0;
        listUrl = new ArrayList<>();
        //开始上传
        for (ImageItem imageItem : images) {
            // Each path goes to the shared HttpUtils uploader, and its results come back through
            // upListener.
            HttpUtils.getInstance().upBitmap(imageItem.path);
            HttpUtils.getInstance().setUPFileListener(upListener);
        }
    }

    /**
     * Builds an ApplyBean from the arguments and the uploaded URLs and posts it. The progress
     * alert shown first is switched to an error or success alert in the callbacks.
     */
    public void apply(Long ruleId, String location, String content, Long recordId, long approverUserId, long copyUserId, byte status, String time) {
        DialogUtils.showSweetAlert(context, SweetAlertDialog.PROGRESS_TYPE, "正在申诉");
        final ApplyBean bean = new ApplyBean();
        bean.setAddress(location);
        bean.setComplainContent(content);
        bean.setRecordId(recordId);
        bean.setCopyUserId(copyUserId);
        bean.setApproverUserId(approverUserId);
        bean.setSetUrl(listUrl);
        // Status values 4 and 5 are swapped before sending: 4 goes out as 5, and 5 goes out as 4.
        // Any other value is sent unchanged.
        if (4 == status) {
            bean.setSignStatus((byte) 5);
        } else if (5 == status) {
            bean.setSignStatus((byte) 4);
        } else {
            bean.setSignStatus(status);
        }
        bean.setSignTime(time);
        bean.setRuleId(ruleId);

        doNet("signattendance/addComplain", new HttpUtils.PutParmartListener() {
            @Override
            public void putObject(Map map, CommonParams params) {
                map.put("object", bean);
            }
        }, new NetCallBack(mView) {
            @Override
            public void onError(String error, PublicBean bean) {
                LogUtil.yu("申诉错误" + error);
                // Uses the bare failure title when the server bean or its message is missing.
                // Otherwise the server message becomes the dialog's content text.
                if (bean == null || bean.getMessage() == null) {
                    DialogUtils.changeType(1, "申诉失败");
                } else DialogUtils.changeType(1, "申诉失败").setContentText(bean.getMessage());
            }

            @Override
            public void onSuccess(String response) {
                LogUtil.yu("申诉成功" + response);
                // The broadcast with action com.apply.ok is sent at once, before the user confirms
                // the success dialog.
                Intent intent = new Intent("com.apply.ok");
                context.sendBroadcast(intent);
                DialogUtils.changeType(2, "申诉成功").setConfirmClickListener(new cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(cn.pedant.SweetAlert.SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                        // Confirming the success dialog closes the activity.
                        context.finish();
                    }
                });

            }
        });


    }

    public void handLocation(BDLocation location) {
        // Skips null results and results of type TypeServerError.
        if (location == null || location.getLocType() == BDLocation.TypeServerError) {
            LogUtil.yu("结果为空");
            return;
        }
        // Results without a POI list are skipped as well, so the map is only updated for a
        // location that has nearby POIs.
        if (location.getPoiList() == null || location.getPoiList().isEmpty()) return;
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(location.getRadius())
                .direction(100).latitude(location.getLatitude())
                .longitude(location.getLongitude()).build();
        // Stored in a field because addMarker reads latLng from there instead of taking it as a
        // parameter.
        latLng = new LatLng(location.getLatitude(), location.getLongitude());
        String address = location.getAddrStr();
        String city = location.getCity();
        // Only the first accepted result reaches addMarker, and the view is then told to stop,
        // with true.
        if (!isSuccess) {
            isSuccess = true;
            addMarker(address, locData, city);
            mView.stopLocation(isSuccess);
        }


    }

    public void addMarker(String address, MyLocationData locData, String city) {
        // Centers on the stored latLng at zoom level 18.
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(latLng, 18);
        // The bubble TextView is built once and reused; later calls only change its text.
        if (textView == null) {
            textView = new TextView(context);
            textView.setBackgroundResource(R.drawable.qipao);
            textView.setGravity(Gravity.CENTER);
            //添加下边距
            textView.setPadding(0, 0, 0, 16);
        }
        textView.setText(address);
        // -35 is the vertical offset InfoWindow uses to place the bubble relative to latLng.
        InfoWindow mInfoWindow = new InfoWindow(textView, latLng, -35);
        mView.upAnimateMapStatus(locData, mapStatusUpdate, mInfoWindow, latLng);

    }
}
