/*
 * Lists one task's files: onCreate wires the adapter to the files list, then loadFiles posts the
 * task id to findTaskInfo/listSecTaskResource. On a good reply it replaces the list's contents and
 * refreshes the adapter. The adapter and the request share that same list instance, which is why
 * it is cleared and refilled rather than reassigned.
 */
package com.jalnovia.banbanapp.activity.task;

import android.os.Bundle;
import android.widget.ListView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.adapter.task.TaskDatumAdapter;
import com.jalnovia.banbanapp.baseactivity.TitleActivity;
import com.jalnovia.banbanapp.bean.task.SecTaskResource;
import com.jalnovia.banbanapp.tools.GsonUtils;
import com.jalnovia.banbanapp.tools.HttpUtils;
import com.dalvevex.app.common.bean.CommonParams;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * The files of a task ("taskId" extra, long): name, size and time each, with a download button.
 */
public class TaskDatumActivity extends TitleActivity {

    private final List<SecTaskResource.DataBean.ResultBean> files = new ArrayList<>();
    private TaskDatumAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_datum);
        setTitle(getString(R.string.task_files));
        adapter = new TaskDatumAdapter(this, files);
        ((ListView) findViewById(R.id.task_datum_lv)).setAdapter(adapter);
        // Without a "taskId" extra the id is -1 and the request is still sent with it.
        loadFiles(getIntent().getLongExtra("taskId", -1));
    }

    private void loadFiles(final long taskId) {
        HttpUtils.getInstance().request("findTaskInfo/listSecTaskResource", new HttpUtils.PutParmartListener() {
            @Override
            public void putObject(Map map, CommonParams params) {
                // The task id is wrapped in its own map under the "object" key.
                Map<String, Object> task = new HashMap<>();
                task.put("taskId", taskId);
                map.put("object", task);
            }
        }, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showToast(getString(R.string.data_loading_faild));
            }

            @Override
            public void onResponse(String response, int id) {
                SecTaskResource resource = GsonUtils.getGsonHelper().fromJson(response, SecTaskResource.class);
                // A good reply is status "0000" with data and a result list. Anything else, like a
                // failed request, only shows the loading-failed toast and leaves the old list in
                // place.
                if ("0000".equals(resource.getStatus()) && resource.getData() != null && resource.getData().getResult() != null) {
                    files.clear();
                    files.addAll(resource.getData().getResult());
                    adapter.notifyDataSetChanged();
                } else {
                    showToast(getString(R.string.data_loading_faild));
                }
            }
        });
    }
}
