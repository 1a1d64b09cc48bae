/*
 * Shows a menu screen with two rows, each of which opens another screen: the lease-log row starts
 * LeaseLogActivity and the lost row starts LostActivity. The static start method launches it with
 * the given project id stored under the "project_id" extra.
 */
package com.jalnovia.banbanapp.google_mvp.qr.front;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.google_mvp.qr.leaselog.LeaseLogActivity;
import com.jalnovia.banbanapp.google_mvp.qr.lost.LostActivity;
import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;

/**
 * 云前台: opened from a project's front-desk QR code (type 1003). It leads to the front-desk
 * services: the goods the user has borrowed and the lost-and-found list.
 */
public class FrontServiceActivity extends BaseToolbarActivity implements View.OnClickListener {

    public static void start(Context context, long projectId) {
        Intent intent = new Intent(context, FrontServiceActivity.class);
        intent.putExtra("project_id", projectId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_front_service);
        setTitle(R.string.front_service);
        // Both rows share this activity as their click listener, so onClick tells them apart by
        // view id.
        findViewById(R.id.ll_lease_log).setOnClickListener(this);
        findViewById(R.id.ll_lost).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A view other than the two rows falls through both branches, and nothing is started.
        int id = v.getId();
        if (id == R.id.ll_lease_log) {
            LeaseLogActivity.start(this);
        } else if (id == R.id.ll_lost) {
            LostActivity.start(this);
        }
    }
}
