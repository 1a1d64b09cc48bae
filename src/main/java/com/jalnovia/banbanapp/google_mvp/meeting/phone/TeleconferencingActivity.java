/*
 * Hosts the phone meeting screen. It reads the title and the participant list from the launching
 * intent, and keeps one fragment under a fixed tag. It starts and binds a timer service and shows
 * a floating window with the elapsed time, and the service's time callback updates both the
 * floating view and the fragment. Picker results (10002–10004) and new intents send a fresh
 * participant list through the fragment to its presenter, and a QR result (666) adds a hardware
 * participant. Back moves the task to the background; only onExitMeeting sets the flag that stops
 * the floating window from reopening the screen.
 */
package com.jalnovia.banbanapp.google_mvp.meeting.phone;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.service.PhoneMeetService;
import com.dalvevex.app.common.base.baseactivity.BaseActivity;
import com.dalvevex.app.common.base.delegate.AppUrls;
import com.dalvevex.app.common.bean.UserBean;
import com.dalvevex.app.common.utils.FragmentUtils;
import com.dalvevex.app.common.utils.LogUtils;
import com.dalvevex.app.common.utils.ToastUtils;
import com.yhao.floatwindow.FloatWindow;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 电话会议界面
 */
@Route(path = "/app/TeleconferencingActivity")
public class TeleconferencingActivity extends BaseActivity implements TeleconferencingFragment.OnFragmentInteractionListener {

    private TeleconferencingFragment fragment;
    /**
     * Static so the static RestartClickListener can read it without holding an activity reference.
     * Each onCreate resets it to false.
     */
    private static boolean meetingEnded;

    private TextView floatTimeView;

    private PhoneMeetService.TimerBinder serviceBinder;
    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            if (binder != null) {
                // The cast relies on PhoneMeetService returning a TimerBinder from onBind.
                serviceBinder = (PhoneMeetService.TimerBinder) binder;
                serviceBinder.setCallback(new PhoneMeetService.TimeListener() {
                    @Override
                    public void onTimeChanged(String time) {
                        // Ticks are dropped while the floating view is not yet built or the time
                        // is empty. The fragment is updated only when it reports itself active,
                        // because its time view exists only after its view is created.
                        if (floatTimeView != null && !TextUtils.isEmpty(time)) {
                            floatTimeView.setText(time);
                            if (fragment != null && fragment.isActive()) {
                                fragment.setTime(time);
                            }
                        }
                    }
                });
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the binder turns onHangUp into a no-op while the service is disconnected.
            serviceBinder = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logDebug("onCreate");
        // Reset so the floating window of a new meeting can reopen this screen again.
        meetingEnded = false;
        setContentView(R.layout.teleconferencing_layout);
        Intent intent = getIntent();
        ArrayList<UserBean> users = null;
        String title = null;
        if (intent != null) {
            title = intent.getStringExtra("title");
            Serializable user = intent.getSerializableExtra("data");
            // Only an ArrayList extra is accepted; its elements are cast without checking.
            if (user != null && (user instanceof ArrayList)) {
                users = (ArrayList<UserBean>) user;
            }
        }

        if (users == null) {
            // finish() only schedules closing; the rest of onCreate still runs with a null list,
            // which the fragment's initData skips.
            finish();
        }

        if (TextUtils.isEmpty(title)) {
            // Falls back to the generic phone meeting title when the intent carries none.
            title = getString(R.string.phone_meeting);
        }

        // The fragment is set up only when no fragment with this tag exists yet. Every instance
        // binds the service and builds the floating view, as onDestroy unbinds and destroys them.
        fragment = (TeleconferencingFragment) getSupportFragmentManager().findFragmentByTag("teleonferening");
        bindMeetService();
        initFloatWindow();
        if (fragment == null) {
            fragment = TeleconferencingFragment.newInstance(title, users);
            // The presenter is attached before the fragment is added, so mPresenter is ready when
            // onViewCreated calls startMeeting.
            fragment.setPresenter(new TeleconferencingPresenterImpl(fragment));
            FragmentUtils.replaceFragmentWithTag(getSupportFragmentManager(), fragment, R.id.fl_container, "teleonferening");
        }
    }

