/*
 * Opens the community list screen for one type read from the launching intent, titles the toolbar
 * by that type and hosts a CommunityEntryFragment. Launch it with start(context, type). The
 * fragment receives the same type and passes it to its presenter.
 */
package com.dalvevex.entry.mvp.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;
import com.dalvevex.app.common.utils.FragmentUtils;
import com.dalvevex.entry.R;

public class CommunityEntryActivity extends BaseToolbarActivity implements CommunityEntryFragment.FragmentListener {
    /**
     * Screen types shared with the fragment and presenter. The presenter loads activities only for
     * 3 and sends 1 or 2 to the combined list request.
     */
    public static final int DEMAND = 1;//供需
    public static final int SERVICE = 2;//服务
    public static final int ACTIVITY = 3;//活动

    public static void start(Context context, int type) {
        Intent starter = new Intent(context, CommunityEntryActivity.class);
        starter.putExtra("type", type);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra falls back to 3, the activity list.
        int commitType = getIntent().getIntExtra("type", 3);
        updateTitle(commitType);
        setTopLineVisibile(false);

        final FragmentManager fm = getSupportFragmentManager();
        final String TAG = "cfment";
        // Reuses the fragment that the manager already holds under this tag, as after a
        // configuration change. Only a newly made fragment gets a presenter here.
        CommunityEntryFragment fragment = (CommunityEntryFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = CommunityEntryFragment.newInstance(commitType);
            fragment.setPresenter(new CommunityEntryPresenter(fragment));
        }
        FragmentUtils.replaceFragmentWithTag(fm, fragment, R.id.fl_container, TAG);
    }

    /**
     * Any type other than 2 or 3, including 1, gets the demand title.
     */
    private void updateTitle(int type) {
        if (type == ACTIVITY) {
            setTitle(R.string.community_activity);
        } else if (type == SERVICE) {
            setTitle(R.string.company_service);
        } else {
            setTitle(R.string.demand_ground);
        }
    }
}
