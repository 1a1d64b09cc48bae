/*
 * Host screen with two tabs, one for joining a meeting and one for creating it, each backed by its
 * own fragment and its own JoinPresenter. The number intent extra picks the starting tab. A
 * non-empty number opens the join fragment with it; an empty one opens the create fragment, which
 * also receives the data extra when it is an ArrayList of users. Fragments are hidden and shown
 * rather than replaced, so each keeps its state across tab switches. Participant picker results
 * arrive in this activity and are passed on to the create fragment.
 */
package com.dalvevex.videoconferencing.join;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.RequiresApi;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;
import com.dalvevex.app.common.bean.UserBean;
import com.dalvevex.app.common.utils.RunningAppUtils;
import com.dalvevex.videoconferencing.R;
import com.dalvevex.videoconferencing.call.CallActivity;
import com.dalvevex.videoconferencing.service.FloatingWindowService;

import java.io.Serializable;
import java.util.ArrayList;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
@Route(extras = 1234, path = "/video/JoinMeetingActivity")
public class JoinMeetingActivity extends BaseToolbarActivity {
    private JoinMeetingFragment joinFragment;
    private CreateMeetingFragment createFragment;
    private Fragment currentFragment;
    private FragmentManager fragmentManager;
    private RadioGroup radioGroup;
    private RadioButton joinRadio;
    private RadioButton createRadio;
    private String number;
    private Serializable data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vc_activity_join);
        number = getIntent().getStringExtra("number");
        data = getIntent().getSerializableExtra("data");
        initTitle();
        checkPermission();
        initView();
        initFragments();

        // If FloatingWindowService is running, CallActivity is started in a new task and this
        // activity finishes at once, after the setup above has already run.
        if(RunningAppUtils.isServiceRunning(getApplicationContext(), FloatingWindowService.class.getName())){
            Intent i = new Intent(getApplicationContext(), CallActivity.class );
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            finish();
        }
    }

    private void initTitle() {
        setTitle(getString(R.string.vc_title_name));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getToolbar().setTransitionName(getString(R.string.lg_sharedElement3));
        }
    }

    /**
     * Asks for at most one group per call: camera and audio together only when both are missing,
     * otherwise the first missing one in the order audio, camera, storage, overlay. Example: with
     * camera granted and audio and storage missing, only audio is requested on this launch.
     */
    private void checkPermission() {
        // 检查权限
        if ((ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
                && (ContextCompat.checkSelfPermission(this,
                Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO}, 0);
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 0);
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 0);
        } else if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        } else if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.SYSTEM_ALERT_WINDOW) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.SYSTEM_ALERT_WINDOW}, 0);
        }
    }

    private void initView() {
        radioGroup = findViewById(R.id.radioGroup);
        joinRadio = findViewById(R.id.rb_join_meeting);
        createRadio = findViewById(R.id.rb_create_meeting);
        // The initial check is set before the listener is attached, so it does not call
        // switchFragment while the fragments are still null; initFragments runs only after this.
        joinRadio.setChecked(!TextUtils.isEmpty(number));
        createRadio.setChecked(TextUtils.isEmpty(number));
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_join_meeting) {
                    switchFragment(joinFragment);
                } else {
                    switchFragment(createFragment);
                }
            }
        });
    }

    private void initFragments() {
        fragmentManager = getSupportFragmentManager();
        // Each fragment gets its own presenter with itself as the view, so results return to the
        // fragment that started the request.
        joinFragment = new JoinMeetingFragment();
        joinFragment.setPresenter(new JoinPresenter(joinFragment));
        joinFragment.setNumber(number);

        createFragment = CreateMeetingFragment.newInstance();
        createFragment.setPresenter(new JoinPresenter(createFragment));
        // The data extra is accepted only as an ArrayList and cast unchecked to UserBean entries;
        // it must be set here, before the fragment builds its view, since the fragment reads it
        // only then.
        if (data != null && data instanceof ArrayList) {
            createFragment.setUserList((ArrayList<UserBean>) data);
        }

        // Only the starting fragment is added now, the other on its first switch; currentFragment
        // must match the added one for switchFragment to hide the right fragment.
        fragmentManager.beginTransaction()
                .add(R.id.fl_item, TextUtils.isEmpty(number) ? createFragment : joinFragment).commit();

        currentFragment = TextUtils.isEmpty(number) ? createFragment : joinFragment;
    }

    public void switchFragment(Fragment fragment) {
        // Choosing the tab already shown does nothing; otherwise the current fragment is hidden,
        // not removed, and the target is added the first time and shown afterwards.
        if (currentFragment != fragment) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            if (!fragment.isAdded()) {
                ft.hide(currentFragment).add(R.id.fl_item, fragment).commit();
            } else {
                ft.hide(currentFragment).show(fragment).commit();
            }
            currentFragment = fragment;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 10002, 10003 and 10004 are handled alike, and only with RESULT_OK and a non-null
        // intent; 10003 is the code the create fragment's picker uses.
        if (data != null) {
            if (requestCode == 10003 && resultCode == RESULT_OK) {
                handleSelectedData(data);
            } else if (requestCode == 10002 && resultCode == RESULT_OK) {
                handleSelectedData(data);
            } else if (requestCode == 10004 && resultCode == RESULT_OK) {
                handleSelectedData(data);
            }
        }
    }

    private void handleSelectedData(Intent data) {
        // The picked users replace the create fragment's rows through refreshUserList; a missing
        // or non-list extra leaves the rows unchanged.
        Serializable extra = data.getSerializableExtra("data");
        if (extra != null && extra instanceof ArrayList) {
            ArrayList<UserBean> users = (ArrayList<UserBean>) extra;
            if (createFragment != null) {
                createFragment.refreshUserList(users);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling, covering a create request that is still waiting on
        // the login or the host check.
        closeLoadingDialog();
    }
}
