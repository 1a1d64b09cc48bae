/*
 * Shows the briefings of one label at a time under a swipeable title strip built from all the
 * labels passed in the intent. onCreate reads the label list and starting position, then initTitle
 * builds the ViewPager of titles and initFragment attaches a label-mode ListAndDetailFragment with
 * a new presenter. Page changes, from swipes or from the left and right arrows, update position
 * and labelId and ask the fragment to switch labels. The menu, the arrows and the result handling
 * all read that shared position and labelId.
 */
package com.dalvevex.briefing.list;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;
import com.dalvevex.briefing.R;
import com.dalvevex.briefing.bean.LabelBean;
import com.dalvevex.briefing.member.LabelMemberActivity;

import java.util.List;

@Route(path = "/briefing/LabelListActivity")
public class LabelListActivity extends BaseToolbarActivity implements View.OnClickListener {
    /**
     * Tag used to find an existing fragment, so a recreated activity reuses it instead of adding
     * another.
     */
    public static final String TAG = "Label_list";
    private ListAndDetailFragment listFragment;
    private List<LabelBean> labels;
    private TitlePagerAdapter adapter;
    private ViewPager viewPager;
    private int position;
    private long labelId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Expects "data" to hold a serialized List<LabelBean> and "position" an index into it.
            // labelId is read from that entry, so a bundle without a usable list fails here.
            labels = (List<LabelBean>) bundle.getSerializable("data");
            position = bundle.getInt("position");
            labelId = labels.get(position).getId();
        }
        initTitle();
        initFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initFragment() {
        // On recreation the fragment manager still holds the fragment under TAG, so it is reused;
        // either way a new presenter is created and attached to it.
        listFragment = (ListAndDetailFragment) getSupportFragmentManager().findFragmentByTag(TAG);
        if (listFragment == null) {
            listFragment = ListAndDetailFragment.newLabelList(labelId);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, listFragment, TAG).commit();

        }
        BriefingListPresenterImpl presenter = new BriefingListPresenterImpl(listFragment);
        listFragment.setPresenter(presenter);
    }

    private void initTitle() {
        setTitle("");
        getToolbar().setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (menuItem.getItemId() == R.id.number) {
                    // Opens the member screen for the label currently shown, as tracked in
                    // labelId.
                    LabelMemberActivity.start(LabelListActivity.this, labelId);
                }
                return true;
            }
        });
        LayoutInflater.from(this).inflate(R.layout.bf_activity_briefing_list, rlTitle);
        findViewById(R.id.v_left).setOnClickListener(this);
        findViewById(R.id.v_right).setOnClickListener(this);
        viewPager = findViewById(R.id.viewpager);
        adapter = new TitlePagerAdapter(labels);
        viewPager.setOffscreenPageLimit(2);
        viewPager.setPageTransformer(true, new TitlePagerTransformer());
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(position);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int page, float pageOffset, int pageOffsetPixels) {

            }

            @Override
            public void onPageSelected(int page) {
                // Runs for swipes and for arrow-driven setCurrentItem calls, keeping position and
                // labelId in step with the visible title before the fragment switches labels.
                labelId = labels.get(page).getId();
                position = page;
                listFragment.changeLabel(labelId);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.bf_daily_label, menu);
        return true;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.v_left) {
            // The arrows move one page at a time and stop at the first and last label.
            if (position > 0) {
                viewPager.setCurrentItem(--position);
            }
        } else if (id == R.id.v_right) {
            if (position < labels.size() - 1) {
                viewPager.setCurrentItem(++position);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 32 with RESULT_OK renames the current label from the "data" extra when that is
        // non-empty. It then sets the adapter again so every title page is rebuilt, and restores
        // the current item. All other results go to the fragment.
        if (requestCode == 32 && resultCode == RESULT_OK) {
            if (data != null) {
                String title = data.getStringExtra("data");
                if (!TextUtils.isEmpty(title)) {
                    labels.get(position).setTitle(title);
                }
            }
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(position);
        } else {
            listFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
