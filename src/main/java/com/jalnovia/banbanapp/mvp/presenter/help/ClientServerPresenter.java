/*
 * Fills a RecyclerView with four fixed help categories and opens the feedback screen for the
 * tapped one. bindRecyclerView rebuilds the item list on every call. It creates the adapter on the
 * first call and only refreshes it afterward. The click listener is registered only on the first
 * bind. The click handler maps the row position to a title and a category id, makes the view not
 * editable, and starts the activity with both as extras.
 */
package com.jalnovia.banbanapp.mvp.presenter.help;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.menu.HelpAndFanKuiActivity;
import com.jalnovia.banbanapp.adapter.menu.ClientServerQuick;
import com.jalnovia.banbanapp.bean.menu.ClientServerBean;
import com.jalnovia.banbanapp.mvp.kaoqin.project.ProjectEditView;
import com.dalvevex.app.common.mvp2.BasePresenter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ClientServerPresenter extends BasePresenter<ProjectEditView> {
    private ClientServerQuick serverAdapter;
    private RecyclerView mRv;
    /**
     * Backing list shared with the adapter. It is cleared and refilled in place, so the adapter
     * shows the new rows after notifyDataSetChanged.
     */
    private List<ClientServerBean> items = new ArrayList<>();
    private Activity activity;

    public ClientServerPresenter(Activity activity) {
        this.activity = activity;
    }

    public void bindRecyclerView(RecyclerView recyclerView) {
        this.mRv = recyclerView;
        // Captured before the adapter is created, because that assignment would hide whether this
        // is the first bind.
        boolean firstBind = serverAdapter == null;
        items.clear();
        loadItems();

        if (serverAdapter == null) {
            serverAdapter = new ClientServerQuick(activity, R.layout.clientserver_layout_item, items);

            recyclerView.setAdapter(serverAdapter);
        } else {
            serverAdapter.notifyDataSetChanged();
        }
        // Adding the listener once keeps one activity start per tap, since each added listener
        // would start its own activity.
        if (firstBind) mRv.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(activity, HelpAndFanKuiActivity.class);
                String date = getString(R.string.ts_jianyi);
                int procatoryId = 0;
                // Positions 0 to 3 follow the order in loadItems and give ids 1 to 4. For example,
                // tapping row 2 sends the Property_management_service title with id 3. Any other
                // position keeps the ts_jianyi title with id 0.
                switch (position) {
                    case 0:
                        date = getContext().getString(R.string.it_fault);
                        procatoryId = 1;
                        break;
                    case 1:
                        date = getContext().getString(R.string.operation_service);
                        procatoryId = 2;
                        break;
                    case 2:
                        date = getContext().getString(R.string.Property_management_service);
                        procatoryId = 3;
                        break;
                    case 3:
                        date = getContext().getString(R.string.other_feedback);
                        procatoryId = 4;
                        break;
                }
                ClientServerPresenter.this.view.setEditable(false);
                // The numeric category id is sent under the key "date", and the label under
                // "title".
                intent.putExtra("title", date);
                intent.putExtra("date", procatoryId);
                activity.startActivity(intent);
            }
        });

    }

    /**
     * 加载条目数据
     */
    private void loadItems() {
        // The order here fixes the position-to-category mapping in the click handler. Each row
        // pairs a label with its drawable.
        items.add(new ClientServerBean(getContext().getString(R.string.it_fault), getContext().getResources().getDrawable(R.drawable.it_gz_bean)));
        items.add(new ClientServerBean(getContext().getString(R.string.operation_service), getContext().getResources().getDrawable(R.drawable.yunying_fz_bean)));
        items.add(new ClientServerBean(getContext().getString(R.string.Property_management_service), getContext().getResources().getDrawable(R.drawable.wuye_bean)));
        items.add(new ClientServerBean(getContext().getString(R.string.other_feedback), getContext().getResources().getDrawable(R.drawable.qita_bean)));
    }
}
