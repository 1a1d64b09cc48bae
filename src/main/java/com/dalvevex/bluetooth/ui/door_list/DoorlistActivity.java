/*
 * Lists the doors a user may open. The list comes from the start intent, or, when that list is
 * missing or empty, from a server query for the user's Bluetooth key grants. Rows are shown
 * through DoorlistAdapter in a vertical RecyclerView. An empty server result or an error response
 * raises a hint dialog.
 */
package com.dalvevex.bluetooth.ui.door_list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;
import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.mvp.RxTransformers2;
import com.dalvevex.app.common.mvp2.ApiObserver2;
import com.dalvevex.app.common.mvp2.SchedulerTransformer;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.dalvevex.app.common.utils.AppUtils;
import com.dalvevex.app.common.utils.DialogUtils;
import com.dalvevex.bluetooth.R;
import com.dalvevex.bluetooth.api.BluetoothApi;
import com.dalvevex.bluetooth.bean.BluePassJson;

import java.util.ArrayList;
import java.util.List;

public class DoorlistActivity extends BaseToolbarActivity {

    /**
     * Intent key for the door list: start writes the list as a Serializable extra and initData
     * reads it back under the same key.
     */
    private static final String EXTRA_LIST = "list";
    RecyclerView doorListView;
    private DoorlistAdapter adapter;

    /**
     * Passing null or an empty list makes the activity fetch the list itself.
     */
    public static void start(Context context, ArrayList<BluePassJson.ResultMapBean> list) {
        Intent intent = new Intent(context, DoorlistActivity.class);
        intent.putExtra(EXTRA_LIST, list);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blue_activity_doorlist);
        setTitle(R.string.blue_door_limit);
        doorListView = findViewById(R.id.door_list_mrv);
        // The adapter starts with no data and is bound to the RecyclerView before initData
        // supplies rows.
        adapter = new DoorlistAdapter(null);
        doorListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter.bindToRecyclerView(doorListView);
        adapter.openLoadAnimation(3);

        initData();

    }

    private void initData() {

        // The cast holds because start stores an ArrayList, which is Serializable; a missing extra
        // gives null.
        ArrayList<BluePassJson.ResultMapBean> list = (ArrayList<BluePassJson.ResultMapBean>) getIntent().getSerializableExtra(EXTRA_LIST);

        // Example: a 3-row extra is shown directly, while null or 0 rows falls through to the
        // network query.
        if (list != null && list.size() != 0) {
            adapter.setNewData(list);
        } else {
            RequestBean<Integer> bean = new RequestBean<Integer>();
            bean.setObject(DalvevexPrefs.getUserId());
            // SchedulerTransformer receives bindToLifecycle, tying the request to this activity's
            // lifecycle.
            ServiceLocator.getInstance().getBean(BluetoothApi.class).findBlueKeyGrant(bean)
                    .compose(new SchedulerTransformer(bindToLifecycle()))
                    .compose(RxTransformers2.<BaseData<BluePassJson>>singleIoToMainTransformer())
                    .subscribe(new ApiObserver2<BaseData<BluePassJson>>() {
                        @Override
                        public void success(BaseData<BluePassJson> bluePassJsonBaseData) {
                            if (bluePassJsonBaseData.data != null) {
                                List<BluePassJson.ResultMapBean> list = bluePassJsonBaseData.data.getResultMap();
                                // For an empty or missing result map, a hint dialog appears whose
                                // confirm button dismisses it and closes the activity.
                                if (list == null || list.size() == 0) {
                                    DialogUtils.showSweetDialog(DoorlistActivity.this,
                                            3,
                                            getString(R.string.blue_hint))
                                            .setContentText(DoorlistActivity.this.getString(R.string.blue_no_door))
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                    DialogUtils.dismissSweetDialog();
                                                    DoorlistActivity.this.finish();
                                                }
                                            });
                                }
                                // Also runs in the empty case, so the adapter is reset with null
                                // or an empty list behind the dialog.
                                adapter.setNewData(list);
                            }
                        }

                        @Override
                        public boolean operationError(BaseData<BluePassJson> result, String code, String message) {
                            // An error response shows the no-door hint, then the account-exception
                            // dialog with the server's code and message. The activity itself is
                            // not finished here.
                            DialogUtils.showSweetDialog(DoorlistActivity.this,
                                    3,
                                    getString(R.string.blue_hint))
                                    .setContentText(DoorlistActivity.this.getString(R.string.blue_no_door));
                            AppUtils.showAccountExceptionDialog(DoorlistActivity.this, code, message);
                            return true;
                        }

                    });
        }
    }


}
