/*
 * Shows one approval record in one of two modes: a read-only mode (ifag 1) that shows the
 * logged-in user as applicant, or an approver mode (ifag 2) with agree and reject buttons.
 * initView reads the record from the "BEANCLASS" extra, choosing its bean class by the "Main"
 * extra ("one" to "four"). It then fills the applicant, status and approver rows. In approver mode
 * it also fills approveParam with the record id, a type code and the current user id. onClick sets
 * the decision into approveParam and approveAction and calls submitApproval, whose response
 * handler rewrites the same views to show the result.
 */
package com.jalnovia.banbanapp.activity.information;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.OfcAuditWaitModel;
import com.jalnovia.banbanapp.bean.information.ApprovalNoticeGetBean;
import com.jalnovia.banbanapp.bean.information.ApprovalNoticeSetBean;
import com.jalnovia.banbanapp.bean.information.ApproveUserParam;
import com.jalnovia.banbanapp.bean.information.UserLeaveList;
import com.jalnovia.banbanapp.bean.information.UserLeaveModel;
import com.dalvevex.app.common.base.baseactivity.TitleActivity;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.imageloader.ImageLoaderFacade;
import com.dalvevex.app.common.utils.DateUtils;
import com.dalvevex.app.common.utils.DialogUtils;
import com.dalvevex.app.common.utils.LogUtils;
import com.dalvevex.app.common.utils.OssUploader;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ApprovalDetailedActivity extends TitleActivity implements View.OnClickListener {

    /**
     * At most one of these five beans is set, matching the mode and kind chosen in initView; the
     * others stay null.
     */
    private ApprovalNoticeGetBean.DataBean.UserLeaveListBean leaveListBean;
    private UserLeaveList.DataBean.ListSignComplainOutBean signComplainBean;
    private UserLeaveModel.DataBean.ResultBean userLeaveBean;
    private OfcAuditWaitModel.DataBean.UserInfoBean userInfoBean;
    private ApprovalNoticeSetBean.DataBean.ResultBean leaveResultBean;

    /**
     * This is the request body for submitApproval. initView sets the leave id, type and user id
     * only in approver mode, and onClick adds the status just before sending.
     */
    private ApproveUserParam approveParam = new ApproveUserParam();
    /**
     * Records the last decision sent: 0 for none or failed, 1 for agree, 2 for reject. The
     * response handler reads it to decide which result to display.
     */
    private int approveAction = 0;
    /**
     * Holds the status string from the most recent approval response.
     */
    private String status;

    //申诉类型
    private TextView typeTitleView, contentView;

    //申诉人状态
    private ImageView headImage;
    private TextView nameView, timeView, statusView;

    //审批按钮
    private LinearLayout approveButtonLayout;
    private Button agreeButton, rejectButton;

    //审批人状态
    private LinearLayout approveInfoLayout;
    private TextView approverView, approveTimeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval_detailed);
        setTitle(getString(R.string.examine_detail));
        initView();
    }

    private void initView() {
        headImage = findViewById(R.id.head_phone_url);
        // Every view here gets this activity as its click listener, but onClick acts only on the
        // two buttons.
        headImage.setOnClickListener(this);

        nameView = findViewById(R.id.approval_detail_name);
        nameView.setOnClickListener(this);

        timeView = (TextView) findViewById(R.id.approval_time_show);
        timeView.setOnClickListener(this);
        statusView = (TextView) findViewById(R.id.approval_sp_stuta);
        statusView.setOnClickListener(this);
        typeTitleView = findViewById(R.id.approval_detail_title);
        typeTitleView.setOnClickListener(this);
        contentView = (TextView) findViewById(R.id.approval_detail_context);
        contentView.setOnClickListener(this);

        agreeButton = findViewById(R.id.approval_detail_bnt_tongguo);
        agreeButton.setOnClickListener(this);
        rejectButton = (Button) findViewById(R.id.approval_detail_bnt_bohui);
        rejectButton.setOnClickListener(this);
        approveButtonLayout = findViewById(R.id.approval_detail_sp_bnt);
        approveButtonLayout.setOnClickListener(this);
        approverView = findViewById(R.id.approval_detail_text_name);
        approverView.setOnClickListener(this);
        approveTimeView = (TextView) findViewById(R.id.approval_detail_text_time);
        approveTimeView.setOnClickListener(this);
        approveInfoLayout = findViewById(R.id.approval_detail_sp_text);
        approveInfoLayout.setOnClickListener(this);

        // ifag selects the mode: 1 for read-only, 2 for approver. Any other value leaves the
        // layout's defaults untouched. Because kind.equals is called inside both mode branches,
        // the "Main" extra must be present whenever ifag is 1 or 2.
        int ifag = getIntent().getIntExtra("ifag", 0);
        String kind = getIntent().getStringExtra("Main");
//        审批通知
        if (ifag == 1) {
            if (kind.equals("three")) {
                // The cast must match the bean class the sender put under "BEANCLASS" for this
                // kind; a different class throws ClassCastException.
                leaveResultBean = (ApprovalNoticeSetBean.DataBean.ResultBean) getIntent().getSerializableExtra("BEANCLASS");
                // In read-only mode the applicant row shows the logged-in user's stored photo and
                // name, not data from the record.
                ImageLoaderFacade.getInstance().loadUrl(headImage, DalvevexPrefs.getUserPhoto());
                nameView.setText(DalvevexPrefs.getUserName());
                timeView.setText("申诉时间：" + leaveResultBean.getUpTime());
                statusView.setText(leaveResultBean.getStatusRemark());
                // Status 3 takes the same color that submitApproval uses for a rejection, and
                // status 1 takes a separate color. Any other status takes the color that
                // submitApproval uses for a pass.
                if (leaveResultBean.getStatus() == 3) {
                    statusView.setTextColor(0xFFEA4B5A);
                } else {
                    if (leaveResultBean.getStatus() == 1) {
                        statusView.setTextColor(0xFF9BAEBD);
                    } else {

                        statusView.setTextColor(0xFF27D855);
                    }
                }

                typeTitleView.setText("#" + leaveResultBean.getTypeRemark() + "申请#");

                contentView.setText(leaveResultBean.getLeaveContent());
                // Read-only mode always hides the buttons and shows the approver row instead.
                approveButtonLayout.setVisibility(View.GONE);
                approveInfoLayout.setVisibility(View.VISIBLE);

                approverView.setText("审批人：" + leaveResultBean.getUserName());

                // Status 1 hides the approval time row. Every other status shows the record's
                // approve time.
                if (leaveResultBean.getStatus() != 1) {
                    approveTimeView.setText("审批时间：" + leaveResultBean.getApproveTime());
                } else {
                    approveTimeView.setVisibility(View.GONE);
                }
            }
            if (kind.equals("one")) {
                signComplainBean = (UserLeaveList.DataBean.ListSignComplainOutBean) getIntent().getSerializableExtra("BEANCLASS");
                ImageLoaderFacade.getInstance().loadUrl(headImage, DalvevexPrefs.getUserPhoto());
                nameView.setText(DalvevexPrefs.getUserName());
                timeView.setText("签到时间：" + signComplainBean.getStartTime());
                statusView.setText(signComplainBean.getStatusRemark());
                if (signComplainBean.getStatus() == 3) {
                    statusView.setTextColor(0xFFEA4B5A);
                } else {
                    if (signComplainBean.getStatus() == 1) {
                        statusView.setTextColor(0xFF9BAEBD);
                    } else {
                        statusView.setTextColor(0xFF27D855);
                    }
                }
                typeTitleView.setText("#" + signComplainBean.getTypeRemark() + "申诉#");
                // The remark is shown when it is present; otherwise the type label is repeated as
                // the body text.
                if (signComplainBean.getRemark() != null) {
                    contentView.setText(signComplainBean.getRemark().toString());
                } else {
                    contentView.setText(signComplainBean.getTypeRemark());
                }
                approveButtonLayout.setVisibility(View.GONE);
                approveInfoLayout.setVisibility(View.VISIBLE);
                approverView.setText("审批人：" + signComplainBean.getApproverName());

                if (signComplainBean.getStatus() != 1) {
                    approveTimeView.setText("审批时间：" + signComplainBean.getApproveTime());
                } else {
                    approveTimeView.setVisibility(View.GONE);
                }
            }
            //userLeaveBean
            if (kind.equals("four")) {
                userLeaveBean = (UserLeaveModel.DataBean.ResultBean) getIntent().getSerializableExtra("BEANCLASS");
                ImageLoaderFacade.getInstance().loadUrl(headImage, DalvevexPrefs.getUserPhoto());
                nameView.setText(DalvevexPrefs.getUserName());
                timeView.setText("申请时间：" + userLeaveBean.getStartTime());
                statusView.setText(userLeaveBean.getStatusRemark());
                if (userLeaveBean.getStatus() == 3) {
                    statusView.setTextColor(0xFFEA4B5A);
                } else {
                    if (userLeaveBean.getStatus() == 1) {
                        statusView.setTextColor(0xFF9BAEBD);
                    } else {
                        statusView.setTextColor(0xFF27D855);
                    }
                }
                // This kind uses a fixed header and body text instead of fields from the record.
                typeTitleView.setText("#加企业好友申请#");
                contentView.setText("加企业好友");
                approveButtonLayout.setVisibility(View.GONE);
                approveInfoLayout.setVisibility(View.VISIBLE);

                approverView.setText("审批人：" + userLeaveBean.getUserName());

                if (userLeaveBean.getStatus() != 1) {
                    approveTimeView.setText("审批时间：" + userLeaveBean.getApproveTime());
                } else {
                    approveTimeView.setVisibility(View.GONE);
                }
            }
            if (kind.equals("two")) {
                userInfoBean = (OfcAuditWaitModel.DataBean.UserInfoBean) getIntent().getSerializableExtra("BEANCLASS");
                ImageLoaderFacade.getInstance().loadUrl(headImage, DalvevexPrefs.getUserPhoto());
                nameView.setText(DalvevexPrefs.getUserName());
                timeView.setText("申请时间：" + userInfoBean.getStartTime());
                // For this kind the neutral case is status 0, not 1. An outTime of 2 with status 0
                // replaces the status label with the fixed overdue text and the reject color. For
                // example, outTime 2 with status 0 shows overdue, while outTime 2 with status 1
                // shows the remark in the pass color.
                if (userInfoBean.getOutTime() == 2 && userInfoBean.getStatus() == 0) {
                    statusView.setText("已逾期");
                    statusView.setTextColor(0xFFEA4B5A);
                } else {
                    statusView.setText(userInfoBean.getStatusRemark());
                    if (userInfoBean.getStatus() == 2) {
                        statusView.setTextColor(0xFFEA4B5A);
                    } else {
                        if (userInfoBean.getStatus() == 0) {
                            statusView.setTextColor(0xFF9BAEBD);
                        } else {
                            statusView.setTextColor(0xFF27D855);
                        }
                    }
                    //2 已逾期
                }

                typeTitleView.setText("#" + userInfoBean.getTypeRemark() + "申诉#");
                contentView.setText(userInfoBean.getLeaveContent());
                approveButtonLayout.setVisibility(View.GONE);
                approveInfoLayout.setVisibility(View.VISIBLE);

                // The row first shows the inviter's name. It is overwritten with the approver's
                // name when the status is not 0.
                approverView.setText("邀请人：" + userInfoBean.getUserName());

                if (userInfoBean.getStatus() != 0) {
                    approverView.setText("审批人：" + userInfoBean.getApproverName());
                    approveTimeView.setText("审批时间：" + userInfoBean.getApproveTime());
                } else {
                    approveTimeView.setVisibility(View.GONE);
                }
            }
        }

        /**
         *审批按钮
         */
        if (ifag == 2) {
            if (kind.equals("three")) {
                leaveListBean = (ApprovalNoticeGetBean.DataBean.UserLeaveListBean) getIntent().getSerializableExtra("BEANCLASS");
                // Approver mode shows the applicant's photo and name from the record itself, not
                // from the stored preferences.
                ImageLoaderFacade.getInstance().loadUrl(headImage, leaveListBean.getPhotoUrl());
                nameView.setText(leaveListBean.getUserName());
                timeView.setText("申诉时间：" + leaveListBean.getUpTime());
                // A record with status 1 hides the status label, and the buttons shown further
                // down take its place. Any status other than 1 or 3 gets the pass color.
                if (leaveListBean.getStatus() == 1) {
                    statusView.setVisibility(View.GONE);
                } else {
                    statusView.setText(leaveListBean.getStatusRemark());
                    if (leaveListBean.getStatus() == 3) {
                        statusView.setTextColor(0xFFEA4B5A);
                    } else {
                        statusView.setTextColor(0xFF27D855);
                    }
                }
                typeTitleView.setText("#" + leaveListBean.getTypeRemark() + "申请#");
                contentView.setText(leaveListBean.getLeaveContent());
                // The buttons appear only for status 1. Otherwise the approver row names the
                // logged-in user as approver, with the record's approve time.
                if (leaveListBean.getStatus() == 1) {
                    approveButtonLayout.setVisibility(View.VISIBLE);
                    approveInfoLayout.setVisibility(View.GONE);

                } else {
                    approveButtonLayout.setVisibility(View.GONE);
                    approveInfoLayout.setVisibility(View.VISIBLE);
                    approverView.setText("审批人：" + DalvevexPrefs.getUserName());
                    approveTimeView.setText("审批时间：" + leaveListBean.getApproveTime());
                }
                // Type 4 is sent with this kind. The other kinds send type 1 for "one", 2 for
                // "four" and 3 for "two".
                approveParam.setLeaveId(leaveListBean.getLeaveId());
                approveParam.setType(4);
                approveParam.setUserId(DalvevexPrefs.getUserId());

            }

            if (kind.equals("one")) {
                signComplainBean = (UserLeaveList.DataBean.ListSignComplainOutBean) getIntent().getSerializableExtra("BEANCLASS");
                ImageLoaderFacade.getInstance().loadUrl(headImage, signComplainBean.getPhotoUrl());
                nameView.setText(signComplainBean.getUserName());
                timeView.setText("签到时间：" + signComplainBean.getStartTime());
                if (signComplainBean.getStatus() == 1) {
                    statusView.setVisibility(View.GONE);
                } else {
                    statusView.setText(signComplainBean.getStatusRemark());
                    if (signComplainBean.getStatus() == 3) {
                        statusView.setTextColor(0xFFEA4B5A);
                    } else {
                        statusView.setTextColor(0xFF27D855);
                    }
                }
                typeTitleView.setText("#" + signComplainBean.getTypeRemark() + "申诉#");
                if (signComplainBean.getRemark() != null) {
                    contentView.setText(signComplainBean.getRemark().toString());
                } else {
                    contentView.setText(signComplainBean.getTypeRemark());
                }
                // Buttons are offered only when the status is 1 and the record's approverUserId
                // equals the logged-in user id. For example, a record assigned to approver 12
                // shows buttons to user 12. User 15 instead gets the read-only row, with the
                // status remark shown again.
                if (signComplainBean.getStatus() == 1 && signComplainBean.getApproverUserId() == Integer.valueOf(DalvevexPrefs.getUserId()).intValue()) {
                    approveButtonLayout.setVisibility(View.VISIBLE);
                    approveInfoLayout.setVisibility(View.GONE);
                } else if (signComplainBean.getStatus() == 1 && signComplainBean.getApproverUserId() != Integer.valueOf(DalvevexPrefs.getUserId()).intValue()) {
                    // The status label was hidden above for status 1, so it is made visible again
                    // here, since this user gets no buttons.
                    statusView.setText(signComplainBean.getStatusRemark());
                    statusView.setTextColor(0xFF9BAEBD);
                    statusView.setVisibility(View.VISIBLE);
                    approveButtonLayout.setVisibility(View.GONE);
                    approveInfoLayout.setVisibility(View.VISIBLE);
                    approverView.setText("审批人：" + signComplainBean.getApproverName());
                } else {
                    approveButtonLayout.setVisibility(View.GONE);
                    approveInfoLayout.setVisibility(View.VISIBLE);
                    approverView.setText("审批人：" + signComplainBean.getApproverName());
                    // The approval time is written only when the record's approve time is not an
                    // empty string; otherwise the row keeps the layout's text.
                    if (!signComplainBean.getApproveTime().equals("")) {

                        approveTimeView.setText("审批时间：" + signComplainBean.getApproveTime());
                    }
                }
                approveParam.setLeaveId(signComplainBean.getLeaveId());
                approveParam.setType(1);
                approveParam.setUserId(Integer.valueOf(DalvevexPrefs.getUserId()));
            }
            if (kind.equals("four")) {
                userLeaveBean = (UserLeaveModel.DataBean.ResultBean) getIntent().getSerializableExtra("BEANCLASS");
                ImageLoaderFacade.getInstance().loadUrl(headImage, userLeaveBean.getPhotoUrl());
                nameView.setText(userLeaveBean.getUserName());
                timeView.setText("申请时间：" + userLeaveBean.getStartTime());
                if (userLeaveBean.getStatus() == 1) {
                    statusView.setVisibility(View.GONE);
                } else {
                    statusView.setText(userLeaveBean.getStatusRemark());
                    if (userLeaveBean.getStatus() == 3) {
                        statusView.setTextColor(0xFFEA4B5A);
                    } else {
                        statusView.setTextColor(0xFF27D855);
                    }
                }
                typeTitleView.setText("#加企业好友申请#");
                // The body is built from the record: company "A" and user "B" give
                // "A的B，申请添加您为企业好友！".
                contentView.setText(userLeaveBean.getCompanyName() + "的" + userLeaveBean.getUserName() + "，申请添加您为企业好友！");
                if (userLeaveBean.getStatus() == 1) {
                    approveButtonLayout.setVisibility(View.VISIBLE);
                    approveInfoLayout.setVisibility(View.GONE);
                } else {
                    approveButtonLayout.setVisibility(View.GONE);
                    approveInfoLayout.setVisibility(View.VISIBLE);
                    approverView.setText("审批人：" + DalvevexPrefs.getUserName());
                    approveTimeView.setText("审批时间：" + userLeaveBean.getApproveTime());
                }
                approveParam.setLeaveId(userLeaveBean.getLeaveId());
                approveParam.setType(2);
                approveParam.setUserId(DalvevexPrefs.getUserId());

            }
            if (kind.equals("two")) {
                userInfoBean = (OfcAuditWaitModel.DataBean.UserInfoBean) getIntent().getSerializableExtra("BEANCLASS");
                ImageLoaderFacade.getInstance().loadUrl(headImage, userInfoBean.getPhotoUrl());
                nameView.setText(userInfoBean.getUserName());
                timeView.setText("申请时间：" + userInfoBean.getStartTime());
                // This uses the same overdue rule as read-only mode. An outTime of 2 with status 0
                // marks the record overdue and, further down, keeps the buttons hidden even though
                // status 0 otherwise shows them.
                if (userInfoBean.getOutTime() == 2 && userInfoBean.getStatus() == 0) {
                    statusView.setText("已逾期");
                    statusView.setTextColor(0xFFEA4B5A);
                } else {
                    if (userInfoBean.getStatus() == 0) {
                        statusView.setVisibility(View.GONE);
                    } else {
                        statusView.setText(userInfoBean.getStatusRemark());
                        if (userInfoBean.getStatus() == 2) {
                            statusView.setTextColor(0xFFEA4B5A);
                        } else {
                            statusView.setTextColor(0xFF27D855);
                        }
                    }
                }

                typeTitleView.setText("#" + userInfoBean.getTypeRemark() + "申请#");
                contentView.setText(userInfoBean.getLeaveContent());
                // An overdue record shows the approver row without writing a name or time into it,
                // so the row keeps the layout's text.
                if (userInfoBean.getOutTime() == 2 && userInfoBean.getStatus() == 0) {
                    approveButtonLayout.setVisibility(View.GONE);
                    approveInfoLayout.setVisibility(View.VISIBLE);
                } else {
                    if (userInfoBean.getStatus() == 0) {
                        approveButtonLayout.setVisibility(View.VISIBLE);
                        approveInfoLayout.setVisibility(View.GONE);
                    } else {
                        approveButtonLayout.setVisibility(View.GONE);
                        approveInfoLayout.setVisibility(View.VISIBLE);
                        approverView.setText("审批人：" + userInfoBean.getApproverName());
                        approveTimeView.setText("审批时间：" + userInfoBean.getApproveTime());
                    }
                }

                approveParam.setLeaveId(userInfoBean.getLeaveId());
                approveParam.setType(3);
                approveParam.setUserId(DalvevexPrefs.getUserId());
            }
        }

    }

    @Override
    public void onClick(View v) {

        // Agree sends status 1 and reject sends status 2. approveAction stores the same choice for
        // the response handler.
        switch (v.getId()) {
            case R.id.approval_detail_bnt_tongguo:
                approveParam.setStatus(1);
                approveAction = 1;
                submitApproval();
                break;
            case R.id.approval_detail_bnt_bohui:
                approveParam.setStatus(2);
                approveAction = 2;
                submitApproval();
                break;
            default:
                break;
        }

    }

    /**
     * Posts approveParam under the "object" key to the approve endpoint, with a progress dialog
     * shown until either callback runs. Both callbacks dismiss the dialog, and only a success
     * response hides the buttons, so any other outcome leaves them in place for another try.
     */
    public void submitApproval() {
        DialogUtils.showProgress(this, "正在加载....");
        OssUploader.getInstance().postWithFilledParams("banbanbao-api/approveUserRestful/approveLeaveUser", new OssUploader.ParamsFiller() {
            @Override
            public void fillParams(Map params) {
                params.put("object", approveParam);
            }
        }, new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                // On a transport failure only the dialog is closed. approveParam keeps the chosen
                // status, and approveAction keeps its value.
                call.cancel();
                e.printStackTrace();
                DialogUtils.dismissProgress();
            }

            @Override
            public void onResponse(String response, int id) {
                DialogUtils.dismissProgress();
                LogUtils.logDebug(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only the literal status "0000" counts as success. Any other value resets
                    // approveAction to 0 and leaves the screen unchanged. A body that is not JSON
                    // or lacks "status" ends in the catch below, also with no change to the
                    // screen.
                    status = jsonObject.getString("status");
                    if (status.equals("0000")) {
                        if (approveAction == 1) {
                            // On success the buttons are replaced by the approver row and the pass
                            // label is shown in the pass color. The row names the logged-in user,
                            // with the time from DateUtils.nowFormatted in yyyy-MM-dd HH:mm:ss
                            // form.
                            approveButtonLayout.setVisibility(View.GONE);
                            approveInfoLayout.setVisibility(View.VISIBLE);
                            statusView.setVisibility(View.VISIBLE);
                            statusView.setText(R.string.pass);
                            statusView.setTextColor(0xFF27D855);

                            approverView.setText("审批人：" + DalvevexPrefs.getUserName());
                            approveTimeView.setText("审批时间：" + DateUtils.nowFormatted("yyyy-MM-dd HH:mm:ss"));
                        }
                        if (approveAction == 2) {
                            // A rejection gets the same update, using the reject label and the
                            // reject color.
                            approveButtonLayout.setVisibility(View.GONE);
                            approveInfoLayout.setVisibility(View.VISIBLE);
                            statusView.setVisibility(View.VISIBLE);
                            statusView.setText(R.string.reject);
                            statusView.setTextColor(0xFFEA4B5A);

                            approverView.setText("审批人：" + DalvevexPrefs.getUserName());
                            approveTimeView.setText("审批时间：" + DateUtils.nowFormatted("yyyy-MM-dd HH:mm:ss"));
                        }
                    } else {
                        approveAction = 0;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

}
