/*
 * Hosts the tag list fragment and turns the toolbar's right button into an edit toggle. Each press
 * swaps the button label between the update and save strings, flips the editing flag, and calls
 * the fragment's delete(), which flips the fragment's own edit mode. The two flags stay in step
 * only because every press changes both.
 */
package com.aldenex.meetrecord.signmanager;

import android.os.Bundle;
import android.view.View;

import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;
import com.dalvevex.app.common.utils.ContextUtils;
import com.aldenex.meetrecord.R;

public class SignManagerActivity extends BaseToolbarActivity {
    public final static String TAG = "SignManagerFragment";
    private SignManagerFragment signManagerFragment;
    private boolean editing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("标记管理");
        setRightText(R.string.mt_update);
        // Looked up by TAG so a recreated activity reuses the restored fragment instead of adding
        // another.
        signManagerFragment = (SignManagerFragment) getSupportFragmentManager().findFragmentByTag(TAG);
        if (signManagerFragment == null) {
            signManagerFragment = new SignManagerFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, signManagerFragment, TAG).commit();
        }
        // Set on every onCreate, outside the null check, so the button has a listener whether or
        // not the fragment was just added.
        setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs on every press, before the label and flag change.
                ContextUtils.applyConfig(SignManagerActivity.this, "6002");
                if (!editing) {
                    setRightText(R.string.mt_save);
                    editing = true;
                } else {
                    setRightText(R.string.mt_update);
                    editing = false;
                }
                signManagerFragment.delete();
            }
        });

    }
}
