/*
 * Shows two rows for the single/double-page option and marks the current one by showing its image
 * and hiding the other. The first mark comes from the "code" argument. A tap moves the mark and
 * calls onSingleDoubleSelected on the host, which then finishes.
 */
package com.jalnovia.banbanapp.google_mvp.print.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.jalnovia.banbanapp.R;
import com.dalvevex.app.common.mvp.BaseFragment;

public class SingleDoubleFragment extends BaseFragment implements View.OnClickListener {
    private SettingListener listener;
    private ImageView whiteImage;
    private ImageView coloursImage;

    /**
     * The code is kept in the arguments, so initData can read it each time the view is created.
     */
    public static SingleDoubleFragment newInstance(int code) {
        SingleDoubleFragment fragment = new SingleDoubleFragment();
        Bundle arg = new Bundle();
        arg.putInt("code", code);
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be looked up before initData, because initData sets their visibility.
        initViews(view);
        initData();
    }

    private void initViews(View view) {
        view.findViewById(R.id.ll_white).setOnClickListener(this);
        view.findViewById(R.id.ll_colours).setOnClickListener(this);

        whiteImage = view.findViewById(R.id.iv_white);
        coloursImage = view.findViewById(R.id.iv_colours);
    }

    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Only 1 marks the white row. Any other value marks the colours row, including the
            // default 0 and 3.
            int color = bundle.getInt("code", 0);
            if (color == 1) {
                whiteImage.setVisibility(View.VISIBLE);
                coloursImage.setVisibility(View.GONE);
            } else {
                whiteImage.setVisibility(View.GONE);
                coloursImage.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement SettingListener. Otherwise attaching fails at once with a
        // RuntimeException.
        if (context instanceof SettingListener) {
            listener = (SettingListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach, and onClick checks for null, so a late click does not reach a host
        // that is gone.
        listener = null;
    }

    @Override
    public void onClick(View v) {
        // The colours row sends 3 and the white row sends 1. Reopening with code 3 marks colours
        // because 3 is not 1, and reopening with 1 marks white, so both choices round-trip.
        switch (v.getId()) {
            case R.id.ll_colours:
                whiteImage.setVisibility(View.GONE);
                coloursImage.setVisibility(View.VISIBLE);
                if (listener != null) {
                    listener.onSingleDoubleSelected(3);
                }
                break;
            case R.id.ll_white:
                whiteImage.setVisibility(View.VISIBLE);
                coloursImage.setVisibility(View.GONE);
                if (listener != null) {
                    listener.onSingleDoubleSelected(1);
                }
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_single_double;
    }
}
