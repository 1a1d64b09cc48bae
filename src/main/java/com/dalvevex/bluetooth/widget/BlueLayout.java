/*
 * Shows a Bluetooth door list either as a status panel with one large progress ring or as a column
 * of device rows, each with its own ring. A search starts from the refresh text or startSearch,
 * which runs the panel ring and asks the listener to scan. The host then passes results through
 * setData, and when the panel ring fills, onEnd rebuilds the rows from datas. Tapping a row either
 * hands the device to the listener or passes it to the fragment, and the host reports the outcome
 * through setResult. datas, progressViews and itemLayout's children share indexes, and
 * selectedPosition points into all three.
 */
package com.dalvevex.bluetooth.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvevex.bluetooth.R;
import com.dalvevex.bluetooth.bean.BluetoothDevice;
import com.dalvevex.bluetooth.home.BluetoothFragment;

import java.util.ArrayList;
import java.util.List;

public class BlueLayout extends FrameLayout implements View.OnClickListener {

    private LinearLayout emptyLayout;
    private LinearLayout headerLayout;
    private LinearLayout footerLayout;
    private LinearLayout itemLayout;

    /**
     * Root inflated from blue_home_item_layout; it holds both the empty panel and the item column
     * and is the only child added to this frame.
     */
    private View view;

    private TextView refreshText, emptyInfoText;
    /**
     * Ring inside the empty panel; its completion callback is what calls onEnd after a search.
     */
    private CircleProgressView progressView;
    /**
     * One ring per row, in the same order as datas and itemLayout's children, so index i selects
     * all three; it is rebuilt only in onEnd.
     */
    private List<CircleProgressView> progressViews = new ArrayList<>();
    /**
     * Holds the caller's list itself, not a copy, so startSearch's clear also empties the list the
     * host passed in.
     */
    private List<BluetoothDevice> datas;
    /**
     * Used only for rows whose doorLockType is not 1; setFragment casts, so passing a Fragment of
     * another class throws ClassCastException.
     */
    private BluetoothFragment fragment;

    private OnDeviceClickListener itemClickListener;

    /**
     * Index of the last tapped row, or -1 when none; setResult acts only while this index is
     * within progressViews.
     */
    private int selectedPosition = -1;

    public BlueLayout(Context context) {
        this(context, null);
    }

    public BlueLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlueLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setFragment(Fragment fragment) {
        this.fragment = (BluetoothFragment) fragment;
    }

    private void initView(Context context) {
        // Inflated with a null parent, so the root's layout_ attributes are dropped and addView
        // below gives it the frame's default layout params.
        view = LayoutInflater.from(context).inflate(R.layout.blue_home_item_layout, null);
        emptyLayout = view.findViewById(R.id.ll_empty);
        itemLayout = view.findViewById(R.id.ll_item);
        refreshText = emptyLayout.findViewById(R.id.refresh_tv);
        emptyInfoText = (TextView) emptyLayout.findViewById(R.id.empty_info);
        progressView = emptyLayout.findViewById(R.id.circle_progress);
        refreshText.setOnClickListener(this);
        // When the panel ring reaches full with a background set, the rows are rebuilt or the
        // no-signal message is shown.
        progressView.setListener(new CircleProgressView.OnProgressCompleteListener() {
            @Override
            public void onProgressFull() {
                onEnd();
            }
        });
        addView(view);
    }

    /**
     * Runs when a search ends and shows the refresh text again. With no devices it shows the empty
     * panel with blue_no_signal; otherwise it rebuilds every row from scratch.
     */
    private void onEnd() {
        refreshText.setVisibility(VISIBLE);
        if (datas == null || datas.size() == 0) {
            emptyLayout.setVisibility(VISIBLE);
            itemLayout.setVisibility(GONE);
            emptyInfoText.setText(R.string.blue_no_signal);
            return;
        }
        emptyLayout.setVisibility(GONE);
        itemLayout.setVisibility(VISIBLE);
        if (itemLayout != null) {
            itemLayout.removeAllViews();
        }
        // Cleared together with the row views so that addDeviceItem's appends keep ring i matching
        // row i.
        progressViews.clear();
        for (int i = 0; i < datas.size(); i++) {
            addDeviceItem(datas.get(i), i);
        }
    }

