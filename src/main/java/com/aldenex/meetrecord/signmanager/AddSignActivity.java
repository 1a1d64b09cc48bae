/*
 * Hosts a single AddSignFragment in the layout's fl_container and sets the screen title. The
 * fragment is looked up by TAG first, so a recreated activity reuses the fragment the manager
 * restored instead of adding a second one.
 */
package com.aldenex.meetrecord.signmanager;

import android.os.Bundle;
import android.view.View;

import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;
import com.aldenex.meetrecord.R;

public class AddSignActivity extends BaseToolbarActivity {
    public final static String TAG = "AddSignFragment";
    private AddSignFragment addSignFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("标记管理");

        addSignFragment = (AddSignFragment) getSupportFragmentManager().findFragmentByTag(TAG);
        if (addSignFragment == null) {
            addSignFragment = new AddSignFragment();
            // The tag added here must match the one looked up above, or reuse after recreation
            // stops working.
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, addSignFragment, TAG).commit();
            setOnRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }

    }
}
