/*
 * Hosts the space list screen under its router path, sets its title and places one
 * SpaceListFragment in the container under the tag "spaceList". Implementing the fragment's
 * listener interface is required, because the fragment throws on attach otherwise.
 */
package com.jalnovia.banbanapp.google_mvp.space.list;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnovia.banbanapp.R;
import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;
import com.dalvevex.app.common.utils.FragmentUtils;

@Route(path = "/app/SpaceListActivity")
public class SpaceListActivity extends BaseToolbarActivity implements SpaceListFragment.OnFragmentInteractionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.spaceRecommend);

        // Reuse a fragment already held under "spaceList" after recreation. A new or restored
        // fragment gets a presenter here.
        SpaceListFragment listFragment = (SpaceListFragment) getSupportFragmentManager()
                .findFragmentByTag("spaceList");
        if (listFragment == null) {
            listFragment = SpaceListFragment.newInstance();
        }
        // The presenter is set here, before the fragment's view is created, because onViewCreated
        // calls loadCities on it at once.
        listFragment.setPresenter(new SpaceListPresenter(listFragment));

        FragmentUtils.replaceFragmentWithTag(getSupportFragmentManager(), listFragment, R.id.fl_container, "spaceList");
    }
}
