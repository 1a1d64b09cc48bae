/*
 * Hosts the meeting-creation screen. On first creation it adds a CreateMeetFragment to the
 * container under a fixed tag; after recreation it finds that fragment by tag rather than adding a
 * duplicate. Activity results are passed on to the fragment, which needs them to receive the
 * participants picked in the organization selector.
 */
package com.aldenex.meetrecord.createmeet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;
import com.aldenex.meetrecord.R;

public class CreateMeetActivity extends BaseToolbarActivity {
    public static final String TAG = "CreateMeetFragment";
    private CreateMeetFragment createMeetFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("发起会议");

        // After a configuration change the fragment manager has already restored the fragment, so
        // looking it up by tag keeps a single instance.
        createMeetFragment = (CreateMeetFragment) getSupportFragmentManager().findFragmentByTag(TAG);
        if (createMeetFragment == null) {
            createMeetFragment = new CreateMeetFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_container, createMeetFragment, TAG)
                    .commit();

            setOnRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The fragment opens the selector with getActivity(), so the result arrives here and must
        // be handed on by hand.
        createMeetFragment.onActivityResult(requestCode,resultCode,data);
    }
}
