/*
 * Hosts the fragment that lists a briefing's recipients. start() packs a BriefingBean into the
 * intent under "data". onCreate reads it back, sets the title and attaches the fragment with a
 * fresh presenter.
 */
package com.dalvevex.briefing.target;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;
import com.dalvevex.briefing.R;
import com.dalvevex.briefing.bean.BriefingBean;

public class BriefingTargetActivity extends BaseToolbarActivity  {
    public static final String TAG = "briefing_target_fragment";

    private BriefingBean briefing;


    /**
     * The bean travels as a Serializable extra under the key "data", which is the same key
     * onCreate reads it from.
     */
    public static void start(Context context, BriefingBean briefing) {
        Intent intent = new Intent(context, BriefingTargetActivity.class);
        intent.putExtra("data", briefing);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no extras the field stays null, so the fragment receives a null bean and shows an
        // empty list.
        Bundle data = getIntent().getExtras();
        if (data != null) {
            briefing = (BriefingBean) data.getSerializable("data");
        }
        initTitle();
        setupFragment();
    }


    /**
     * After recreation the fragment is found again by TAG instead of a second copy being added.
     * The presenter is attached on every call, so a restored fragment gets one too.
     */
    private void setupFragment() {
        BriefingTargetFragment fragment = (BriefingTargetFragment) getSupportFragmentManager()
                .findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = BriefingTargetFragment.newInstance(briefing);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_container, fragment, TAG)
                    .commit();
        }
        fragment.setPresenter(new BriefingTargetPresenter(fragment));
    }

    private void initTitle() {
        setTitle(getString(R.string.briefing_target));
    }

}
