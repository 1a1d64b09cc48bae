/*
 * Hosts the doubt form and hands its text back to the calling fragment through
 * startActivityForResult. An optional title and member list arrive as extras, and the toolbar gets
 * the meeting menu only when both are present. Choosing that item turns the members, minus the
 * signed-in user, into UserBean entries and opens a phone meeting with them. The DoubtFragment is
 * reused by tag on recreation, and each onCreate gives it a new DoubtPresenter.
 */
package com.jalnovia.banbanapp.google_mvp.my.bill.doubt;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.meet.MeetListJson;
import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;
import com.dalvevex.app.common.bean.UserBean;
import com.dalvevex.app.common.cache.UserPrefs;
import com.dalvevex.app.common.utils.RouteNavigator;

import java.util.ArrayList;

public class DoubtActivity extends BaseToolbarActivity {
    public static final String TAG = "doubt_fragment";

    private String title;

    /**
     * members is read from a Serializable extra and is null when the activity was started through
     * start or given no list.
     */
    private ArrayList<MeetListJson.ResultBean.MemsBean> members;


    public static void start(Fragment fragment, int requestCode) {
        // A null title and null members mean onCreateOptionsMenu adds no menu.
        startWithData(fragment, requestCode, null, null);
    }

    public static void startWithData(Fragment fragment, int requestCode, String title, ArrayList<MeetListJson.ResultBean.MemsBean> members) {
        Intent intent = new Intent(fragment.getContext(), DoubtActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("data", members);
        // Because the fragment starts the activity, the result comes back to that fragment's
        // onActivityResult with this request code.
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            title = bundle.getString("title");
            // This is an unchecked cast, so whatever was put under "data" must be a list of this
            // element type.
            members = (ArrayList<MeetListJson.ResultBean.MemsBean>) bundle.getSerializable("data");
        }
        initTitle();
        initFragment();
    }

    private void initFragment() {
        DoubtFragment fragment = (DoubtFragment) getSupportFragmentManager().findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = DoubtFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_container, fragment, TAG)
                    .commit();
        }
        DoubtPresenter presenter = new DoubtPresenter(fragment);
        fragment.setPresenter(presenter);
    }

    private void initTitle() {
        setTitle(getString(R.string.doubt_title));
        getToolbar().setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                //电话会议
                if (item.getItemId() == R.id.meeting) {
                    // An empty or missing list returns at once without opening a meeting.
                    if (members == null || members.size() == 0) {
                        return false;
                    }
                    ArrayList<UserBean> user = new ArrayList<>();
                    for (MeetListJson.ResultBean.MemsBean mem : members) {
                        // A member is skipped only when both the id and the phone match the
                        // signed-in user; a match on just one of them still adds the member.
                        if (UserPrefs.getUserId() == mem.getUserId() && TextUtils.equals(UserPrefs.getUserPhone(), mem.getUserPhone())) {
                            continue;
                        }
                        user.add(new UserBean(mem.getUserPhone(), mem.getUserName(),mem.getUserId(),mem.getUserPhotoUrl()));
                    }
                    RouteNavigator.AppRouter.openEntranceMeeting(DoubtActivity.this, 1,
                            getString(R.string.phone_meeting), "", user);
                }
                return false;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Both conditions must hold: a title alone, or members alone, leaves the toolbar without
        // the meeting menu.
        if (!TextUtils.isEmpty(title) && members != null && members.size() > 0) {
            MenuInflater inflter = getMenuInflater();
            inflter.inflate(R.menu.doubt, menu);
        }
        return true;
    }


}
