/*
 * Hosts a DownloadFragment that downloads and opens one attached file, taking a title and URL from
 * the launching intent under the keys data and address. start builds that intent, and onCreate
 * reads it, sets up the title bar, then attaches the fragment and a new presenter.
 */
package com.jalnovia.banbanapp.google_mvp.examine.download;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnovia.banbanapp.R;
import butterknife.ButterKnife;
import com.dalvevex.app.common.base.baseactivity.TitleActivity;

@Route(path = "/main/DownloadActivity")
public class DownloadActivity extends TitleActivity {
    public static final String TAG = "download";

    private DownloadFragment fragment;

    private String title;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be read first because initTitle and init both use title and url.
        readArguments();
        initTitle();
        init();
    }

    private void readArguments() {
        Bundle argument = getIntent().getExtras();
        if (argument != null) {
            title = argument.getString("data");
            url = argument.getString("address");
        }
    }

    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, DownloadActivity.class);
        intent.putExtra("data", title);
        intent.putExtra("address", url);
        context.startActivity(intent);
    }

    private void init() {
        // After recreation the fragment manager already holds the fragment under TAG, so it is
        // reused rather than added twice; a fresh presenter is attached either way.
        fragment = (DownloadFragment) getSupportFragmentManager().findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = DownloadFragment.newInstance(title, url);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.title_ll_contect, fragment, TAG)
                    .commit();
        }
        DownloadPresenter presenter = new DownloadPresenter(fragment);
        fragment.setPresenter(presenter);
    }

    private void initTitle() {
        // Falls back to the download string resource when no title was passed or it is empty.
        String titleStr = TextUtils.isEmpty(title)
                ? getString(R.string.download) : title;
        setTitle(titleStr);
        setLeftIconDefault(R.drawable.fanhui_zhuce_icon);
        setTitleColorRes(android.R.color.white);
        ButterKnife.bind(this);
    }
}
