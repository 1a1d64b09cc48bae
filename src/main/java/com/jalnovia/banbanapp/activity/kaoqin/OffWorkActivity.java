/*
 * Leave-application form with a start and end time, a leave type, a reason and approvers,
 * submitted through the title bar's right icon. LeavePresenter shows the time and type pickers,
 * and the choices come back through showSaveResult and setRemark. The reason comes from
 * InputActivity or from the "guize_name" extra, and approvers come from the organisation picker.
 * Submission reads the fields as displayed, so the strings set here are exactly what submitLeave
 * receives.
 */
package com.jalnovia.banbanapp.activity.kaoqin;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.custom.treeview.Node;
import com.jalnovia.banbanapp.mvp.kaoqin.InputView;
import com.jalnovia.banbanapp.mvp.presenter.LeavePresenter;
import com.jaeger.library.StatusBarUtil;
import com.dalvevex.app.common.base.baseactivity.MvpActivity;
import com.dalvevex.app.common.bean.UserBean;
import com.dalvevex.app.common.mvp2.BasePresenter;
import com.dalvevex.app.common.utils.DateUtils;
import com.dalvevex.app.common.utils.RouteNavigator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *  请假
 */
public class OffWorkActivity extends MvpActivity implements View.OnClickListener, InputView {


    private ScrollView scrollView;
    private TextView startTimeTv;
    private LinearLayout startTimeLayout;
    private TextView endTimeTv;
    private LinearLayout endTimeLayout;
    private View divider;
    private TextView typeTv;
    private LinearLayout typeLayout;
    private EditText caseEt;
    private LinearLayout caseLayout;
    private RecyclerView personRecyclerView;
    private ImageView addIv;
    private LinearLayout personLayout;


    @Override
    public BasePresenter createPresenter() {
        // Every cast of presenter to LeavePresenter below depends on this factory.
        return createLeavePresenter();
    }

    public LeavePresenter createLeavePresenter() {
        return new LeavePresenter(this);
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_off_work);
        initTitle();
        initView();
        // initView must run first so the text views exist before initData fills them; listeners
        // are bound last.
        initData();
        bindClickListeners();

    }

    private void initData() {
        startTimeTv.setText(DateUtils.nowFormatted("yyyy-MM-dd HH:mm"));
        // Both times use the pattern "yyyy-MM-dd HH:mm", and the end default comes from
        // dayOffsetWithPattern with an offset of 1.
        endTimeTv.setText(DateUtils.dayOffsetWithPattern(1,"yyyy-MM-dd HH:mm"));
        // The reason entered on NewGuizeActivity comes as "guize_name"; without it the field
        // starts empty.
        caseEt.setText(getIntent().getStringExtra("guize_name"));
    }

    private void initTitle() {
        StatusBarUtil.setTransparent(this);
        setLeftIconDefault(R.drawable.fanhui_zhuce_icon);
        setTitleColor2("#ffffff");
        setTitle("请假申请");
        setRightIcon(R.drawable.shangchuan);
    }


    private void initView() {
        startTimeTv = findViewById(R.id.off_work_start_time_tv);
        startTimeLayout = findViewById(R.id.start_ll);
        endTimeTv = findViewById(R.id.off_work_end_time_tv);
        endTimeLayout = findViewById(R.id.ll_end);
        divider = findViewById(R.id.line);
        typeTv = findViewById(R.id.off_word_tv_type);
        typeLayout = findViewById(R.id.off_work_ll_type);
        caseEt = findViewById(R.id.off_work_tv_case);
        caseLayout = findViewById(R.id.off_work_ll_case);
        personRecyclerView = findViewById(R.id.off_work_recycler_view);
        addIv = findViewById(R.id.off_work_add_iv);
        personLayout = findViewById(R.id.off_work_ll_person);
        scrollView = findViewById(R.id.activity_off_work);
        personRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

    }

    private void bindClickListeners() {
        startTimeTv.setOnClickListener(this);
        endTimeTv.setOnClickListener(this);
        typeLayout.setOnClickListener(this);
        addIv.setOnClickListener(this);
        caseLayout.setOnClickListener(this);
        // Tapping either the reason text or its row opens InputActivity, so the field is filled
        // from that screen.
        caseEt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.off_work_start_time_tv:
                ((LeavePresenter) presenter).showTimePicker(true);
                break;
            case R.id.off_work_end_time_tv:
                ((LeavePresenter) presenter).showTimePicker(false);

                break;
            case R.id.off_work_ll_type:
                ((LeavePresenter) presenter).showLeaveTypePicker();

                break;
            case R.id.off_work_tv_case:
            case R.id.off_work_ll_case:
                // Request 200 pairs with result 100 in onActivityResult.
                startActivityForResult(new Intent(this, InputActivity.class), 200);
                break;
            case R.id.off_work_add_iv:
                RouteNavigator.OrgRouter.openOrgHome(this, getString(R.string.selectTheApprover), 1, false, null, 10003);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRightClickStart() {
        super.onRightClickStart();
        String case_info = caseEt.getText().toString().trim();
        ((LeavePresenter) presenter).submitLeave(case_info,startTimeTv.getText().toString().trim(),endTimeTv.getText().toString().trim());
    }



    @Override
    public void showSaveResult(boolean isStart,String startTime, String endTime) {
            // Only the field chosen by isStart is written, and the other time argument is ignored.
            if(isStart){
                startTimeTv.setText(startTime);
            }else{
                endTimeTv.setText(endTime);
            }




    }


    @Override
    public void setRemark(String text) {
           // The text passed in is shown in the leave-type row.
           typeTv.setText(text);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200 && resultCode == 100) {
            // InputActivity returns the reason text under the key "date", and it replaces the
            // field's current contents.
            String date = data.getStringExtra("date");
            caseEt.setText(date);
        }else if (data != null && requestCode == 10003 && resultCode == RESULT_OK) {
            Serializable arrayList = data.getSerializableExtra("data");
            if (arrayList != null) {
                if (arrayList instanceof ArrayList) {
                    ArrayList<UserBean> userList = (ArrayList<UserBean>) arrayList;
                    List<Node> nodes = new ArrayList<>();
                    for (UserBean item : userList) {
                        // Each user becomes a Node with parent id 0, and intValue narrows the long
                        // user id to an int.
                        Node node = new Node(item.getUserId().intValue(), 0, item.getOrgName(), item.getUserName());
                        node.setUserId(item.getUserId().intValue());
                        node.setPhone(item.getUserPhone());
                        node.setPhotoUrl(item.getUserIcon());
                        nodes.add(node);
                    }
                    ((LeavePresenter) presenter).bindNodes(nodes,personRecyclerView);
                }
            }
        }
    }


    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
}
