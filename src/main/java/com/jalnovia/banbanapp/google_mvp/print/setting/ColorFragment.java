/*
 * Lets the user pick one of two colour options, 0 or 1, marks the chosen row with its icon, and
 * sends the choice to the host through SettingListener.onColorSelected. The starting choice is the
 * "code" argument, which onViewCreated reads into colorCode before the views are bound and
 * initData applies it. The host must implement SettingListener, or onAttach throws. The reference
 * is cleared again in onDetach.
 */
package com.jalnovia.banbanapp.google_mvp.print.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalnovia.banbanapp.R;
import com.dalvevex.app.common.mvp.BaseFragment;

/**
 * 打印设置记录
 */

public class ColorFragment extends BaseFragment implements View.OnClickListener {

    private SettingListener settingListener;
    private ImageView whiteIcon;
    private ImageView coloursIcon;

    /**
     * Starting choice taken from the "code" argument; it stays 0, the first option, when there are
     * no arguments or the key is absent.
     */
    private int colorCode;

    private ImageView colorIcon;
    private ImageView unusedIcon;

    private LinearLayout colorLayout;
    private LinearLayout unusedLayout;

    /**
     * Packs code into the arguments bundle, which survives fragment recreation and is read back in
     * onViewCreated.
     */
    public static ColorFragment newInstance(int code) {
        ColorFragment fragment = new ColorFragment();
        Bundle args = new Bundle();
        args.putInt("code", code);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            colorCode = bundle.getInt("code", 0);
        }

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
     * Any nonzero colorCode selects the second option, so 3 behaves the same as 1.
     */
    private void initData() {
        if (colorCode == 0) {
            whiteIcon.setVisibility(View.VISIBLE);
            coloursIcon.setVisibility(View.GONE);
        } else {
            whiteIcon.setVisibility(View.GONE);
            coloursIcon.setVisibility(View.VISIBLE);
        }
    }


    /**
     * A host that does not implement SettingListener fails fast here, before any click can try to
     * report a choice.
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
     * The icons are toggled even when no listener is attached. The value, 0 for the first row and
     * 1 for the second, is reported only while the fragment is attached.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_white: {
                whiteIcon.setVisibility(View.VISIBLE);
                coloursIcon.setVisibility(View.GONE);
                if (settingListener != null) {
                    settingListener.onColorSelected(0);
                }
                break;
            }
            case R.id.ll_colours: {
                whiteIcon.setVisibility(View.GONE);
                coloursIcon.setVisibility(View.VISIBLE);
                if (settingListener != null) {
                    settingListener.onColorSelected(1);
                }
                break;
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_color;
    }
}
