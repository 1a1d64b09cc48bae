/*
 * Drives a leave request form. Date-time pickers store start and end strings and report both to
 * the view, and an option picker turns the chosen leave type into a one-based number. bindNodes
 * shows the chosen approver nodes. submitLeave uses the first node as approver, builds an
 * OffWorkBean with stored company and user ids, and sends it, updating a progress dialog with the
 * result.
 */
package com.jalnovia.banbanapp.mvp.presenter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.widget.Toast;

import cn.qqtheme.framework.widget.WheelView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.adapter.kaoqin.NodeSelectAdapter;
import com.jalnovia.banbanapp.bean.kaoqin.OffWorkBean;
import com.jalnovia.banbanapp.custom.DatePickerDialog;
import com.jalnovia.banbanapp.custom.treeview.Node;
import com.jalnovia.banbanapp.mvp.kaoqin.InputView;
import com.dalvevex.app.common.bean.CommonParams;
import com.dalvevex.app.common.bean.PublicBean;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.mvp2.BaseCallback;
import com.dalvevex.app.common.mvp2.BasePresenter;
import com.dalvevex.app.common.utils.DialogUtils;
import com.dalvevex.app.common.utils.LogUtils;
import com.dalvevex.app.common.utils.OssUploader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import cn.pedant.SweetAlert.SweetAlertDialog;

public class LeavePresenter extends BasePresenter<InputView> {
    private final Activity activity;
    private List<Node> datas=new ArrayList<>();
    private NodeSelectAdapter nodeAdapter;
    private String startTime;
    private String endTime;
    /**
     * Loaded once from the leave_type array; picker index i is sent as type i + 1.
     */
    private String[] leaveTypes;
    /**
     * Stays 0 until a type is picked, and submitLeave sends whatever value it holds.
     */
    private int type;

    public LeavePresenter(Activity activity) {
        this.activity = activity;
        this.leaveTypes = activity.getResources().getStringArray(R.array.leave_type);
    }

    /**
     * Each pick joins the five strings as year-month-day hour:minute into the start or end field.
     * Both current values go to the view, so the other one may still be null.
     */
    public void showTimePicker(final boolean isStart) {
        DatePickerDialog picker = new DatePickerDialog(activity, 3, isStart);
        picker.setWidth(860);
        picker.setTopLineVisible(false);

        picker.setGravity(Gravity.CENTER);
        picker.setOnDateTimePickListener(new cn.qqtheme.framework.picker.DateTimePicker.OnYearMonthDayTimePickListener() {
            @Override
            public void onDateTimePicked(String year, String month, String day,String hour,String minute) {
                LogUtils.logDebug(year + "-" + month + "-" + day+" "+hour+":"+minute);
                if (isStart) {
                    startTime = year + "-" + month + "-" + day+" "+hour+":"+minute;
                } else {
                    endTime = year + "-" + month + "-" + day+" "+hour+":"+minute;
                }
                view.showSaveResult(isStart,startTime,endTime);
            }


        });
        picker.setBackgroundColor(Color.TRANSPARENT);
        picker.getContentView().setBackgroundColor(Color.WHITE);
        picker.show();
    }

    public void showLeaveTypePicker() {

        cn.qqtheme.framework.picker.OptionPicker picker = new cn.qqtheme.framework.picker.OptionPicker(activity, leaveTypes);
        picker.setTitleText(R.string.leave_type);
        picker.setCancelText(getString(R.string.cancel));
        picker.setSubmitText(R.string.ok);
        picker.setTitleTextColor(activity.getResources().getColor(R.color.blue));
        picker.setOffset(2);
        picker.setSelectedIndex(3);
        picker.setTextSize(14);
        picker.setLineConfig(new WheelView.LineConfig(0.0F));
        picker.setOnOptionPickListener(new cn.qqtheme.framework.picker.OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {


                // The picker index is zero-based but the sent type is one-based, so the first
                // entry gives type 1.
                type=index+1;
                view.setRemark(item);
            }
        });
        picker.show();
    }

    /**
     * The nodes are copied into the list the adapter holds, so the adapter sees them; it is
     * created once, and later calls notify it and ignore the recyclerView argument.
     */
    public void bindNodes(List<Node> nodes, RecyclerView recyclerView) {
        datas.clear();
        datas.addAll(nodes);


        if (nodeAdapter == null) {
            nodeAdapter = new NodeSelectAdapter(activity, datas);
            recyclerView.setAdapter(nodeAdapter);
        } else {
            nodeAdapter.notifyDataSetChanged();
        }

    }

    /**
     * The passed times replace any stored by the pickers. The progress dialog opens before the
     * approver check, so an empty node list must dismiss it before the toast.
     */
    public void submitLeave(final String content, String startTime, String endTime) {
        this.startTime=startTime;
        this.endTime=endTime;
        DialogUtils.showSweetDialog(activity, SweetAlertDialog.PROGRESS_TYPE,activity.getString(R.string.approvering));
        final OffWorkBean leave=new OffWorkBean();
        if(datas==null||datas.size()==0){
            DialogUtils.dismissSweetDialog();
            Toast.makeText(activity,R.string.approver_empty,Toast.LENGTH_SHORT).show();
            return;
        }
        // Only the first bound node is used as approver.
        leave.setApproverUserId(datas.get(0).getUserId());
        leave.setCompanyId(DalvevexPrefs.getCompanyId());
        leave.setUserId(DalvevexPrefs.getUserId());
        leave.setStartTime(this.startTime);
        leave.setEndTime(this.endTime);
        leave.setLeaveType(type);
        leave.setLeaveContent(content);
        get2("secUserLeaveRestful/saveLeaveRecord", new OssUploader.ParamsInitializer() {
                    @Override
                    public void initParams(Map requestParams, CommonParams paramValues) {
                        requestParams.put("object", leave);
                    }
                },
                new BaseCallback(view) {
                    @Override
                    public void onBusinessError(String errorMessage, PublicBean basicPublicBean) {
                        // Any business error shows the generic request_fail text rather than the
                        // server's message.
                        DialogUtils.updateSweetDialog(1, LeavePresenter.this.getString(R.string.request_fail));

                    }

                    @Override
                    public void onSuccess(String response) {
                        DialogUtils.updateSweetDialog(2, activity.getString(R.string.request_success));

                    }
                });
    }
}
