/*
 * Hosts the invitation screen: it sets the toolbar title, attaches an InvitationFragment to
 * fl_container and wires a new InvitationPresenterImpl into it. The fragment is looked up by tag
 * first, so after the activity is recreated the restored fragment is reused and only the presenter
 * is rebuilt.
 */
package com.dalvevex.login.invitation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;
import com.dalvevex.login.R;

@Route(path = "/login/InvitationActivity")
public class InvitationActivity extends BaseToolbarActivity {

    private static final String TAG = "invitation_fragment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle();
        init();
    }

    private void initTitle() {
        setTitle(getString(R.string.lg_invite_workmate));
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, InvitationActivity.class);
        context.startActivity(intent);
    }


    /**
     * Runs on every onCreate. Without the tag lookup, a second fragment would be added on top of
     * the restored one.
     */
    private void init() {
        InvitationFragment fragment = (InvitationFragment) getSupportFragmentManager().findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = InvitationFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, fragment, TAG).commit();
        }
        InvitationPresenterImpl presenter = new InvitationPresenterImpl(fragment);
        fragment.setPresenter(presenter);
    }
}