    /**
     * Inflates one row, picks its icon by doorLockType (1 uses blue_item_icon, others the QR
     * icon), and appends both the row and its ring at the end, so calls must come in position
     * order.
     */
    private void addDeviceItem(BluetoothDevice device, final int position) {
        Log.d("setBlueQrItem:", device.toString());
        View rl = LayoutInflater.from(getContext()).inflate(R.layout.blue_qr_item_layout, null);
        RelativeLayout relativeLayout = rl.findViewById(R.id.rl);
        final CircleProgressView cl = rl.findViewById(R.id.cl);
        if (device.doorLockType == 1) {
            cl.setBackgroundResource(R.drawable.blue_item_icon);
        } else {
            cl.setBackgroundResource(R.drawable.blue_item_qr_icon);
        }
        TextView tv = rl.findViewById(R.id.tv);
        if (!TextUtils.isEmpty(device.name)) {
            tv.setText(device.name);
        }
        progressViews.add(cl);
        // position is captured when the row is built; the guard below drops taps whose index no
        // longer exists because datas shrank, for example after startSearch cleared it.
        rl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (datas == null || position >= datas.size()) {
                    return;
                }
                selectedPosition = position;
                // Only type-1 rows get their ring restarted; it climbs to a random stop point of
                // 75 to 90 and waits there until setResult supplies the outcome.
                if (selectedPosition != -1 && selectedPosition < progressViews.size()) {
                    CircleProgressView circleProgressView = progressViews.get(selectedPosition);
                    if (datas.get(selectedPosition).doorLockType == 1) {
                        circleProgressView.setBackgroundResource(R.drawable.blue_item_icon);
                        circleProgressView.restartProgress(10000);
                    } else {
                        circleProgressView.setBackgroundResource(R.drawable.blue_item_qr_icon);
                    }
                }
                BluetoothDevice bluetoothDevice = datas.get(position);
                // Type 1 goes to the listener, and the row label gets the blue_opening prefix; if
                // no listener is set, nothing happens. Other types go to the fragment with the
                // device's relation id and name.
                if (bluetoothDevice.doorLockType == 1) {
                    if (itemClickListener != null) {
                        itemClickListener.onDeviceClick(position, bluetoothDevice);
                        updateItemText(position, getContext().getString(R.string.blue_opening));
                    }
                } else {
                    fragment.updateDoorState(bluetoothDevice.doorLockType, datas.get(selectedPosition).qrDoorRelationId, datas.get(selectedPosition).name);
                }
            }
        });
        itemLayout.addView(rl);
    }

    /**
     * Rewrites a row's label as state followed directly by the device name, or as the bare name
     * when state is empty; a row past the end of datas is hidden instead.
     */
    private void updateItemText(int position, String state) {
        View rl = itemLayout.getChildAt(position);
        if (datas == null) return;
        if (position < datas.size()) {
            rl.setVisibility(VISIBLE);
        } else {
            rl.setVisibility(INVISIBLE);
            return;
        }
        if (rl instanceof RelativeLayout) {
            // Relies on the row layout placing the label as the second child of its RelativeLayout
            // root; if a ring sits in that slot, only its icon is refreshed.
            View child = ((RelativeLayout) rl).getChildAt(1);
            if (child instanceof TextView) {
                ((TextView) child).setText(TextUtils.isEmpty(state) ? datas.get(position).name : state + datas.get(position).name);
            } else if (child instanceof CircleProgressView) {
                final CircleProgressView progressView = (CircleProgressView) child;
                if (datas.get(position).doorLockType == 1) {
                    progressView.setBackground(getResources().getDrawable(R.drawable.blue_item_icon));
                } else {
                    progressView.setBackground(getResources().getDrawable(R.drawable.blue_item_qr_icon));
                }
            }
        }
    }

    /**
     * Stops and clears every row ring, then restores each icon by type; rings beyond the length of
     * datas keep blue_item_icon.
     */
    private void resetProgressViews() {
        for (int i = 0; i < progressViews.size(); i++) {
            CircleProgressView circleProgressView = progressViews.get(i);
            circleProgressView.reset();
            circleProgressView.setBackgroundResource(R.drawable.blue_item_icon);
            if (datas != null && datas.size() > 0) {
                if (i <= datas.size() - 1) {
                    if (datas.get(i).doorLockType == 1) {
                        circleProgressView.setBackgroundResource(R.drawable.blue_item_icon);
                    } else {
                        circleProgressView.setBackgroundResource(R.drawable.blue_item_qr_icon);
                    }
                }
            }
        }
    }

    /**
     * Null data, or an empty list while scanning continues, sets the no-signal icon and shows the
     * empty state at once. Data arriving mid-scan only sets the fingerprint icon and lets the
     * panel ring's completion call onEnd later. A finished scan, empty or not, rebuilds
     * immediately.
     */
    public void setData(List<BluetoothDevice> datas, boolean isScanFinish) {
        this.datas = datas;
        if (datas == null || (datas.size() == 0 && !isScanFinish)) {
            progressView.setSearchResult(true, R.drawable.blue_no_signal);
            onEnd();
        } else {
            if (!isScanFinish) {
                progressView.setSearchResult(true, R.drawable.icon_fingerprint);
                resetProgressViews();
            } else {
                resetProgressViews();
                onEnd();
            }
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.refresh_tv) {
            startSearch(false);
        }
    }

    /**
     * Does nothing without a listener. A fresh search (false) switches to the empty panel and runs
     * the panel ring for 7000 ms. Both kinds clear datas, show blue_search_door, hide refresh and
     * pass the flag to onSearchStart.
     */
    public void startSearch(boolean isScanFinish) {
        if (itemClickListener != null) {
            selectedPosition = -1;
            if (!isScanFinish) {
                progressView.setBackgroundResource(R.drawable.blue_search_signal);
                emptyLayout.setVisibility(VISIBLE);
                itemLayout.setVisibility(GONE);
                progressView.restartProgress(7000);
            }
            if (datas != null)
                datas.clear();
            emptyInfoText.setText(R.string.blue_search_door);
            refreshText.setVisibility(INVISIBLE);
            itemClickListener.onSearchStart(isScanFinish);
        }
    }


    /**
     * Same flow as a row tap, except that the ring is restarted for every type, not only type 1.
     */
    private void openDevice(final int position) {
        if (datas == null || position >= datas.size()) {
            return;
        }
        selectedPosition = position;
        if (selectedPosition != -1 && selectedPosition < progressViews.size()) {
            CircleProgressView circleProgressView = progressViews.get(selectedPosition);
            if (datas.get(selectedPosition).doorLockType == 1) {
                circleProgressView.setBackgroundResource(R.drawable.blue_item_icon);
            } else {
                circleProgressView.setBackgroundResource(R.drawable.blue_item_qr_icon);
            }
            circleProgressView.restartProgress(10000);
        }
        BluetoothDevice bluetoothDevice = datas.get(position);
        if (bluetoothDevice.doorLockType == 1) {
            if (itemClickListener != null) {
                itemClickListener.onDeviceClick(position, bluetoothDevice);
                updateItemText(position, getContext().getString(R.string.blue_opening));
            }
        } else {
            fragment.updateDoorState(bluetoothDevice.doorLockType, datas.get(selectedPosition).qrDoorRelationId, datas.get(selectedPosition).name);
        }
    }

    /**
     * Reports the outcome for selectedPosition. Type 0 lets the row ring finish with blue_opens
     * and prefixes the label with the success text. Any other value switches to the empty panel
     * with blue_openf on its ring and finishes the row ring with its type icon. Codes 1, 2 or 18,
     * and 3 each pick a message; other codes leave the previous text.
     */
    public void setResult(int type) {
        if (selectedPosition != -1 && selectedPosition < progressViews.size()) {
            CircleProgressView circleProgressView = progressViews.get(selectedPosition);
            if (type == 0) {
                circleProgressView.setIsOpen(true, R.drawable.blue_opens);
                updateItemText(selectedPosition, getContext().getString(R.string.blue_opendoor_success));
            } else {
                emptyLayout.setVisibility(VISIBLE);
                itemLayout.setVisibility(GONE);
                progressView.setBackgroundResource(R.drawable.blue_openf);
                if (type == 1) {
                    if (datas.get(selectedPosition).doorLockType == 1) {
                        circleProgressView.setIsOpen(true, R.drawable.blue_item_icon);
                    } else {
                        circleProgressView.setIsOpen(true, R.drawable.blue_item_qr_icon);
                    }
                    emptyInfoText.setText(R.string.blue_no_electricity);
                } else if (type == 2 || type == 18) {
                    if (datas.get(selectedPosition).doorLockType == 1) {
                        circleProgressView.setIsOpen(true, R.drawable.blue_item_icon);
                    } else {
                        circleProgressView.setIsOpen(true, R.drawable.blue_item_qr_icon);
                    }
                    emptyInfoText.setText(R.string.blue_opendoor_error);
                } else if (type == 3) {
                    if (datas.get(selectedPosition).doorLockType == 1) {
                        circleProgressView.setIsOpen(true, R.drawable.blue_item_icon);
                    } else {
                        circleProgressView.setIsOpen(true, R.drawable.blue_item_qr_icon);
                    }
                    emptyInfoText.setText(R.string.blue_opendoor_timeout);
                }
            }
        }
    }

    public void setBluetoothText(String info) {
        emptyInfoText.setText(info);
    }

    public void setOnItemClickListener(OnDeviceClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Implemented by the host: onDeviceClick receives taps on type-1 rows with their index into
     * the current list, and onSearchStart receives startSearch's isScanFinish flag.
     */
    public interface OnDeviceClickListener {
        /**
         * @param index 索引
         */
        void onDeviceClick(int index, BluetoothDevice bluetoothDevice);

        void onSearchStart(boolean isSearchAgain);
    }
}
