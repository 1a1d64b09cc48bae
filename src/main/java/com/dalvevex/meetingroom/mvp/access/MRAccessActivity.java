/*
 * Hosts the meeting-room access screen. The static starters put an order id, and optionally a
 * serializable user list, into the intent. onCreate unpacks them, and initFragment reuses the
 * fragment already attached under TAG or adds a new one built from those values. A new
 * MRAccessPresenter is attached on every creation, and activity results are forwarded to the
 * fragment.
 */
package com.dalvevex.meetingroom.mvp.access;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;
import com.dalvevex.app.common.bean.UserBean;
import com.dalvevex.meetingroom.R;

import java.io.Serializable;
import java.util.ArrayList;

public class MRAccessActivity extends BaseToolbarActivity {
    private ArrayList<UserBean> users;
    private MRAccessFragment fragment;
    private String orderId;
    public static final String TAG = "mr_access_fragment";

    public static void startWithId(Context context, String id) {
        Intent intent = new Intent(context, MRAccessActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    public static void startWithData(Context context, String id, Serializable users) {
        Intent intent = new Intent(context, MRAccessActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("data", users);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        orderId = intent.getStringExtra("id");
        Serializable data = intent.getSerializableExtra("data");
        // Only an ArrayList is taken; any other extra leaves users null, and that null is handed
        // to the fragment.
        if (data instanceof ArrayList)
            users = (ArrayList<UserBean>) data;
        initTitle();
        initFragment();
    }

    private void initFragment() {
        // Looking up by TAG first keeps a fragment restored after recreation instead of adding a
        // second one to the container.
        fragment = (MRAccessFragment) getSupportFragmentManager().findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = MRAccessFragment.newInstance(orderId, users);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, fragment, TAG).commit();
        }
        // The presenter is not kept across recreation, so it is rebuilt here even for a restored
        // fragment.
        MRAccessPresenter presenter = new MRAccessPresenter(fragment);
        fragment.setPresenter(presenter);
    }

    private void initTitle() {
        setTitle(R.string.mr_access);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // fragment is set in onCreate, before any result can arrive.
        fragment.onActivityResult(requestCode, resultCode, data);
    }
}
