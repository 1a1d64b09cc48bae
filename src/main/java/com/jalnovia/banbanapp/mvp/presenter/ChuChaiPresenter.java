/*
 * Drives a leave request form. It picks start and end times, lists the chosen approvers, picks and
 * uploads photos, and submits. showStartTime writes the picked time to the view and to a field.
 * upRequest rereads both times from the view, checks the form, and posts a ChuChaiBean. The bean
 * carries the approvers in datas, the company and user from SharedManager, and the URLs gathered
 * in listUrl. Upload counting works as in ApplyPresenter: successes raise currentSize, failures
 * lower listSize, and the dialog closes when the two meet.
 */
package com.jalnovia.banbanapp.mvp.presenter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import cn.qqtheme.framework.picker.DateTimePicker;

import com.jalnovia.banbanapp.adapter.kaoqin.ChuChaiPhotoAdapter;
import com.jalnovia.banbanapp.adapter.kaoqin.ChuChaiSelectAdapter;
import com.dalvevex.app.common.bean.CommonParams;
import com.dalvevex.app.common.bean.PublicBean;
import com.jalnovia.banbanapp.bean.kaoqin.ChuChaiBean;
import com.jalnovia.banbanapp.custom.DatePickerDialog;
import com.jalnovia.banbanapp.custom.treeview.Node;
import com.jalnovia.banbanapp.mvp.view.ChuChaiView;
import com.jalnovia.banbanapp.store.SharedManager;
import com.jalnovia.banbanapp.tools.DialogUtils;
import com.jalnovia.banbanapp.tools.HttpUtils;
import com.jalnovia.banbanapp.tools.LogUtil;
import com.jalnovia.banbanapp.tools.NetCallBack;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import cn.pedant.SweetAlert.SweetAlertDialog;

public class ChuChaiPresenter extends BasePresenter<ChuChaiView> {
    private final Activity activity;
    private String startTime;
    private String endTime;

    private List<Node> datas = new ArrayList<>();
    private ChuChaiSelectAdapter adapter;
    private ChuChaiPhotoAdapter photoAdapter;
    private List<String> urls = new ArrayList<>();
    private List<String> listUrl = new ArrayList<>();
    private int listSize;
    private int currentSize = 0;
    HttpUtils.UPFileListener upListener = new HttpUtils.UPFileListener() {
        @Override
        public void onUpSuccess(String url, String name, long total) {
            currentSize++;
            //保存本地
            listUrl.add(url);
            // Example: 2 images both succeed. After the second, currentSize 2 equals listSize 2,
            // so the dialog closes and the success toast shows.
            if (currentSize == listSize) {
                DialogUtils.dismissProgressDialog();
                Toast.makeText(activity, "任务文件上传成功", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onUpFailure() {
            listSize--;
            if (currentSize == listSize) {
                DialogUtils.dismissProgressDialog();
            }

        }
    };

    public ChuChaiPresenter(Activity activity, ChuChaiView chaiView) {
        this.activity = activity;
        addachView(chaiView);
    }

    public void showStartTime(final boolean isStart) {
        DatePickerDialog picker = new DatePickerDialog(activity, 3, isStart);
        picker.setWidth(860);
        picker.setTopLineVisible(false);
        picker.setGravity(Gravity.CENTER);

        picker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener() {
            @Override
            public void onDateTimePicked(String year, String month, String day, String hour, String minute) {
                LogUtil.yu(year + "-" + month + "-" + day + " " + hour + ":" + minute);
                // The string has the form year-month-day hour:minute, and the view gets the same
                // text that is stored in startTime or endTime.
                mView.setTime(isStart, year + "-" + month + "-" + day + " " + hour + ":" + minute);
                if (isStart) {
                    startTime = (year + "-" + month + "-" + day + " " + hour + ":" + minute);
                } else {
                    endTime = (year + "-" + month + "-" + day + " " + hour + ":" + minute);
                }

            }
        });
        picker.setBackgroundColor(Color.TRANSPARENT);
        // The outer background is transparent, while the content area is opaque white.
        picker.getContentView().setBackgroundColor(0xffffffff);

        picker.show();

    }

    public void setData(List<Node> infos, RecyclerView recycler_view_ren) {
        // The contents are replaced in place instead of assigning a new list, because the adapter
        // keeps a reference to datas.
        datas.clear();
        datas.addAll(infos);
        if (adapter == null) {
            adapter = new ChuChaiSelectAdapter(activity, datas);
            recycler_view_ren.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Like the photo setup in ApplyPresenter, this appends one extra item to the caller's list
     * after listSize is taken. The adapter therefore shows one more cell than the number of
     * uploads.
     */
    public void setPhoto(RecyclerView chu_chai_recycler_view, ArrayList<ImageItem> images) {
        listSize = images.size();
        ImageItem imageItem = new ImageItem();
        imageItem.path = "canmer";
        images.add(imageItem);
        if (photoAdapter == null) {
            photoAdapter = new ChuChaiPhotoAdapter(activity, images);
            chu_chai_recycler_view.setAdapter(photoAdapter);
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

    public void upPhoto(ArrayList<ImageItem> images) {
        DialogUtils.showProgressDialog(activity, "正在上传任务文件请稍候...");
        // Starting a new batch clears the URLs gathered by earlier batches.
        currentSize = 0;
        listUrl = new ArrayList<>();
        //开始上传
        for (ImageItem imageItem : images) {
            HttpUtils.getInstance().upBitmap(imageItem.path);
            HttpUtils.getInstance().setUPFileListener(upListener);
        }
    }

    public void upRequest(String content, String address) {


        // Both times are reread from the view here, which replaces the values the picker callback
        // stored.
        startTime = mView.getStartTime();
        endTime = mView.getEndTime();
        // Validation stops with a toast and sends nothing when either time, the content or the
        // address is null or empty.
        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
            Toast.makeText(activity, "开始时间或结束时间为空,请选择时间!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(address)) {
            Toast.makeText(activity, "地址或事由为空，请重新输入!", Toast.LENGTH_SHORT).show();
            return;
        }
        DialogUtils.showSweetAlert(activity, SweetAlertDialog.PROGRESS_TYPE, "请稍候...");
        final ChuChaiBean bean = new ChuChaiBean();
        List<Integer> users = new ArrayList<>();
        // Each approver node's user id is converted with Integer.valueOf; an empty approver list
        // is still sent.
        for (Node node : datas) {
            users.add(Integer.valueOf(node.getUserId()));
        }
        bean.setApproverUserIds(users);
        bean.setCompanyId(SharedManager.getCompanyId());
        bean.setEndTime(endTime);
        bean.setStartTime(startTime);
        bean.setUserId(SharedManager.getuesrID());
        bean.setLeaveAddress(address);
        bean.setLeaveContent(content);
        // listUrl holds the URLs of uploads in the latest batch that had finished when this runs.
        bean.setPicUrlList(listUrl);


        doNet("secUserLeaveRestful/saveOutWorkRecordExp", new HttpUtils.PutParmartListener() {
            @Override
            public void putObject(Map map, CommonParams params) {
                map.put("object", bean);
            }
        }, new NetCallBack(mView) {


            @Override
            public void onError(String error, PublicBean bean) {
                LogUtil.yu("失败" + error);

                // The failure alert shows a fixed message; the server bean's message is not shown.
                DialogUtils.changeType(1, "对不起!申请失败");


            }

            @Override
            public void onSuccess(String response) {
                LogUtil.yu("成功");

                // On success only the alert changes, and the activity stays open, unlike the
                // complaint submit in ApplyPresenter.
                DialogUtils.changeType(2, "请求成功");

            }
        });


    }
}
