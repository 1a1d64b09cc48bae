/*
 * Shows one space's details inside SpacesDetailFragment, taking the space id from the "id" extra.
 * When the fragment reports a full view page, it also adds a toolbar link to that page. The
 * fragment calls back through OnFullViewListener, which it requires its host to implement.
 */
package com.jalnovia.banbanapp.google_mvp.space.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.google_mvp.web.BrowserActivity;
import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;
import com.dalvevex.app.common.utils.FragmentUtils;

public class SpaceDetailActivity extends BaseToolbarActivity implements SpacesDetailFragment.OnFullViewListener {


    /**
     * The id is forwarded unchanged into the fragment arguments, so a null id reaches
     * loadSpaceDetail as null.
     */
    public static void start(Context context,String id){
        Intent intent = new Intent(context,SpaceDetailActivity.class);
        intent.putExtra("id",id);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.spaceRecommend);
        // The tag "spacesDetail" must match the one passed to replaceFragmentWithTag below, or
        // every recreation builds a fresh fragment.
        SpacesDetailFragment fragment = (SpacesDetailFragment) getSupportFragmentManager().findFragmentByTag("spacesDetail");
        if (fragment==null){
            fragment = SpacesDetailFragment.newInstance(getIntent().getStringExtra("id"));
        }
        // A restored fragment needs a presenter as well.
        SpacesDetailPresenter presenter = new SpacesDetailPresenter(fragment);
        fragment.setPresenter(presenter);
        FragmentUtils.replaceFragmentWithTag(getSupportFragmentManager(),fragment, R.id.fl_container, "spacesDetail");
    }

    /**
     * Only a flag of exactly 1 adds the right-hand full view text; any other value leaves the
     * toolbar unchanged. Tapping that text opens BrowserActivity on fullViewLink.
     */
    @Override
    public void showFullView(int showFullView, final String fullViewLink) {
        if (showFullView==1){
            TextView textView = new TextView(this);
            textView.setTextColor(getResources().getColor(R.color.colorPrimary));
            textView.setText(R.string.fullView);
            setRightView(textView);
            setOnRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BrowserActivity.startWithUrl(SpaceDetailActivity.this,fullViewLink);
                }
            });
        }
    }
}
