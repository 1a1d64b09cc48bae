/*
 * Shows a fixed, scrolling list of membership benefits under a banner image, with one row
 * highlighted. newInstance stores a position in the arguments and onCreate reads it back.
 * onViewCreated builds the rows from string resources and wraps them in RAISectionAdapter with the
 * banner as its header view. It then hands the position to the adapter for highlighting and to the
 * RecyclerView for scrolling. The presenter set by the hosting activity is not used by the code
 * here.
 */
package com.jalnovia.banbanapp.activity.vip.raidesc;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalnovia.banbanapp.R;
import com.dalvevex.app.common.mvp.BaseViewImplFragment;
import com.dalvevex.app.common.utils.AppUtils;
import com.dalvevex.app.common.widget.LinearDividerDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class RAIFragment extends BaseViewImplFragment<RAIContract.RAIPresenter> implements RAIContract.RAIView {


    /**
     * Argument key; RightsAndInterestsActivity writes its intent extra under the same literal
     * string.
     */
    public static final String POSITION = "position";
    /**
     * Layout position to highlight and scroll to; it counts the banner and each section title as
     * rows.
     */
    private int position;

    public RAIFragment() {
        // Required empty public constructor
    }

    /**
     * Passes the position through arguments so it survives the fragment being recreated. The value
     * is treated as 1-based: the banner header takes layout position 0, so onViewCreated uses the
     * value directly and position 3 selects and scrolls to adapter position 3.
     */
    public static RAIFragment newInstance(int position) {
        RAIFragment fragment = new RAIFragment();
        Bundle args = new Bundle();
        args.putInt(POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // With no arguments, position stays 0 and the value later passed to setSelectedPosition
        // and scrollToPosition is 0, the banner header row.
        if (arguments != null) {
            position = arguments.getInt(POSITION);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_rai;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Draws a divider one dp thick in a light grey between rows.
        recyclerView.addItemDecoration(new LinearDividerDecoration(AppUtils.dpToPx(getActivity(),1), Color.parseColor("#f2f2f2")));

        // The beans are built anew on each onViewCreated, so a recreated view starts from a fresh
        // list.
        List<RAISectionBean> beans = new ArrayList<>();
        addItems(beans);
        RAISectionAdapter remoteAdapter = new RAISectionAdapter(beans);


        // The banner is created in code rather than inflated: full width, 120dp tall, cropped to
        // fill.
        ImageView view1 = new ImageView(getActivity());
        view1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(getActivity(),120)));
        view1.setImageResource(R.drawable.banner_huiyuan);

        // With the header in place, list entry i sits at layout position i + 1; for example, entry
        // 1 (the High_Speed_Wifi row) is at layout position 2.
        remoteAdapter.setHeaderView(view1);

        recyclerView.setAdapter(remoteAdapter);
        // setSelectedPosition stores the index and rebinds that row. Example: position 10
        // highlights Cloud_Printing, the first row of the second section: banner 0, first title 1,
        // its seven rows 2–8, second title 9.
        remoteAdapter.setSelectedPosition(position);
        // With position 0 the list stays at the top, on the banner.
        recyclerView.scrollToPosition(position);
    }

    /**
     * Builds three sections in display order, each a title bean (isHeader true) followed by
     * content beans holding a title and a description string. The sections have 7, 8 and 8 rows,
     * giving 26 entries and 27 layout positions once the banner is counted.
     */
    private void addItems(List<RAISectionBean> list){
        list.add(new RAISectionBean(true, getString(R.string.pt_vip)));
        list.add(new RAISectionBean(new RAISectionBean.Content(getString(R.string.High_Speed_Wifi), getString(R.string.vip_info1))));
        list.add(new RAISectionBean(new RAISectionBean.Content(getString(R.string.Printing_service), getString(R.string.vip_info2))));
        list.add(new RAISectionBean(new RAISectionBean.Content(getString(R.string.kaoqin), getString(R.string.vip_info3))));
        list.add(new RAISectionBean(new RAISectionBean.Content(getString(R.string.limit_active), getString(R.string.vip_info4))));
        list.add(new RAISectionBean(new RAISectionBean.Content(getString(R.string.Event_space), getString(R.string.vip_info5))));
        list.add(new RAISectionBean(new RAISectionBean.Content(getString(R.string.Collaboration_tools), getString(R.string.vip_info6))));
        list.add(new RAISectionBean(new RAISectionBean.Content(getString(R.string.Third_party_service), getString(R.string.vip_info7))));


        list.add(new RAISectionBean(true, getString(R.string.dea_vip)));
        list.add(new RAISectionBean(new RAISectionBean.Content(getString(R.string.Cloud_Printing), getString(R.string.vip_info8))));
        list.add(new RAISectionBean(new RAISectionBean.Content(getString(R.string.Business_Meeting_Room), getString(R.string.vip_info9))));
        list.add(new RAISectionBean(new RAISectionBean.Content(getString(R.string.Hot_desk), getString(R.string.vip_info10))));
        list.add(new RAISectionBean(new RAISectionBean.Content(getString(R.string.Smart_Locker), getString(R.string.vip_info11))));
        list.add(new RAISectionBean(new RAISectionBean.Content(getString(R.string.Smart_Door_Access), getString(R.string.vip_info12))));
        list.add(new RAISectionBean(new RAISectionBean.Content(getString(R.string.Discount_Coffee), getString(R.string.vip_info13))));
        list.add(new RAISectionBean(new RAISectionBean.Content(getString(R.string.Online_Productivity_tool), getString(R.string.vip_info14))));
        list.add(new RAISectionBean(new RAISectionBean.Content(getString(R.string.Activity_initiation), getString(R.string.vip_info15))));

        list.add(new RAISectionBean(true, getString(R.string.ruzu_vip)));
        list.add(new RAISectionBean(new RAISectionBean.Content(getString(R.string.personal_control), getString(R.string.vip_info16))));
        // Some rows reuse the same resources in two sections, e.g. Activity_initiation and
        // Cloud_Printing; each is a separate bean at its own position, so highlighting one does
        // not highlight the other.
        list.add(new RAISectionBean(new RAISectionBean.Content(getString(R.string.Activity_initiation), getString(R.string.vip_info15))));
        list.add(new RAISectionBean(new RAISectionBean.Content(getString(R.string.Tel_Video_Conference), getString(R.string.vip_info17))));
        list.add(new RAISectionBean(new RAISectionBean.Content(getString(R.string.Cloud_Printing), getString(R.string.vip_info8))));
        list.add(new RAISectionBean(new RAISectionBean.Content(getString(R.string.Operation_Support), getString(R.string.vip_info18))));
        list.add(new RAISectionBean(new RAISectionBean.Content(getString(R.string.IT_Support), getString(R.string.vip_info19))));
        list.add(new RAISectionBean(new RAISectionBean.Content(getString(R.string.Hot_desk), getString(R.string.vip_info10))));
        list.add(new RAISectionBean(new RAISectionBean.Content(getString(R.string.Third_party_service), getString(R.string.vip_info7))));
    }

}
