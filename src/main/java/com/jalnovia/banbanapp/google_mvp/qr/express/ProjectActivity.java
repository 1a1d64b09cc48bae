/*
 * Shows a list of projects handed over by the caller and returns the one the user taps. start puts
 * the list in the "data" extra and launches for a result. initData reads the list back and binds
 * it through ProjectAdapter. Tapping an item returns its id as "id" and its name as "org_name"
 * with RESULT_OK, while the close icon finishes with no result, so the caller receives null data.
 */
package com.jalnovia.banbanapp.google_mvp.qr.express;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.qr.LatLngBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.io.Serializable;
import java.util.ArrayList;

public class ProjectActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    /**
     * code comes back in the caller's onActivityResult. The enter animation is set here, and the
     * exit animation in finish.
     */
    public static void start(Activity activity, ArrayList<LatLngBean.ProjectInfoListBean> projectList, int code){
        Intent intent = new Intent(activity,ProjectActivity.class);
        intent.putExtra("data",projectList);
        activity.startActivityForResult(intent,code);
        activity.overridePendingTransition(R.anim.zoom_enter,0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project);
        initView();
        initData();
    }

    private void initView() {
        findViewById(R.id.iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = findViewById(R.id.mrv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is read from the adapter's data at tap time. A null item makes the tap
                // do nothing.
                LatLngBean.ProjectInfoListBean projectInfoListBean = (LatLngBean.ProjectInfoListBean) adapter.getData().get(position);
                if(projectInfoListBean != null){
                    int projectId = projectInfoListBean.getProjectId();
                    Intent intent = new Intent();
                    intent.putExtra("id",projectId);
                    intent.putExtra("org_name",projectInfoListBean.getProjectName());
                    setResult(Activity.RESULT_OK,intent);
                    finish();
                }
            }
        });
    }



    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            Serializable data = intent.getSerializableExtra("data");
            // A missing extra, or one that is not an ArrayList, leaves the RecyclerView without an
            // adapter, so no rows appear.
            if (data != null && data instanceof ArrayList) {
                ArrayList<LatLngBean.ProjectInfoListBean> list = (ArrayList<LatLngBean.ProjectInfoListBean>) data;
                ProjectAdapter projectAdapter = new ProjectAdapter(list);
                projectAdapter.bindToRecyclerView(recyclerView);
            }
        }
    }

    /**
     * Overriding finish applies the slide-out animation to every exit, whether from the close icon
     * or a selected item.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0,R.anim.slide_out_bottom);
    }
}
