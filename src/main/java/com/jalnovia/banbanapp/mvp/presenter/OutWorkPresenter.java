/*
 * Backs an out-of-office request form. It picks start and end times, shows the chosen approvers
 * and manages a picture grid, uploading the pictures to collect their URLs. It then submits the
 * request with those URLs and the approver ids. submitLeave rereads both times from the view,
 * replacing the values stored by the picker. setupImageGrid sets the expected upload count used by
 * the shared upload listener, and the URLs that listener gathers are the ones submitLeave sends.
 */
package com.jalnovia.banbanapp.mvp.presenter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.adapter.kaoqin.NodeSelectAdapter;
import com.jalnovia.banbanapp.adapter.kaoqin.SelectImageAdapter;
import com.jalnovia.banbanapp.bean.kaoqin.ChuChaiBean;
import com.jalnovia.banbanapp.custom.DatePickerDialog;
import com.jalnovia.banbanapp.custom.treeview.Node;
import com.jalnovia.banbanapp.mvp.kaoqin.DateRangeView;
import com.dalvevex.app.common.bean.CommonParams;
import com.dalvevex.app.common.bean.PublicBean;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.mvp2.BaseCallback;
import com.dalvevex.app.common.mvp2.BasePresenter;
import com.dalvevex.app.common.utils.DialogUtils;
import com.dalvevex.app.common.utils.LogUtils;
import com.dalvevex.app.common.utils.OssUploader;
import com.dalvevex.app.common.utils.ToastUtils;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import cn.pedant.SweetAlert.SweetAlertDialog;

public class OutWorkPresenter extends BasePresenter<DateRangeView> {
    /**
     * Expected number of uploads. It is set from the list size before the add cell is appended,
     * and lowered by one on each failure.
     */
    private int uploadCount;
    private int currentSize = 0;
    private NodeSelectAdapter treeAdapter;
    private SelectImageAdapter imageAdapter;
    private Activity activity;
    /**
     * Approver nodes shown by the tree adapter. submitLeave reads their user ids.
     */
    private List<Node> datas = new ArrayList<>();
    private List<String> extraStrings = new ArrayList<>();
    private String endTime, startTime;
    private List<String> uploadedUrls = new ArrayList<>();

    public OutWorkPresenter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Opens a centered, non-cancelable picker 860 wide. The picked value is formatted as
     * year-month-day hour:minute, shown in the view, and stored as the start or end time according
     * to isStart.
     */
    public void showTimePicker(final boolean isStart) {
        final DatePickerDialog picker = new DatePickerDialog(activity, 3, isStart);
        picker.setWidth(860);
        picker.setCancelable(false);
        picker.setGravity(Gravity.CENTER);
        picker.setOnDateTimePickListener(new cn.qqtheme.framework.picker.DateTimePicker.OnYearMonthDayTimePickListener() {
            @Override
            public void onDateTimePicked(String year, String month, String day, String hour, String minute) {

                LogUtils.logDebug(year + "-" + month + "-" + day + " " + hour + ":" + minute);
                view.showDateResult(isStart, year + "-" + month + "-" + day + " " + hour + ":" + minute);
                if (isStart) {
                    startTime = year + "-" + month + "-" + day + " " + hour + ":" + minute;
                } else {
                    endTime = year + "-" + month + "-" + day + " " + hour + ":" + minute;
                }
            }
        });
        picker.setBackgroundColor(Color.TRANSPARENT);
        picker.getContentView().setBackgroundColor(Color.WHITE);
        picker.show();
    }

