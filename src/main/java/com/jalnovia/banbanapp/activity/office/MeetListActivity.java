/*
 * Shows the meeting list by placing a PhoneMeetFragment in the meet_list_ll container, under a
 * title bar with white text and a back icon.
 */
package com.jalnovia.banbanapp.activity.office;

import android.os.Bundle;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.fragment.home.PhoneMeetFragment;
import com.dalvevex.app.common.base.baseactivity.TitleActivity;

public class MeetListActivity extends TitleActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meet_list);

        initTitle();

        PhoneMeetFragment phoneMeetFragment = new PhoneMeetFragment();
        // replace removes whatever the container already holds, so a recreated activity shows one
        // fragment instead of stacking two.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.meet_list_ll, phoneMeetFragment)
                .commit();
    }

    private void initTitle() {
        setLeftIconDefault(R.drawable.fanhui);
        setTitle(getString(R.string.huiyi_list));
        setTitleColor2("#ffffff");
    }
}
