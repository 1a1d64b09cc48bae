/*
 * Hosts the printing list screen: start packs a data string and a user name into the launching
 * intent, and onCreate reads them back, sets the title and passes them to a ListFragment placed in
 * the container under a fixed tag. On recreation the fragment restored by the manager is reused
 * instead of a new one. A fresh ListPresenter is attached each time, because the fragment's
 * initViews calls its presenter.
 */
package com.jalnovia.banbanapp.google_mvp.print.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jalnovia.banbanapp.R;
import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;
import com.dalvevex.app.common.utils.FragmentUtils;

/*
printer list page activity
 */
public class ListActivity extends BaseToolbarActivity implements
        ListFragment.ListFragmentListener {

    /**
     * Lookup key for a restored fragment, so recreation does not add a second copy to the
     * container.
     */
    private final String fragmentTag = "list_tag";

    public static void start(Context context, String data,String user_name) {
        Intent starter = new Intent(context, ListActivity.class);
        starter.putExtra("data", data);
        starter.putExtra("user_name", user_name);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String data = intent.getStringExtra("data");
        String user_name = intent.getStringExtra("user_name");

        setTitle(R.string.printing);

        ListFragment fragment =
                (ListFragment) getSupportFragmentManager().findFragmentByTag(fragmentTag);
        if (fragment == null) {
            fragment = ListFragment.newInstance(data,user_name);
            FragmentUtils.replaceFragmentWithTag(getSupportFragmentManager(), fragment,
                    R.id.fl_container, fragmentTag);
        }
        fragment.setPresenter(new ListPresenter(fragment));
    }
}
