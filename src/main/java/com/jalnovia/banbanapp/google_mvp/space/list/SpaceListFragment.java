/*
 * Shows two vertical lists, cities in mrvMenu and spaces in mRv, fed by the presenter. Once the
 * view exists it sets up both adapters and asks for cities; the presenter shows them and then
 * loads the first city's spaces. Tapping another city moves the selection flag, redraws the city
 * list and loads that city's spaces. Tapping a space opens its detail screen by id. The presenter
 * must be set before onViewCreated runs.
 */
package com.jalnovia.banbanapp.google_mvp.space.list;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.space.SpaceCityBean;
import com.jalnovia.banbanapp.bean.space.SpacesBean;
import com.jalnovia.banbanapp.google_mvp.home.team.TeamDividerDecoration;
import com.jalnovia.banbanapp.google_mvp.space.detail.SpaceDetailActivity;
import com.dalvevex.app.common.mvp.BaseViewImplFragment;
import com.dalvevex.app.common.utils.AppUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class SpaceListFragment extends BaseViewImplFragment<SpaceListContract.SpaceListPresenterApi> implements SpaceListContract.SpaceListView {

    private OnFragmentInteractionListener listener;

    public static SpaceListFragment newInstance() {
        return new SpaceListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    private CityListAdapter cityAdapter;
    private SpaceListAdapter spaceAdapter;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RefreshLayout refreshLayout = view.findViewById(R.id.refresh_layout);

        RecyclerView mrvMenu = view.findViewById(R.id.mrvMenu);
        RecyclerView mRv = view.findViewById(R.id.mRv);
        // Pull-to-refresh and load-more are both turned off; the layout only wraps the lists.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);


        mrvMenu.setHasFixedSize(true);
        mRv.setHasFixedSize(true);

        mrvMenu.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));

        int color = Color.parseColor("#eeeeee");
        mrvMenu.addItemDecoration(new TeamDividerDecoration(AppUtils.dpToPx(mContext, .5f), color, 0));
        mRv.addItemDecoration(new TeamDividerDecoration(AppUtils.dpToPx(mContext, .5f), color, 0));

        // Both adapters start empty and are filled later through showCities and showSpaces.
        cityAdapter = new CityListAdapter(null);
        cityAdapter.bindToRecyclerView(mrvMenu);
        cityAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping the city that is already selected does nothing, so no repeat request is
                // sent.
                if (lastPosition == position) return;
                List<SpaceCityBean.AreaSimpleDtoListBean> data = cityAdapter.getData();
                // This relies on the presenter marking the first city selected, which matches
                // lastPosition's starting value of 0.
                data.get(lastPosition).setSelect(false);

                SpaceCityBean.AreaSimpleDtoListBean selectBean = data.get(position);
                selectBean.setSelect(true);
                lastPosition = position;
                // Redrawing every row updates both the old and the new selection in one pass.
                cityAdapter.notifyDataSetChanged();

                mPresenter.loadSpacesByCity(selectBean.getId());
            }
        });

        spaceAdapter = new SpaceListAdapter(null);
        spaceAdapter.bindToRecyclerView(mRv);

        spaceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Position indexes the adapter data directly, since no header view is added to
                // this adapter.
                SpacesBean bean = spaceAdapter.getData().get(position);

                SpaceDetailActivity.start(mContext, bean.getId());

            }
        });

        // Starts the whole load chain: cities first, then the presenter requests spaces for the
        // first city.
        mPresenter.loadCities();
    }
    @Override
    public void showCities(ArrayList<SpaceCityBean.AreaSimpleDtoListBean> list) {
        // The presenter calls this once per loadCities, with the first city already marked
        // selected.
        cityAdapter.setNewData(list);
    }

    @Override
    public void showSpaces(ArrayList<SpacesBean> list) {

        spaceAdapter.setNewData(list);
    }

    /**
     * Index of the city row currently marked selected; the click handler reads and updates it.
     */
    private int lastPosition = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener interface; attaching to any other context fails at
        // once with a RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so the fragment keeps no reference to an activity it has left.
        listener = null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_space_list;
    }

    /**
     * Has no methods; its only effect is the host type check in onAttach.
     */
    public interface OnFragmentInteractionListener {
    }
}
