/*
 * Shows search results in a vertical list. newInstance stores the result list and the selection
 * type in the arguments bundle. onViewCreated reads the list back and hands it to a
 * FuzzyQueryAdapter that shows one name per row.
 */
package com.jalnovia.banbanapp.activity.organization.fuzzyquery;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.examine.FuzzyBean;
import com.dalvevex.app.common.mvp.BaseViewImplFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;

public class FuzzyQueryFragment extends BaseViewImplFragment<FuzzyQueryContract.FuzzyQueryPresenterContract>
        implements FuzzyQueryContract.FuzzyQueryViewContract {


    public static FuzzyQueryFragment newInstance(ArrayList<FuzzyBean.InfosBean> props, int selectType) {
        FuzzyQueryFragment fragment = new FuzzyQueryFragment();
        Bundle bundle = new Bundle();
        // These keys match the extras that FuzzyQueryActivity reads from its intent before it
        // calls this method.
        bundle.putInt("select_Member_type", selectType);

        bundle.putSerializable("date", props);
        fragment.setArguments(bundle);
        return fragment;
    }

    private ArrayList<FuzzyBean.InfosBean> infos;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This call must come before the adapter is built, because infos stays null until the
        // arguments are read.
        readArguments();
        RecyclerView recyclerView = view.findViewById(R.id.fragment_fuzzy_query_mrv);
        // Fixed size tells RecyclerView that changes in the adapter's content never change the
        // RecyclerView's own size, so it can skip a full relayout.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // If the list argument is null, BaseQuickAdapter replaces it with an empty list, and the
        // screen simply shows no rows.
        recyclerView.setAdapter(new FuzzyQueryAdapter(R.layout.item_fuzzy_query_layout, infos));
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
    }

    private void readArguments() {
        Bundle arguments = getArguments();
        // getArguments is null when the fragment was not created through newInstance, so this line
        // needs newInstance to have run.
        infos = (ArrayList<FuzzyBean.InfosBean>) arguments.get("date");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_fuzzy_query_layout;
    }
}