    private void bindMeetService() {
        Intent intent = new Intent(getApplicationContext(), PhoneMeetService.class);
        // Starting the service as well as binding it keeps it alive across unbinding. It is
        // stopped only by stopService in onDestroy.
        startService(intent);
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);
    }

    private void initFloatWindow() {
        // Inflated with the application context and no parent, because the view lives in a window
        // outside this activity.
        View floatLayoutView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.float_layout_view, null);
        floatTimeView = floatLayoutView.findViewById(R.id.float_layout_tv_time);
        floatLayoutView.setOnClickListener(new RestartClickListener());
        // Builds the library's default floating window. FloatWindow.destroy() in onDestroy removes
        // it again.
        FloatWindow.with(getApplicationContext()).setView(floatLayoutView).build();
    }

    @Override
    public void onHangUp() {
        if (serviceBinder != null) {
            // Hang-up toggles the service timer; leaving the meeting is handled separately by
            // onExitMeeting.
            serviceBinder.toggleTiming();
        }
    }

    @Override
    public void onExitMeeting() {
        // The flag is set before finishing so a tap on the floating window no longer relaunches
        // the screen.
        meetingEnded = true;
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.logDebug("onActivityResult：" + requestCode);
        if (data != null) {
            // 666 is the QR scan request sent by the fragment's chooser. Its "result" must hold a
            // name and a number separated by a comma, or an error toast is shown.
            if (requestCode == 666 && resultCode == RESULT_OK) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    String result = extras.getString("result");
                    if (result != null && result.contains(",")) {
                        addHardwareFromResult(result);
                    } else {
                        ToastUtils.showToastAt(getString(R.string.error_hard_number), R.drawable.toast_cahao);
                    }
                }
            } else if (requestCode == 10003 && resultCode == RESULT_OK) {
                updateUsersFromIntent(data);
            } else if (requestCode == 10002 && resultCode == RESULT_OK) {
                updateUsersFromIntent(data);
            } else if (requestCode == 10004 && resultCode == RESULT_OK) {
                updateUsersFromIntent(data);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // The relaunch intent from the floating window carries no "data" extra, so it leaves
            // the list unchanged.
            updateUsersFromIntent(intent);
        }
    }

    private void updateUsersFromIntent(Intent intent) {
        Serializable serializableExtra = intent.getSerializableExtra("data");
        // Anything other than an ArrayList under "data" is ignored.
        if (serializableExtra != null && serializableExtra instanceof ArrayList) {
            ArrayList<UserBean> users = (ArrayList<UserBean>) serializableExtra;
            if (fragment != null) {
                fragment.updateUsers(users);
            }
        }
    }

    private void addHardwareFromResult(String result) {
        String[] datas = result.split(",");
        // Example: "Room A,1001" splits into two parts and adds "Room A" with number 1001. "a,b,c"
        // gives three parts and shows the error. "a," gives one part, because split drops trailing
        // empty strings.
        if (datas.length == 2) {
            if (fragment != null) {
                fragment.addHardwareUser(datas[0], datas[1]);
            }
        } else {
            ToastUtils.showToastAt(getString(R.string.error_hard_number), R.drawable.toast_cahao);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is consumed on key down, so the meeting and the timer keep running in the
        // background.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            moveToBackground();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        moveToBackground();
    }

    private void moveToBackground() {
        // The true argument moves the whole task back even when this activity is not the task
        // root.
        moveTaskToBack(true);
    }

    @Override
    public void onBackButton() {
        moveToBackground();
    }

    @Override
    protected void onDestroy() {
        // A configuration change keeps the service and its timer running, and the callback set
        // until the new instance binds and sets its own.
        if (serviceBinder != null && !isChangingConfigurations()) {
            serviceBinder.setCallback(null);
        }
        if (serviceConnection != null) {
            unbindService(serviceConnection);
        }
        super.onDestroy();
        // The timer service is stopped only when the activity is really finishing, not on
        // rotation.
        if (!isChangingConfigurations()) {
            stopService(new Intent(getApplicationContext(), PhoneMeetService.class));
        }
        // The floating window is destroyed even on a configuration change; the next instance
        // builds it again in initFloatWindow.
        FloatWindow.destroy();
    }

    private static class RestartClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (!meetingEnded) {
                Intent intent = new Intent(AppUrls.getContext(), TeleconferencingActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The floating view belongs to the application context, not an activity, so
                // FLAG_ACTIVITY_NEW_TASK is required to start an activity from it.
                v.getContext().startActivity(intent);
            }
        }
    }

}
