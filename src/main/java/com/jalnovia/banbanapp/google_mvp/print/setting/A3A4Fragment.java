/*
 * Shows a two-option picker whose selected row is marked by either the iv_white or the iv_colours
 * icon, and reports 0 or 1 to the host through SettingListener.onRangeSelected. The starting
 * option comes from the "code" argument. The host activity must implement SettingListener, or
 * onAttach throws. The listener reference is held only between onAttach and onDetach. The icons
 * are looked up in initViews before initData reads the argument, so initData depends on that
 * order.
 */
package com.jalnovia.banbanapp.google_mvp.print.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.jalnovia.banbanapp.R;
import com.dalvevex.app.common.mvp.BaseFragment;

public class A3A4Fragment extends BaseFragment implements View.OnClickListener {
    private SettingListener settingListener;
    private ImageView whiteIcon, coloursIcon;

    /**
     * Stores code in the fragment arguments, where initData reads it back; 0 selects the first
     * option and any other value selects the second.
     */
    public static A3A4Fragment newInstance(int code) {
        A3A4Fragment fragment = new A3A4Fragment();
        Bundle args = new Bundle();
        args.putInt("code", code);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initData();
    }

    private void initViews(View view) {
        view.findViewById(R.id.ll_white).setOnClickListener(this);
        view.findViewById(R.id.ll_colours).setOnClickListener(this);
        whiteIcon = view.findViewById(R.id.iv_white);
        coloursIcon = view.findViewById(R.id.iv_colours);
    }

    /**
     * With no arguments, neither icon's visibility is touched and the layout's own defaults stay.
     * A code of 5 takes the else branch, the same as 1.
     */
    private void initData() {
        if (getArguments() != null) {
            int code = getArguments().getInt("code", 0);
            if (code == 0) {
                whiteIcon.setVisibility(View.VISIBLE);
                coloursIcon.setVisibility(View.GONE);
            } else {
                whiteIcon.setVisibility(View.GONE);
                coloursIcon.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Casting the context ties the callback to the host activity, so a host without
     * SettingListener fails here instead of on the first click.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SettingListener) {
            settingListener = (SettingListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        settingListener = null;
    }

    /**
     * Each click updates the icons first and then reports 0 or 1; the null check skips the report
     * once onDetach has cleared the listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_white: {
                whiteIcon.setVisibility(View.VISIBLE);
                coloursIcon.setVisibility(View.GONE);
                if (settingListener != null) {
                    settingListener.onRangeSelected(0);
                }
                break;
            }
            case R.id.ll_colours: {
                whiteIcon.setVisibility(View.GONE);
                coloursIcon.setVisibility(View.VISIBLE);
                if (settingListener != null) {
                    settingListener.onRangeSelected(1);
                }
                break;
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_a3_a4;
    }
}