    /**
     * Copies result into datas, the list the adapter was first created with, and only notifies the
     * adapter on later calls.
     */
    public void setTreeData(List<Node> result, RecyclerView emails) {
        datas.clear();
        datas.addAll(result);
        if (treeAdapter == null) {
            treeAdapter = new NodeSelectAdapter(activity, datas);
            emails.setAdapter(treeAdapter);
        } else {
            treeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * uploadCount is the list size before the add cell is appended, and an entry already marked
     * "canmer" is counted too. For example, [a, canmer] gives 2 and becomes [a, canmer, canmer].
     */
    public void setupImageGrid(RecyclerView images, ArrayList<ImageItem> selImageList) {
        uploadCount = selImageList.size();
        ImageItem item = new ImageItem();
        item.path = "canmer";
        selImageList.add(item);
        if (imageAdapter == null) {
            imageAdapter = new SelectImageAdapter(activity, selImageList);
            images.setAdapter(imageAdapter);
        } else {
            imageAdapter.notifyDataSetChanged();
        }

        // The listener is replaced on each call. The value from the adapter is forwarded to the
        // view's setMaxDays.
        imageAdapter.setOnAddClickListener(new SelectImageAdapter.OnAddClickListener() {
            @Override
            public void onAddClick(int maxDays) {
                view.setMaxDays(maxDays);
            }
        });
    }

    /**
     * Shows progress, resets the counter and the URL list, and starts one asynchronous upload per
     * picture. The shared listener is registered after each upload starts.
     */
    public void uploadImages(ArrayList<ImageItem> selImageList) {
        DialogUtils.showProgress(activity, getString(R.string.uploading_the_picture));
        currentSize = 0;
        uploadedUrls.clear();
        for (ImageItem item : selImageList) {
            // The grid's add cell ("canmer") is no picture and is not uploaded.
            if ("canmer".equals(item.path)) {
                continue;
            }
            OssUploader.getInstance().uploadPngAsync(item.path);
            OssUploader.getInstance().setProgressListener(uploadListener);
        }
    }

    /**
     * Callbacks shared by all uploads of a batch. Successes raise currentSize and failures lower
     * uploadCount until the two meet and the dialog closes.
     */
    OssUploader.UploadProgressListener uploadListener = new OssUploader.UploadProgressListener() {

        @Override
        public void onSuccess2(String a, String b, long c) {
            currentSize++;
            uploadedUrls.add(a);
            // Only the success that brings the count up to uploadCount shows the upload-success
            // string.
            if (currentSize == uploadCount) {
                DialogUtils.dismissProgress();
                ToastUtils.showErrorToast(getString(R.string.uploading_picture_success));
            }
        }

        @Override
        public void onFailure2() {
            // Example: with 2 pictures, 1 success and then 1 failure give currentSize 1 equal to
            // uploadCount 1, which closes the dialog without the success message.
            uploadCount--;
            if (uploadCount == 0 || currentSize == uploadCount) {
                DialogUtils.dismissProgress();
            }
        }
    };

    /**
     * Reads both times from the view, replacing any picked values. Both times and both text fields
     * must be non-empty before progress shows and the request is sent.
     */
    public void submitLeave(String reason, String address) {
        startTime = view.getStartTime();
        endTime = view.getEndTime();
        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
            ToastUtils.showErrorToast(getString(R.string.time_empty));
        } else if (TextUtils.isEmpty(reason) || TextUtils.isEmpty(address)) {
            ToastUtils.showErrorToast(getString(R.string.Reason_is_empty));
        } else {
            DialogUtils.showSweetDialog(activity, SweetAlertDialog.PROGRESS_TYPE, getString(R.string.loading));
            ChuChaiBean chuChaiBean = new ChuChaiBean();
            List<Integer> approverIds = new ArrayList<>();
            // Each approver's user id string is parsed with Integer.valueOf, so a non-numeric id
            // throws NumberFormatException here.
            for (Node file : datas) {
                approverIds.add(Integer.valueOf(file.getUserId()));
            }
            chuChaiBean.setApproverUserIds(approverIds);
            chuChaiBean.setCompanyId(DalvevexPrefs.getCompanyId());
            chuChaiBean.setEndTime(endTime);
            chuChaiBean.setStartTime(startTime);
            chuChaiBean.setUserId(DalvevexPrefs.getUserId());
            chuChaiBean.setLeaveAddress(address);
            chuChaiBean.setLeaveContent(reason);
            chuChaiBean.setPicUrlList(uploadedUrls);

            // The bean is sent under the key "object". The callback turns the progress dialog into
            // a failure or success state.
            get2("secUserLeaveRestful/saveOutWorkRecordExp", new OssUploader.ParamsInitializer() {
                @Override
                public void initParams(Map<String, Object> map, CommonParams commonParams) {
                    map.put("object", chuChaiBean);
                }

            }, new BaseCallback(view) {

                @Override
                public void onBusinessError(String text, PublicBean error) {
                    // Shows the server's message when an error object exists, and the network
                    // error text otherwise.
                    String errorText = OutWorkPresenter.this.getString(R.string.network_error);
                    DialogUtils.updateSweetDialog(1, error != null ? error.getMessage() : errorText);
                }

                @Override
                public void onSuccess(String s) {
                    DialogUtils.updateSweetDialog(2, OutWorkPresenter.this.getString(R.string.request_success));
                }
            });
        }

    }
}
