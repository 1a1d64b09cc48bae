/*
 * Lists the user's personal lockers by name and, on a tap of the open area, asks the presenter to
 * open the one in range using the key from the hosting activity, which must implement KeyProvider.
 * While a command is pending the click listener is removed. showOpenResult and showNoLocker each
 * put it back, so only one command is in flight at a time. The circle progress view shows the
 * pending, opened, failed and not-found states.
 */
package com.dalvevex.bluetooth.ui.locker.unlock;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.milevia.rfBleService.BleService;

import com.dalvevex.app.common.mvp.BaseViewImplFragment;
import com.dalvevex.bluetooth.R;
import com.dalvevex.bluetooth.bean.locker.LockerListBean;
import com.dalvevex.bluetooth.widget.CircleProgressView;

import java.util.List;

/**
 * Opens the user's personal locker that is in Bluetooth range. The hosting activity holds the
 * Bluetooth key and passes the lock's answer to showOpenResult.
 */
public class UnlockFragment extends BaseViewImplFragment<UnlockPresenter> implements View.OnClickListener {

    public interface KeyProvider {
        BleService.RfBleKey getBleKey();
    }

    private FrameLayout flOpen;
    private FrameLayout flEmpty;
    private CircleProgressView circleProgress;
    private TextView tvName;
    private TextView tvMsg;

    public static UnlockFragment newInstance() {
        Bundle args = new Bundle();
        UnlockFragment fragment = new UnlockFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.blue_fragment_unlock;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        flOpen = view.findViewById(R.id.fl_open);
        flEmpty = view.findViewById(R.id.fl_empty);
        circleProgress = view.findViewById(R.id.circle_progress);
        tvName = view.findViewById(R.id.tv_name);
        tvMsg = view.findViewById(R.id.tv_msg);
        flOpen.setOnClickListener(this);
        mPresenter.loadLockers();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fl_open) {
            // Without a key the activity has already told the user and is closing.
            BleService.RfBleKey bleKey = ((KeyProvider) getActivity()).getBleKey();
            if (bleKey == null) {
                return;
            }
            flOpen.setOnClickListener(null);
            circleProgress.start();
            // Resource 0 clears the background while the progress runs; each result state sets its
            // own image through setIsOpen.
            circleProgress.setBackgroundResource(0);
            tvMsg.setText(R.string.blue_unlocking);
            mPresenter.unlock(bleKey);
        }
    }

    public void showLockers(List<LockerListBean.ResultsBean> lockers) {
        // With no lockers only the empty panel is made visible, and the name text is left as it
        // was.
        if (lockers == null || lockers.size() == 0) {
            flEmpty.setVisibility(View.VISIBLE);
            return;
        }
        // Names are joined one per line with no trailing break; for example, lockers A and B give
        // "A\nB".
        StringBuilder names = new StringBuilder();
        for (LockerListBean.ResultsBean locker : lockers) {
            if (names.length() > 0) {
                names.append("\n");
            }
            names.append(locker.getName());
        }
        tvName.setText(names);
    }

    /**
     * 0 opened; any other value failed.
     */
    public void showOpenResult(int status) {
        if (status == 0) {
            circleProgress.setIsOpen(true, R.drawable.blue_open_locker_success);
            tvMsg.setText(R.string.blue_locker_opened);
            // The record is uploaded only after the lock reports success; a failed open is not
            // recorded.
            mPresenter.uploadOpenRecord();
        } else {
            circleProgress.setIsOpen(false, R.drawable.blue_locker_reopen);
            tvMsg.setText(R.string.blue_locker_open_error);
        }
        flOpen.setOnClickListener(this);
    }

    public void showNoLocker() {
        // Shows the no-locker image and message instead of the retry image, and sends no record.
        circleProgress.setIsOpen(false, R.drawable.blue_open_locker_wuchuwugui);
        tvMsg.setText(R.string.blue_no_search_locker);
        flOpen.setOnClickListener(this);
    }
}
