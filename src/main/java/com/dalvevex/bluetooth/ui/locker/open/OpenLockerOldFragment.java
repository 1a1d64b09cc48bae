/*
 * Shows deposit and withdraw buttons for a cabinet read from an old-format QR code, and passes the
 * whole QR text to the presenter on each tap. The server opens a box, and showOpened then writes
 * the cabinet name and box number into the message line. The QR text arrives as the "data"
 * argument set by newInstance and is read in onCreate, so code is set before any button can be
 * tapped.
 */
package com.dalvevex.bluetooth.ui.locker.open;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.dalvevex.app.common.mvp.BaseViewImplFragment;
import com.dalvevex.bluetooth.R;
import com.dalvevex.bluetooth.bean.locker.OldOpenLockerBean;

/**
 * View for the old QR format: the server opens a box of the scanned cabinet to store items in or
 * take them out.
 */
public class OpenLockerOldFragment extends BaseViewImplFragment<OpenLockerOldPresenter> implements View.OnClickListener {

    private TextView tvMsg;
    /**
     * The whole QR text, which names the cabinet.
     */
    private String code;

    /**
     * The key "data" must match the one read in onCreate. A fragment created without this factory
     * has no arguments for onCreate to read.
     */
    public static OpenLockerOldFragment newInstance(String msg) {
        Bundle args = new Bundle();
        args.putString("data", msg);
        OpenLockerOldFragment fragment = new OpenLockerOldFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        code = getArguments().getString("data");
    }

    @Override
    public int getLayoutId() {
        return R.layout.blue_fragment_open_locker_old;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvMsg = view.findViewById(R.id.tv_msg);
        view.findViewById(R.id.btn_deposit).setOnClickListener(this);
        view.findViewById(R.id.btn_withdraw).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each button sends the same QR text; only the server call differs.
        if (v.getId() == R.id.btn_deposit) {
            mPresenter.deposit(code);
        } else if (v.getId() == R.id.btn_withdraw) {
            mPresenter.withdraw(code);
        }
    }

    public void showOpened(OldOpenLockerBean locker) {
        tvMsg.setText(getString(R.string.blue_old_locker_opened, locker.getCabinetName(), locker.getCabinetDetailNo()));
    }
}
