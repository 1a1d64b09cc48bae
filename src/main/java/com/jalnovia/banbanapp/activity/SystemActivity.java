/*
 * Shows the system-notification screen: after TitleActivity's setup it inflates the task-system
 * layout and sets the screen title, and it implements AutoListView's load callback.
 */
package com.jalnovia.banbanapp.activity;

import android.os.Bundle;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.baseactivity.TitleActivity;
import com.jalnovia.banbanapp.custom.AutoListView;

public class SystemActivity extends TitleActivity implements AutoListView.OnLoadListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_system);
        setTitle("系统通知");
    }

    @Override
    public void onLoad() {
    }
}
