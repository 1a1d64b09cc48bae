/*
 * Backs a leave-request form: pickers fill in the start and end times and the leave type, the
 * chosen approvers are shown in a list, and request posts the form to the server behind a progress
 * dialog. Fields keep the picked values between calls, so request reads the type from the last
 * confirmed pick and the approver from the first list entry.
 */
package com.jalnovia.banbanapp.mvp.presenter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.widget.Toast;

import cn.qqtheme.framework.picker.DateTimePicker;
import cn.qqtheme.framework.picker.OptionPicker;
import cn.qqtheme.framework.widget.WheelView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.adapter.kaoqin.ChuChaiSelectAdapter;
import com.dalvevex.app.common.bean.CommonParams;
import com.dalvevex.app.common.bean.PublicBean;
import com.jalnovia.banbanapp.bean.kaoqin.OffWorkBean;
import com.jalnovia.banbanapp.custom.DatePickerDialog;
import com.jalnovia.banbanapp.custom.treeview.Node;
import com.jalnovia.banbanapp.mvp.view.OffWorkView;
import com.jalnovia.banbanapp.store.SharedManager;
import com.jalnovia.banbanapp.tools.DialogUtils;
import com.jalnovia.banbanapp.tools.HttpUtils;
import com.jalnovia.banbanapp.tools.LogUtil;
import com.jalnovia.banbanapp.tools.NetCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import cn.pedant.SweetAlert.SweetAlertDialog;

public class OffWorkPresenter extends BasePresenter<OffWorkView> {
    private final Activity activity;
    /**
     * The leave type sent to the server is the index here plus 1, so the first label gives 1 and
     * the last gives 8.
     */
    private String[] itmes = {"病假", "产假", "调休", "婚假", "护理假", "年假", "丧假", "事假"};
    private String startTime;
    private String endTime;
    private ChuChaiSelectAdapter adapter;
    private List<Node> datas = new ArrayList<>();
    /**
     * Stays 0 until a type is confirmed in selectType.
     */
    private int type;

    public OffWorkPresenter(Activity activity, OffWorkView view) {
        this.activity = activity;
        addachView(view);
    }

    /**
     * 选择时间
     */
    public void showTime(final boolean isStart) {

        DatePickerDialog picker = new DatePickerDialog(activity, 3,
                isStart);
        picker.setWidth(860);
        picker.setTopLineVisible(false);
        picker.setGravity(Gravity.CENTER);
        picker.setOnDateTimePickListener(new DateTimePicker
                .OnYearMonthDayTimePickListener() {
            @Override
            public void onDateTimePicked(String year, String month, String day, String hour,
                                         String minute) {

                LogUtil.yu(year + "-" + month + "-" + day + " " + hour + ":" + minute);
                if (isStart) {
                    // Only the chosen bound is updated; the other keeps its last value (null if
                    // never picked), and both are passed to the view.
                    startTime = year + "-" + month + "-" + day + " " + hour + ":" + minute;
                } else {
                    endTime = year + "-" + month + "-" + day + " " + hour + ":" + minute;
                }

                mView.setTime(isStart, startTime, endTime);
            }
        });
        // A transparent dialog window with a white content area.
        picker.setBackgroundColor(0x00000000);
        picker.getContentView().setBackgroundColor(0xFFFFFFFF);
        picker.show();

    }


    public void selectType() {
        OptionPicker picker = new OptionPicker(activity, itmes);
        picker.setTitleText("请假类型");
        picker.setCancelText("取消");
        picker.setSubmitText("确定");
        picker.setTitleTextColor(activity.getResources().getColor(R.color.blue));
        picker.setOffset(2);
        // Index 3 is only highlighted; type changes only in the pick callback.
        picker.setSelectedIndex(3);
        picker.setTextSize(14);
        picker.setLineConfig(new WheelView.LineConfig(0f));
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                LogUtil.yu("选项类型" + item);
                // Example: picking index 2 stores type 3.
                type = index + 1;
                mView.setTypeData(item);
            }
        });
        picker.show();
    }

    public void setData(List<Node> infos, RecyclerView off_work_recycler_view) {
        // Copying into the list the presenter owns keeps the adapter's list reference valid across
        // calls, so a notify is enough after the first call.
        datas.clear();
        datas.addAll(infos);
        if (adapter == null) {
            adapter = new ChuChaiSelectAdapter(activity, datas);

            off_work_recycler_view.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }


    public void request(final String trim, String start, String end) {
        // The arguments overwrite any times stored by showTime.
        startTime = start;
        endTime = end;
        // The dialog is shown before validation, so the empty-approver path has to hide it again.
        DialogUtils.showSweetAlert(activity, SweetAlertDialog.PROGRESS_TYPE, "正在提交申请...");

        final OffWorkBean bean = new OffWorkBean();
        if (datas == null || datas.size() == 0) {
            DialogUtils.hideSweetAlert();
            Toast.makeText(activity, "审批人为空,请选择审批人", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only the first selected node is sent as the approver.
        bean.setApproverUserId(datas.get(0).getUserId());
        bean.setCompanyId(SharedManager.getCompanyId());
        bean.setUserId(SharedManager.getuesrID());
        bean.setStartTime(startTime);
        bean.setEndTime(endTime);
        bean.setLeaveType(type);
        bean.setLeaveContent(trim);

        doNet("secUserLeaveRestful/saveLeaveRecord", new HttpUtils.PutParmartListener() {
            @Override
            public void putObject(Map map, CommonParams params) {
                map.put("object", bean);
            }
        }, new NetCallBack(mView) {
            @Override
            public void onError(String error, PublicBean bean) {
                LogUtil.yu("请假失败" + error);
                // Switches the open progress dialog to a result state with the failure message;
                // onSuccess does the same with the success message.
                DialogUtils.changeType(1, "请假失败");
            }

            @Override
            public void onSuccess(String response) {
                LogUtil.yu("请假成功" + response);
                DialogUtils.changeType(2, "请求成功");
            }
        });


    }
}
