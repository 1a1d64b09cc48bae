/*
 * Collects a comment on one task and posts it to the server. onCreate reads the task id from the
 * launching intent. The confirm button then has sendRequest build a DiscussBean from the typed
 * text, the stored company and user ids and that task id, and put it under the "object" key of the
 * request. A reply with status "0000" closes the screen, and any other status shows a failure
 * toast.
 */
package com.jalnovia.banbanapp.activity.task;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.dalvevex.app.common.base.baseactivity.BaseActivity;
import com.dalvevex.app.common.bean.CommonParams;
import com.dalvevex.app.common.bean.PublicBean;
import com.jalnovia.banbanapp.bean.task.DiscussBean;
import com.jalnovia.banbanapp.store.SharedManager;
import com.jalnovia.banbanapp.tools.GsonUtils;
import com.jalnovia.banbanapp.tools.HttpUtils;
import com.jalnovia.banbanapp.tools.LogUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;

/**
 * 评论界面
 */

public class DiscussActivity extends BaseActivity implements View.OnClickListener{

    private TextView title_discuss_right;
    private EditText discuss_tv;
    private ImageView title_discuss_left;
    private Long taskid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discuss);
        // If the launcher passed no "taskId" extra, -1 is stored and sent as the task id, because
        // nothing below checks it.
        taskid = getIntent().getLongExtra("taskId", -1L);

        initView();
    }

    private void initView() {
        title_discuss_right = findViewById(R.id.title_discuss_right); // 确定
        discuss_tv = findViewById(R.id.discuss_tv);
        title_discuss_left = findViewById(R.id.title_discuss_left);
        //点击确定与返回
        title_discuss_right.setOnClickListener(this);
        title_discuss_left.setOnClickListener(this);
    }

    private void sendRequest() {
        LogUtil.zty("评论" + taskid);
        // Declared final so the anonymous parameter listener below can capture it. The bean is
        // filled before the request starts, so the listener only hands it over.
        final DiscussBean discussBean = new DiscussBean();
        // The text is read when confirm is tapped. Empty input is sent as an empty string, since
        // nothing here checks it.
        discussBean.setCommentRemark(discuss_tv.getText().toString());
        discussBean.setCompanyId(SharedManager.getCompanyId());
        discussBean.setTaskId(taskid);
        discussBean.setUserId(Integer.valueOf(SharedManager.getuesrID()));

        HttpUtils.getInstance().request("secTask/saveTaskCommentInfo", new HttpUtils.PutParmartListener() {
            @Override
            public void putObject(Map map, CommonParams requestParams) {
                map.put("object", discussBean);
            }
        }, new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                // On a transport failure the screen stays open with the typed text intact and
                // shows no toast, so the user can tap confirm again.
                call.cancel();
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response, int id) {
                // Success is read from the parsed status field, wherever it stands in the reply.
                if ("0000".equals(GsonUtils.getGsonHelper().fromJson(response, PublicBean.class).getStatus())) {
                    LogUtil.zty("评论成功"+response);
                    // Closes without setting a result, so the caller learns nothing from the
                    // return itself.
                    finish();
                }else {
                    showToast("评论失败");
                }
            }
        });


    }

    @Override
    public void onClick(View v) {
        // Only the back and confirm ids are handled. Any other view routed here does nothing.
        switch (v.getId()) {
            case R.id.title_discuss_left:
                onBackPressed();
                break;
            case R.id.title_discuss_right:
                sendRequest();
                break;
        }
    }
}
