/*
 * Opens the approval opinion screen for one operation on one application and hosts
 * ExamineOpinionFragment in it. The start helpers put the operation type, application id, transfer
 * user id and, in startForResultWithName, a display name into the intent. onCreate reads these
 * back, titles the page and hands them to the fragment.
 */
package com.jalnovia.banbanapp.google_mvp.examine.opinion;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.jalnovia.banbanapp.R;
import com.jaeger.library.StatusBarUtil;
import com.dalvevex.app.common.base.baseactivity.TitleActivity;

public class ExamineOpinionActivity extends TitleActivity {

    //标识识别码
    public static final String TAG = "examine_opinion";
    //opinionFragment
    private ExamineOpinionFragment fragment;
    //审核类型:同意、拒绝、评论、转交
    private int operationTypeId;
    //审批定单Id
    private long applyId;
    //转交人用户id
    private Long transferId;

    /**
     * @param fromActivity     启动页面
     * @param operationTypeId  操作类型：1同意，2拒绝，3评论，5转交
     * @param applyId          审批定单Id
     * @param transferUserList 转交人用户id
     */
    public static void start(Context fromActivity, int operationTypeId, long applyId, Long transferUserList) {
        Intent intent = new Intent(fromActivity, ExamineOpinionActivity.class);
        intent.putExtra("opinion_type", operationTypeId);
        intent.putExtra("userId", applyId);
        intent.putExtra("groupId", transferUserList);
        fromActivity.startActivity(intent);
    }

    public static void startForResult(Fragment fromFragment, int operationType, long applyId, Long transferUserList, int requestCode) {
        // Same as startForResultWithName, with the name left empty.
        startForResultWithName(fromFragment, operationType, applyId, transferUserList, requestCode, "");
    }

    public static void startForResultWithName(Fragment fromFragment, int operationType, long applyId, Long transferUserList, int requestCode, String name) {
        Intent intent = new Intent(fromFragment.getActivity(), ExamineOpinionActivity.class);
        intent.putExtra("opinion_type", operationType);
        intent.putExtra("userId", applyId);
        intent.putExtra("groupId", transferUserList);
        // Only this helper sets user_name, which doIntent reads just for a transfer title.
        intent.putExtra("user_name", name);
        fromFragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparent(this);
        setLeftIconDefault(R.drawable.fanhui_zhuce_icon);
        setTitleColorRes(-1);
        setContentView(R.layout.activity_examine_opinion);
        // Extras must be read before the fragment is made, because newInstance takes the fields
        // doIntent fills.
        doIntent();
        // The tag finds the fragment the manager already holds after the activity is recreated.
        fragment = (ExamineOpinionFragment) getSupportFragmentManager().findFragmentByTag(TAG);
        // A fragment is added only when none exists; a recreated activity reuses the restored one.
        if (fragment == null) {//add fragment
            fragment = ExamineOpinionFragment.newInstance(operationTypeId, applyId, transferId);
            getSupportFragmentManager().beginTransaction().add(R.id.examine_opinion_fl, fragment, TAG).commit();
        }
        // A fresh presenter is attached on every creation, including when the fragment was reused.
        fragment.setPresenter(new ExamineOpinionPresenter(fragment));
    }

    private void doIntent() {
        Intent intent = getIntent();
        // Keys match those put by the start helpers: userId carries the application id and groupId
        // the transfer id; types other than the four cases below leave the title unset.
        operationTypeId = intent.getIntExtra("opinion_type", 0);
        applyId = intent.getLongExtra("userId", 0);
        // getLongExtra returns a primitive, so transferId is never null here; a missing extra
        // gives 0.
        transferId = intent.getLongExtra("groupId", 0);
        //根据操作状态设置页面title
        switch (operationTypeId) {
            case ExamineOpinionFragment.OPERATION_APPROVE://同意
            case ExamineOpinionFragment.OPERATION_REJECT://拒绝
                setTitle("审批意见");
                break;
            case ExamineOpinionFragment.OPERATION_COMMENT://评论
                setTitle("评论");
                break;
            case ExamineOpinionFragment.OPERATION_TRANSFER: {//转交
                setTitle("转交至" + intent.getStringExtra("user_name"));
                break;
            }
        }
    }
}
