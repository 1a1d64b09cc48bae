/*
 * Hosts the message list screen for one message type. The type comes from the launch intent's
 * extra, selects the toolbar title and is handed to the fragment. If the fragment manager already
 * holds a fragment under the tag, that fragment is reused. A new presenter is built and attached
 * on each onCreate.
 */
package com.dalvevex.briefing.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;
import com.dalvevex.briefing.R;

public class BriefingMessageActivity extends BaseToolbarActivity {

    private static final String TAG = "briefing_message_fragment";
    public static final String TYPE = "type";

    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Without extras, type stays 0, which matches neither title branch.
            type = extras.getInt(TYPE);
        }
        initTitle();
        init();
    }

    private void init() {
        BriefingMessageFragment fragment = (BriefingMessageFragment) getSupportFragmentManager().findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = BriefingMessageFragment.newInstance(type);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, fragment, TAG).commit();
        }
        BriefingMessagePresenter presenter = new BriefingMessagePresenter(fragment);
        fragment.setPresenter(presenter);
    }

    private void initTitle() {
        // Only types 4 and 1 set a title here; any other type keeps the toolbar's default title.
        if (type == 4) {
            setTitle(R.string.daily_title_comment);
        } else if (type == 1) {
            setTitle(R.string.daily_title_at);
        }
    }

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, BriefingMessageActivity.class);
        intent.putExtra(TYPE, type);
        context.startActivity(intent);
    }
}
