/*
 * Hosts a ListAndDetailFragment for one list type, given as the "type" extra that launch puts into
 * the intent. The type chooses the title, whether the filter menu exists, and which list the
 * fragment is created for. An existing fragment under TAG is reused but always gets a new
 * presenter. Filter taps and all activity results are forwarded to the fragment.
 */
package com.dalvevex.briefing.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;
import com.dalvevex.briefing.R;

@Route(path = "/briefing/ListAndDetailActivity")
public class ListAndDetailActivity extends BaseToolbarActivity {
    public static final String TAG = "list_and_detail";

    private ListAndDetailFragment listFragment;
    private int type;

    public static void launch(Context context, int type) {
        Intent intent = new Intent(context, ListAndDetailActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Without extras type stays 0, which matches none of the titles and does not get the
            // filter menu.
            type = bundle.getInt("type");
        }
        initTitle();
        initFragment();
    }

    private void initFragment() {
        listFragment = (ListAndDetailFragment) getSupportFragmentManager().findFragmentByTag(TAG);
        if (listFragment == null) {
            listFragment = ListAndDetailFragment.newDailyList(type);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, listFragment, TAG).commit();

        }
        BriefingListPresenterImpl presenter = new BriefingListPresenterImpl(listFragment);
        listFragment.setPresenter(presenter);
    }

    private void initTitle() {
        // Types 2, 3, 5, 6 and 7 have fixed titles; any other value leaves the title as it was.
        if (type == 2){
            setTitle("主送我的汇报");
        }else if (type == 3){
            setTitle("被抄送的汇报");
        }else if (type == 5){
            setTitle("发出的汇报");
        }else if (type == 6){
            setTitle("草稿箱");
        }else if (type == 7){
            setTitle("未读的汇报");
        }
        getToolbar().setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (menuItem.getItemId() == R.id.filter) {
                    listFragment.applyFilter();
                }
                // The filter click is handled but false is returned, so it is not reported as
                // consumed.
                return false;
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only types 2 and 3, the ones the presenter sends to the main/copy endpoint, get the
        // filter item.
        if (type == 2 || type == 3) {
            getMenuInflater().inflate(R.menu.bf_daily_filter, menu);
        }
        return true;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        listFragment.onActivityResult(requestCode, resultCode, data);
    }
}
