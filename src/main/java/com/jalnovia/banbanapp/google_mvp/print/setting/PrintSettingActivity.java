/*
 * Hosts the print settings screen. start puts a file path, a name and a code into the intent, and
 * onCreate hands them to a PrintSettingFragment placed in fl_container. After recreation the
 * fragment is found again by its tag rather than added a second time, and a new PrintPresenterImpl
 * is set on it on every onCreate. The activity implements the empty OnPrintSettingListener so that
 * the fragment's onAttach check passes.
 */
package com.jalnovia.banbanapp.google_mvp.print.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jalnovia.banbanapp.R;
import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;
import com.dalvevex.app.common.utils.FragmentUtils;

/**
 * 打印设置记录
 */

public class PrintSettingActivity extends BaseToolbarActivity implements PrintSettingFragment.OnPrintSettingListener {
    /**
     * Used both to add the fragment and to look it up again, so the two calls must use the same
     * tag.
     */
    private final String tag = "printFragment";

    public static void start(Context context, String filePath, String name, int code) {
        Intent starter = new Intent(context, PrintSettingActivity.class);
        starter.putExtra("data", filePath);
        starter.putExtra("org_name", name);
        starter.putExtra("code", code);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTitle(R.string.print);

        Intent intent = getIntent();
        String filePath = intent.getStringExtra("data");
        String name = intent.getStringExtra("org_name");
        // A missing code defaults to 1, which the fragment uses as a page count of 1.
        int code = intent.getIntExtra("code", 1);
        PrintSettingFragment settingFragment = (PrintSettingFragment) getSupportFragmentManager().findFragmentByTag(tag);
        if (settingFragment == null) {
            settingFragment = PrintSettingFragment.newInstance(filePath, name, code);
            FragmentUtils.replaceFragmentWithTag(getSupportFragmentManager(), settingFragment, R.id.fl_container,tag);
        }
        // Runs on both paths, so a fragment restored by the fragment manager also gets a
        // presenter.
        settingFragment.setPresenter(new PrintPresenterImpl(settingFragment));
    }
}
