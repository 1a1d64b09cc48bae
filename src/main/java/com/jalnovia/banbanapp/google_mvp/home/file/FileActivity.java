/*
 * Shows a screen for one downloadable file: start packs a title and URL into the intent, and
 * onCreate reads them back, builds the file fragment from them, joins it to a new presenter and
 * places it in the container.
 */
package com.jalnovia.banbanapp.google_mvp.home.file;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.jalnovia.banbanapp.R;
import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;
import com.dalvevex.app.common.utils.FragmentUtils;

public class FileActivity extends BaseToolbarActivity {


    /**
     * The extra keys written here must match the ones onCreate reads, and the fragment later uses
     * the title as the saved file's name.
     */
    public static void start(Context context, String title, @NonNull String downloadUrl) {

        Intent intent = new Intent(context, FileActivity.class);
        intent.putExtra("fileTitle", title);
        intent.putExtra("fileUrl", downloadUrl);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String title = intent.getStringExtra("fileTitle");
        String downloadUrl = intent.getStringExtra("fileUrl");
        setTitle(title);

        // The same title and URL go on to the fragment as arguments, where the URL is split and
        // used for the download.
        FileFragment fragment = FileFragment.newInstance(title,downloadUrl);
        FileContract.Presenter presenter = new FilePresenter(fragment);
        fragment.setPresenter(presenter);

        FragmentUtils.replaceFragment(getSupportFragmentManager(),fragment, R.id.fl_container);

    }
}
