/*
 * Hosts the meeting-setup screen: it reads type, title, theme and a member list from the launching
 * intent, then creates or reuses the tagged setup fragment together with its presenter. The
 * fragment asks this activity to open the QR scanner. The fragment also starts participant pickers
 * with this activity as the caller. The scan result and the picker results all come back through
 * onActivityResult, which routes them into the fragment's member grid.
 */
package com.jalnovia.banbanapp.google_mvp.meeting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.phonemeet.MeetingLogActivity;
import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;
import com.dalvevex.app.common.bean.UserBean;
import com.dalvevex.app.common.utils.ToastUtils;
import com.dalvevex.app.common.utils.FragmentUtils;
import com.dalvevex.app.common.utils.RouteNavigator;

import java.io.Serializable;
import java.util.ArrayList;

@Route(path = "/app/EntracemeetingActivity")
public class EntracemeetingActivity extends BaseToolbarActivity implements EntracemeetingFragment.OnAddDeviceListener {

    private EntracemeetingFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // Stays 1 only when there is no intent; with an intent, a missing "type" extra gives 0.
        int type = 1;
        String theme = null;
        Serializable members = null;
        if (intent != null) {
            type = intent.getIntExtra("type", 0);
            final String title = intent.getStringExtra("title");
            theme = intent.getStringExtra("theme");
            members = intent.getSerializableExtra("data");

            setTitle(title);
            // Only the create type (1) gets the right-hand meeting-log action, which opens with
            // the same title.
            if (type == 1) {
                setRightText(R.string.meetting_log);
                setOnRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MeetingLogActivity.start(EntracemeetingActivity.this, title);
                    }
                });
            }
        }

        // Because the fragment retains its instance, after recreation it is found by tag and
        // reused with its existing presenter. A new one is built only the first time, and the
        // presenter is set before the fragment is added, so it is ready when the fragment's view
        // is created.
        fragment = (EntracemeetingFragment) getSupportFragmentManager().findFragmentByTag("entracementing");
        if (fragment == null) {
            fragment = EntracemeetingFragment.newInstance(type, theme, members);
            fragment.setPresenter(new EntracemeetingPresenterImpl(fragment));
            FragmentUtils.replaceFragmentWithTag(getSupportFragmentManager(), fragment, R.id.fl_container, "entracementing");
        }
    }

    @Override
    public void openScanner() {
        // Request code 666 is the one onActivityResult matches to read the scanner's "result"
        // string.
        RouteNavigator.startScanQr(this, 666);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {
            if (requestCode == 666 && resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    String result = bundle.getString("result");
                    // The domain test must come before the plain comma test, because both kinds of
                    // result contain a comma. For example, "Room A,1234" goes to
                    // addHardwareByCode, while "1234" has no comma and only shows the error toast.
                    if (result != null && result.contains(",") && result.contains("@meet.example")) {
                        addMemberByEmail(result);
                    } else if (result != null && result.contains(",")) {
                        addHardwareByCode(result);
                    } else {
                        ToastUtils.showToastAt(getString(R.string.error_hard_number), R.drawable.toast_cahao);
                    }
                }
            } else if (requestCode == 10003 && resultCode == RESULT_OK) {
                handleSelectedUsers(data);
            } else if (requestCode == 10002 && resultCode == RESULT_OK) {
                handleSelectedUsers(data);
            } else if (requestCode == 10004 && resultCode == RESULT_OK) {
                handleSelectedUsers(data);
            }
        }
    }

    /**
     * Replaces the fragment's grid with the returned selection; a result that is not an ArrayList
     * is ignored.
     */
    private void handleSelectedUsers(Intent data) {
        Serializable list = data.getSerializableExtra("data");

        if (list != null && list instanceof ArrayList) {
            ArrayList<UserBean> selectedList = (ArrayList<UserBean>) list;
            if (fragment != null) {
                fragment.setMembers(selectedList);
            }
        }
    }


    /**
     * Expects exactly "name,number", and passes it on flagged as a member, which skips the
     * nine-entry cap in addHardware. For example, "A,B,C" splits into three parts and shows the
     * error toast.
     */
    private void addMemberByEmail(String result) {
        String[] split = result.split(",");
        if (split.length == 2) {
            if (fragment != null) {
                fragment.addHardware(split[0], split[1], true);
            }
        } else {
            ToastUtils.showToastAt(getString(R.string.error_hard_number), R.drawable.toast_cahao);
        }
    }

    /**
     * 添加硬件协作者
     */
    private void addHardwareByCode(String result) {
        // Same split as addMemberByEmail but flagged as hardware, so the fragment's size limit
        // applies.
        String[] split = result.split(",");
        if (split.length == 2) {
            if (fragment != null) {
                fragment.addHardware(split[0], split[1], false);
            }
        } else {
            ToastUtils.showToastAt(getString(R.string.error_hard_number), R.drawable.toast_cahao);
        }
    }

}
