/*
 * Shows the screen for adding staff by hand. It sets the toolbar title and a right-hand action
 * view, then adds an AddStaffFragment under a fixed tag, or reuses the one found by that tag. It
 * also gives the fragment a new AddStaffPresenter. Tapping the toolbar action calls the fragment's
 * save(), which reads the rows the user filled in.
 */
package com.dalvevex.login.addstaff;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;
import com.dalvevex.login.R;

public class AddStaffActivity extends BaseToolbarActivity {

    /**
     * Lookup key for the fragment, so a fragment the FragmentManager restored is found and reused
     * instead of a second copy being stacked in fl_container.
     */
    private static final String TAG = "add_staff_fragment";
    private AddStaffFragment addStaffFragment;

    public static void start(Context context) {
        Intent intent = new Intent(context, AddStaffActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle();
        // initTitle may run first because the click listener reads addStaffFragment only when
        // tapped, and by then init() has assigned it.
        init();
    }

    private void initTitle() {
        setTitle(getString(R.string.lg_Manually_add_staff));
        setRightView(R.layout.lg_view_add_staff);
        setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addStaffFragment.save();
            }
        });
    }

    private void init() {
        addStaffFragment = (AddStaffFragment) getSupportFragmentManager().findFragmentByTag(TAG);
        if (addStaffFragment == null) {
            addStaffFragment = AddStaffFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, addStaffFragment, TAG).commit();
        }

        // Runs whether the fragment was just added or found by tag, so either way it ends up with
        // a presenter before the user can tap add or save.
        AddStaffPresenter presenter = new AddStaffPresenter(addStaffFragment);
        addStaffFragment.setPresenter(presenter);
    }
}
