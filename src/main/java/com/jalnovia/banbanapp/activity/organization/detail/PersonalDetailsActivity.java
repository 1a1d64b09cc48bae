/*
 * Hosts PersonalDetailsFragment for the user id given in the "user_id" extra. There are two
 * launchers: start for a plain launch, and startWithTransition, which animates the tapped view
 * into the fragment's head view. onCreate reuses a fragment the manager already holds, attaches a
 * new UserDetailPresenter to it and, on API 21+, gives it a 200 ms left slide exit. Back and
 * finishWithResult both end in onBackPressed, so the shared element animates back where supported.
 */
package com.jalnovia.banbanapp.activity.organization.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.transition.Slide;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnovia.banbanapp.R;
import com.jaeger.library.StatusBarUtil;
import com.dalvevex.app.common.base.baseactivity.BaseActivity;
import com.dalvevex.app.common.utils.FragmentUtils;

/**
 * Des:个人明细
 */

@Route(path = "/main/PersonalDetailActivity")
public class PersonalDetailsActivity extends BaseActivity {

    public static void startWithTransition(Activity activity, int userId, View view) {
        Intent intent = new Intent(activity, PersonalDetailsActivity.class);
        intent.putExtra("user_id", userId);
        // "transitionPic" must equal the transition name the fragment sets on its head view in
        // bindViews, or the shared-element animation has no target.
        Bundle transitionBundle = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, view, "transitionPic").toBundle();
        ActivityCompat.startActivity(activity, intent, transitionBundle);
    }

    public static void start(Context context, int userId) {
        Intent intent = new Intent(context, PersonalDetailsActivity.class);
        intent.putExtra("user_id", userId);
        context.startActivity(intent);
    }

    private PersonalDetailsFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_details);
        // A launch without the extra yields user id 0.
        int userId = getIntent().getIntExtra("user_id", 0);
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        // After recreation the manager restores the fragment itself; adding a new one here would
        // stack a second copy in the same container.
        fragment = (PersonalDetailsFragment) getSupportFragmentManager().findFragmentById(R.id.org_detail_fl);
        if (fragment == null) {
            fragment = PersonalDetailsFragment.newInstance(userId);
            FragmentUtils.addFragment(getSupportFragmentManager(), fragment, R.id.org_detail_fl);
        }
        // The presenter is not kept across recreation, so a new one is attached on every onCreate,
        // including to a restored fragment.
        fragment.setPresenter(new UserDetailPresenter(fragment));
        if (Build.VERSION.SDK_INT >= 21) {
            Slide slide = new Slide(Gravity.LEFT);
            slide.setDuration(200);
            fragment.setExitTransition(slide);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down is handled, so a held back key does not trigger onBackPressed
        // repeatedly.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAfterTransition();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * RESULT_OK tells the caller that the user was deleted; onDeleteSuccess calls this.
     */
    public void finishWithResult() {
        setResult(RESULT_OK);
        onBackPressed();
    }
}
