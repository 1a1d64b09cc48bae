/*
 * Drives an attendance appeal screen. It keeps a picture grid that ends in an add cell, uploads
 * the chosen pictures and collects the URLs they return, and sends the appeal with those URLs. It
 * also centers a map on the first usable location fix. setupImageGrid sets the expected upload
 * count that the shared upload listener compares against, so it runs on the current selection
 * before uploadImages. submitComplaint sends whatever URLs the listener has gathered when it is
 * called, and map output and the loading state go to the bound view.
 */
package com.jalnovia.banbanapp.mvp.presenter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.adapter.kaoqin.SelectImageAdapter;
import com.jalnovia.banbanapp.bean.kaoqin.ApplyBean;
import com.jalnovia.banbanapp.mvp.kaoqin.MapLocationView;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.dalvevex.app.common.bean.CommonParams;
import com.dalvevex.app.common.bean.PublicBean;
import com.dalvevex.app.common.mvp2.BaseCallback;
import com.dalvevex.app.common.mvp2.BasePresenter;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.dalvevex.app.common.utils.DialogUtils;
import com.dalvevex.app.common.utils.LogUtils;
import com.dalvevex.app.common.utils.OssUploader;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AttendanceAppealPresenter extends BasePresenter<MapLocationView> {
    /**
     * Number of uploads expected. It is set by setupImageGrid and lowered by one on each failed
     * upload.
     */
    private int uploadCount;
    /**
     * Successful uploads counted since uploadImages last reset it to zero.
     */
    private int currentSize = 0;
    private Activity activity;
    /**
     * URLs from successful uploads, in callback order. The same list is given to the appeal bean
     * in submitComplaint.
     */
    private List<String> uploadedUrls = new ArrayList<>();
    /**
     * Map label, created on first use and reused with new text by later showLocation calls.
     */
    private TextView infoView;
    /**
     * Last accepted position. It is set before showLocation runs, which reads it for the zoom
     * target and the label anchor.
     */
    private LatLng latLng;
    /**
     * Becomes true at the first accepted fix and is never set back, so only that fix draws the
     * map.
     */
    private boolean isSuccess;
    private SelectImageAdapter imageAdapter;


    public AttendanceAppealPresenter(Activity activity) {
        this.activity = activity;
    }

    /**
     * The count is taken before the "canmer" entry is appended, so the trailing grid entry is
     * never counted as an image to upload. Calling this again reuses the adapter and only
     * refreshes it. Each call leaves exactly one "canmer" entry, at the end of the list.
     */
    public void setupImageGrid(RecyclerView images, ArrayList<ImageItem> selImageList) {
        // Walking backwards lets remove(i) run without skipping the element that slides into index
        // i. For example, [a, b, canmer] from an earlier call becomes [a, b], giving uploadCount 2
        // before the add cell is appended again.
        for (int i = selImageList.size() - 1; i >= 0; i--) {
            if ("canmer".equals(selImageList.get(i).path)) {
                selImageList.remove(i);
            }
        }
        uploadCount = selImageList.size();
        ImageItem item = new ImageItem();
        item.path = "canmer";
        selImageList.add(item);
        // The adapter is built once around the list from the first call. Later calls only notify
        // it of changes.
        if (imageAdapter == null) {
            imageAdapter = new SelectImageAdapter(activity, selImageList);
            images.setAdapter(imageAdapter);
        } else {
            imageAdapter.notifyDataSetChanged();
        }

        // The listener is replaced on every call. The value the adapter passes is forwarded to the
        // view's setZoomLevel.
        imageAdapter.setOnAddClickListener(new SelectImageAdapter.OnAddClickListener() {
            @Override
            public void onAddClick(int maxDays) {
                view.setZoomLevel(maxDays);
            }
        });
    }

    /**
     * Resets both counters, clears earlier URLs, shows a progress dialog and starts one
     * asynchronous upload per picture. The dialog is closed later by the listener.
     */
    public void uploadImages(ArrayList<ImageItem> selImageList) {
        currentSize = 0;
        uploadedUrls.clear();
        DialogUtils.showProgress(activity, "正在上传任务文件请稍候...");
        for (ImageItem item : selImageList) {
            // The grid's add cell ("canmer") is no picture and is not uploaded.
            if ("canmer".equals(item.path)) {
                continue;
            }
            OssUploader.getInstance().uploadPngAsync(item.path);
            // The same listener object is registered after each upload is started.
            OssUploader.getInstance().setProgressListener(uploadListener);
        }
    }

    /**
     * Shared by every upload of a batch. Its callbacks change currentSize, uploadedUrls and
     * uploadCount.
     */
    OssUploader.UploadProgressListener uploadListener = new OssUploader.UploadProgressListener() {

        @Override
        public void onSuccess2(String a, String b, long c) {
            currentSize++;
            uploadedUrls.add(a);
            // With 3 pictures, the third success makes currentSize 3 equal to uploadCount, which
            // closes the dialog and shows the toast.
            if (currentSize == uploadCount) {
                DialogUtils.dismissProgress();
                Toast.makeText(activity, "任务文件上传成功", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure2() {
            // The dialog closes here when the successes so far match the lowered expected count.
            uploadCount--;
            // Example: with 3 pictures, 2 successes and then 1 failure, uploadCount drops to 2 and
            // equals currentSize, so the dialog closes without the toast. If every upload fails,
            // uploadCount reaches 0.
            if (uploadCount == 0 || currentSize == uploadCount) {
                DialogUtils.dismissProgress();
            }
        }
    };

    /**
     * Shows a progress dialog, fills an ApplyBean from the arguments and the uploaded URLs, and
     * sends it via get2 under the key "object". The callback turns the dialog into a failure or
     * success state.
     */
    public void submitComplaint(Long id, String address, String reason, Long recordId, long approverUserId, long copyUserId, byte state, String allTimes) {
        DialogUtils.showSweetDialog(activity, SweetAlertDialog.PROGRESS_TYPE, view.getAppContext().getString(R.string.Is_a_complaint));
        ApplyBean applyBean = new ApplyBean();
        applyBean.setAddress(address);
        applyBean.setComplainContent(reason);
        applyBean.setRecordId(recordId);
        applyBean.setCopyUserId(copyUserId);
        applyBean.setApproverUserId(approverUserId);
        applyBean.setSetUrl(uploadedUrls);
        applyBean.setSignStatus(state);
        applyBean.setSignTime(allTimes);
        applyBean.setRuleId(id);
        get2("signattendance/addComplain", new OssUploader.ParamsInitializer() {
            @Override
            public void initParams(Map<String, Object> map, CommonParams commonParams) {
                map.put("object", applyBean);
            }

        }, new BaseCallback(view) {

            @Override
            public void onBusinessError(String text, PublicBean error) {
                // The server's message becomes the content text only when an error object with a
                // message exists. Otherwise only the failure title shows.
                if (error != null && error.getMessage() != null) {
                    DialogUtils.updateSweetDialog(1, AttendanceAppealPresenter.this.getString(R.string.The_appeal_failed))
                            .setContentText(error.getMessage());
                } else {
                    DialogUtils.updateSweetDialog(1, AttendanceAppealPresenter.this.getString(R.string.The_appeal_failed));
                }
            }

            @Override
            public void onSuccess(String s) {
                // Broadcasts the "com.apply.ok" action before the success dialog appears. The
                // activity finishes only when the user confirms.
                Intent intent = new Intent("com.apply.ok");
                activity.sendBroadcast(intent);
                DialogUtils.updateSweetDialog(2, AttendanceAppealPresenter.this.getString(R.string.The_appeal_success))
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                activity.finish();
                            }
                        });
            }
        });
    }

    /**
     * Null results and server errors are only logged. Fixes without a POI list are dropped
     * entirely, so latLng keeps its previous value.
     */
    public void onLocationReceived(BDLocation location) {
        if (location == null || location.getLocType() == BDLocation.TypeServerError) {
            LogUtils.logDebug("结果为空");
        } else {
            if (location.getPoiList() == null || location.getPoiList().isEmpty()) {
                return;
            }
            // Accuracy comes from the fix's radius, and the direction is fixed at 100.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            latLng = new LatLng(location.getLatitude(), location.getLongitude());
            String address = location.getAddrStr();
            String city = location.getCity();
            // Only the first accepted fix draws the map and reports loading to the view. Later
            // fixes just update latLng.
            if (!isSuccess) {
                isSuccess = true;
                showLocation(address, locData, city);
                view.setLoading(isSuccess);
            }
        }
    }

    /**
     * Zooms to latLng at level 18 and shows the address in an info window anchored at latLng with
     * a y offset of -35.
     */
    public void showLocation(String address, MyLocationData locData, String city) {
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(latLng, 18);
        if (infoView == null) {
            infoView = new TextView(activity);
            infoView.setBackgroundResource(R.drawable.qipao);
            infoView.setGravity(Gravity.CENTER);
            infoView.setPadding(0, 0, 0, 16);
        }
        infoView.setText(address);
        InfoWindow info = new InfoWindow(infoView, latLng, -35);
        view.updateMarkers(locData, u, info, latLng);
    }
}
