/*
 * Fragment side of the lost-items MVP pair. getLayoutId supplies fragment_lost_layout to the base
 * class, and onViewCreated gives the list a vertical linear layout manager. The presenter is not
 * created here; LostActivity supplies it through setPresenter.
 */
package com.jalnovia.banbanapp.google_mvp.qr.lost;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalnovia.banbanapp.R;
import com.dalvevex.app.common.mvp.BaseViewImplFragment;

public class LostFragment extends BaseViewImplFragment<LostContract.Presenter> implements LostContract.View2 {


    public static LostFragment newInstance() {
        LostFragment fragment = new LostFragment();
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = view.findViewById(R.id.fragment_lost_mrv);
        // A RecyclerView lays out no rows without a layout manager, so this must be in place
        // before any adapter data can show.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext,RecyclerView.VERTICAL,false));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_lost_layout;
    }
}
