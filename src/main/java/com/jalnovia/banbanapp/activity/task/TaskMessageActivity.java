/*
 * Each time the screen resumes, it reloads the first page of status 0, type 2 tasks for the stored
 * company and user, and shows them in a ListView. The ListView's TaskMessageAdapter is built in
 * onCreate over the activity's own tasks list. A response therefore only refills that list and
 * calls notifyDataSetChanged; it never hands the adapter a new list.
 */
package com.jalnovia.banbanapp.activity.task;

import android.os.Bundle;
import android.widget.ListView;

import com.dalvevex.app.common.bean.CommonParams;
import com.google.gson.Gson;
import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.adapter.task.TaskMessageAdapter;
import com.jalnovia.banbanapp.baseactivity.TitleActivity;
import com.jalnovia.banbanapp.bean.task.AccAllInfo;
import com.jalnovia.banbanapp.bean.task.AccAllResoposnBean;
import com.jalnovia.banbanapp.store.SharedManager;
import com.jalnovia.banbanapp.tools.HttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 任务通知, from the messages tab: the tasks given to the user (findTaskInfo/listSecTaskInfo, type
 * 2), newest page; a row opens the task.
 */
public class TaskMessageActivity extends TitleActivity {
    /**
     * Shared with the adapter by reference, so refills must change this list in place rather than
     * replace it.
     */
    private final List<AccAllResoposnBean.DataBean.ResultBean> tasks = new ArrayList<>();
    private TaskMessageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_message);
        setTitle(getString(R.string.task_notice_title));
        adapter = new TaskMessageAdapter(this, tasks);
        ((ListView) findViewById(R.id.task_message_listView)).setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The query is built anew on each resume, so coming back to the screen reloads the list;
        // it is final so the anonymous listener can capture it.
        final AccAllInfo info = new AccAllInfo();
        info.setCompanyId(SharedManager.getCompanyId());
        info.setUserId(SharedManager.getuesrID());
        info.setStatus(0);
        info.setType(2);
        HttpUtils.getInstance().request("findTaskInfo/listSecTaskInfo", new HttpUtils.PutParmartListener() {
            @Override
            public void putObject(Map map, CommonParams params) {
                // Only page 0 with 10 rows is asked for; no later page is ever requested here.
                params.setPage(0);
                params.setPagesize(10);
                map.put("object", info);
            }
        }, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure the call is cancelled and the list keeps whatever it last showed.
                call.cancel();
            }

            @Override
            public void onResponse(String response, int id) {
                AccAllResoposnBean bean = new Gson().fromJson(response, AccAllResoposnBean.class);
                // The list is cleared before the status check. A status of "0000" with three
                // results shows three rows; any other status, or a missing data or result, shows
                // none rather than the old rows.
                tasks.clear();
                if ("0000".equals(bean.getStatus()) && bean.getData() != null && bean.getData().getResult() != null) {
                    tasks.addAll(bean.getData().getResult());
                }
                // This runs in every branch, so the view also shows the cleared state.
                adapter.notifyDataSetChanged();
            }
        });
    }
}
