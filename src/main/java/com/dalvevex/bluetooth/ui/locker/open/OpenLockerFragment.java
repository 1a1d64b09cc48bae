/*
 * Shows one locker identified by a newer-format QR text and drives opening it over Bluetooth
 * through the presenter. onCreate keeps the part after ";" as the code, and onViewCreated asks the
 * presenter to check that locker. The presenter answers through the view methods: showLocker,
 * showLockerResult, showNoLocker and showUnbound. Tapping the open circle in the ready state sends
 * the open command with the key the activity passes to setBleKey. The activity's completion
 * listener then calls showOpenTimeout and showScanFailure, or showTip. The click handlers share
 * status, code, locker and bleKey, and locker must be set by showLocker before any open, confirm
 * or record-upload call reads its id.
 */
package com.dalvevex.bluetooth.ui.locker.open;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.milevia.rfBleService.BleService;

import com.dalvevex.app.common.mvp.BaseViewImplFragment;
import com.dalvevex.app.common.mvp.RxTransformers2;
import com.dalvevex.app.common.mvp.SimpleObserver;
import com.dalvevex.app.common.utils.ToastUtils;
import com.dalvevex.app.common.utils.permission.PermissionCallback;
import com.dalvevex.app.common.widget.dialog.RoundWhiteDialog;
import com.dalvevex.bluetooth.R;
import com.dalvevex.bluetooth.bean.locker.LockerBean;
import com.dalvevex.bluetooth.widget.CircleProgressView;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class OpenLockerFragment extends BaseViewImplFragment<OpenLockerContract.LockerPresenter>
        implements View.OnClickListener, OpenLockerContract.LockerView {
    FrameLayout flEmpty;
    ImageView ivMsg;
    TextView tvMsg;
    LinearLayout llMessage;
    CircleProgressView circleProgress;
    FrameLayout flOpen;
    TextView tvUnlocking;
    TextView tvUsable;
    LinearLayout llUsable;
    Button btnQuit;
    Button btnUnlock;
    TextView tvName;
    RelativeLayout rlRoot;

    public static final int STATUS_READY = 1;// 就绪
    public static final int STATUS_TIMEOUT = 2;// 超时
    public static final int STATUS_OPENED = 3;// 开门
    /**
     * showLocker overwrites this with the locker's own status, so server values are compared
     * directly against these constants.
     */
    private int status = STATUS_READY;// 默认初始化就绪状态
    private BleService.RfBleKey bleKey;
    /**
     * The number callServiceLine dials; the number taps in the service-line dialog reassign it.
     */
    private String phone = "4000000000";
    private RoundWhiteDialog serviceLineDialog;
    /**
     * Guards the single delayed retry in showNoLocker; it is only ever set to true, so each
     * fragment instance retries at most once.
     */
    private boolean requested;
    private LockerBean locker;

    public void setBleKey(BleService.RfBleKey bleKey) {
        this.bleKey = bleKey;
    }


    public static OpenLockerFragment newInstance(String msg) {
        Bundle args = new Bundle();
        args.putString("data", msg);
        OpenLockerFragment fragment = new OpenLockerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private String code;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // The argument comes from newInstance, which the activity fills with the full QR text.
        String msg = bundle.getString("data");
        if (TextUtils.isEmpty(msg)) {
            showErrorAndFinish();
            return;
        }
        // Exactly one ";" is required: "$$$MA;123" splits into two parts and yields code "123".
        // "a;b;c" gives three parts and fails. "abc;" also fails, because split drops the trailing
        // empty part and leaves only one.
        String[] split = msg.split(";");
        if (split.length != 2) {
            showErrorAndFinish();
            return;
        }
        code = split[1];
        Timber.d("code:%s", code);
        // Both permission callbacks are empty, so the outcome does not gate anything in this
        // class.
        requestPermission();
    }

    private void showErrorAndFinish() {
        showToast(getString(R.string.blue_qr_info_error));
        // Finishes the host activity; the early returns in onCreate keep code unset and skip the
        // permission request.
        getActivity().finish();
    }


    @Override
    public int getLayoutId() {
        return R.layout.blue_fragment_open_locker;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        btnUnlock.setOnClickListener(this);
        llUsable.setOnClickListener(this);
        btnQuit.setOnClickListener(this);
        flOpen.setOnClickListener(this);
        // Called only after bindViews, because the presenter's view callbacks write to these
        // views.
        mPresenter.checkLocker(code);
    }

    private void bindViews(View view) {
        flEmpty = view.findViewById(R.id.fl_empty);
        ivMsg = view.findViewById(R.id.iv_msg);
        tvMsg = view.findViewById(R.id.tv_msg);
        llMessage = view.findViewById(R.id.ll_message);
        circleProgress = view.findViewById(R.id.circle_progress);
        flOpen = view.findViewById(R.id.fl_open);
        tvName = view.findViewById(R.id.tv_name);
        tvUnlocking = view.findViewById(R.id.tv_unlocking);
        tvUsable = view.findViewById(R.id.tv_usable);
        llUsable = view.findViewById(R.id.ll_usable);
        btnQuit = view.findViewById(R.id.btn_quit);
        btnUnlock = view.findViewById(R.id.btn_unlock);
        rlRoot = view.findViewById(R.id.rl);
    }

    @Override
    public void onClick(View v) {
        // btn_unlock is only visible when showLocker saw a status other than 1; it leads straight
        // to the service-line dialog.
        if (v.getId() == R.id.btn_unlock) {
            showServiceLineDialog();
        } else if (v.getId() == R.id.ll_usable) {
            // For a timed-out locker the contact dialog is shown, otherwise the confirm dialog is
            // shown; both buttons end in the service-line dialog.
            if (status == STATUS_TIMEOUT) {
                showContactDialog();
            } else {
                showUnlockConfirmDialog();
            }
        } else if (v.getId() == R.id.btn_quit) {
            showQuitDialog(null);
        } else if (v.getId() == R.id.fl_open) {
            // showLocker sets status 1 for a usable locker, which equals STATUS_READY, so only
            // then does a tap send the open command.
            if (status == STATUS_READY) {
                // bleKey stays null until the activity's service connection delivers it.
                if (bleKey == null) {
                    showToast("等待蓝牙初始化，请稍后");
                    return;
                }
                if (llMessage.getVisibility() == View.VISIBLE) {
                    llMessage.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.blue_top_out));
                    llMessage.setVisibility(View.GONE);
                }
                circleProgress.start();
                circleProgress.setBackgroundResource(0);
                tvUnlocking.setVisibility(View.VISIBLE);
                // Quit is disabled while the command runs; both progress-complete listeners
                // re-enable it and restore its colour.
                btnQuit.setEnabled(false);
                btnQuit.setTextColor(Color.parseColor("#80666666"));
                mPresenter.sendOpenCommand(bleKey, code, locker.getLockerId());
                // Removing the listener stops repeat sends; showTip reinstates it when the open
                // fails.
                flOpen.setOnClickListener(null);
            }
        }
    }

    @Override
    public void showLockerResult(boolean success) {
        // On success, loading is closed and the proprietary-locker dialog is shown; on failure, a
        // Bluetooth check and scan for the locker follows.
        if (success) {
            closeLoading();
            showProprietaryDialog();
        } else {
            checkBluetoothAndScan();
        }
    }

    @Override
    public void showLocker(LockerBean locker) {
        // Stored for the later getLockerId calls in onClick, showScanFailure and showQuitDialog.
        this.locker = locker;
        rlRoot.setVisibility(View.VISIBLE);
        status = locker.getStatus();
        // Status 1 is the usable case, and type 1 additionally slides in the message banner. Any
        // other status, such as 2 (STATUS_TIMEOUT), shows the timeout text, the unlock button and
        // the locked image, and disables the open circle.
        if (status == 1) {
            if (locker.getType() == 1) {
                llMessage.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.blue_top_in));
                llMessage.setVisibility(View.VISIBLE);
            }
            tvUsable.setText(getResources().getString(R.string.blue_usable_date, locker.getExpiryDate()));
            btnQuit.setVisibility(View.VISIBLE);
            btnUnlock.setVisibility(View.GONE);
        } else {
            tvUsable.setText(R.string.blue_locker_timeout);
            btnUnlock.setVisibility(View.VISIBLE);
            btnQuit.setVisibility(View.GONE);
            circleProgress.setBackgroundResource(R.drawable.blue_locker_locked);
            flOpen.setOnClickListener(null);
        }
        tvName.setText(getResources().getString(R.string.blue_temporary_locker, locker.getName()));
    }

    @Override
    public void showUnbound() {
        flEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void showOpenTimeout() {
        // Status becomes OPENED, so a later tap on the usable row opens the confirm dialog rather
        // than the contact dialog.
        status = STATUS_OPENED;
        // The listener is set before setIsOpen so it is in place when the progress fills.
        circleProgress.setListener(new CircleProgressView.OnProgressCompleteListener() {
            @Override
            public void onProgressFull() {
                btnQuit.setEnabled(true);
                btnQuit.setTextColor(Color.parseColor("#FF2ACE73"));
                tvUnlocking.setVisibility(View.GONE);
            }
        });
        circleProgress.setIsOpen(true, R.drawable.blue_open_locker_success);
    }

    @Override
    public void showTip(final String tip) {
        // On a failed open, once the progress fills, the open circle becomes clickable again and
        // the banner shows the tip with a warning icon.
        circleProgress.setListener(new CircleProgressView.OnProgressCompleteListener() {
            @Override
            public void onProgressFull() {
                btnQuit.setEnabled(true);
                btnQuit.setTextColor(Color.parseColor("#FF2ACE73"));
                tvUnlocking.setVisibility(View.GONE);
                flOpen.setOnClickListener(OpenLockerFragment.this);
                llMessage.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.blue_top_in));
                llMessage.setVisibility(View.VISIBLE);
                ivMsg.setImageResource(R.drawable.blue_open_locker_gantan);
                tvMsg.setText(tip);
            }
        });
        circleProgress.setIsOpen(false, R.drawable.blue_locker_reopen);
    }

    @Override
    public void showOpenFailure(String tip) {
        showQuitDialog(tip);
    }

    @Override
    public void showOpenSuccess() {
        showToast(getString(R.string.blue_locker_exit));
        getActivity().finish();
    }

    @Override
    public void showScanFailure() {
        // Reached after a result of 0 from the activity's listener; it uploads the open record for
        // this code and locker id.
        mPresenter.uploadOpenRecord(code, locker.getLockerId());
    }

    @Override
    public void showNoLocker() {
        // The first call schedules one findLocker retry after a one-second delay, delivered on the
        // main thread. A second call shows the no-locker state and disables opening.
        if (!requested) {
            requested = true;
            // The emitted empty string is ignored; it only carries the delay.
            Observable.just("").delay(1, TimeUnit.SECONDS).compose(RxTransformers2.singleIoToMainTransformer()).subscribe(new SimpleObserver<Object>() {
                @Override
                public void onNext(Object value) {
                    mPresenter.findLocker(code, bleKey);
                }
            });
            return;
        }
        rlRoot.setVisibility(View.VISIBLE);
        llMessage.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.blue_top_in));
        llMessage.setVisibility(View.VISIBLE);
        ivMsg.setImageResource(R.drawable.blue_open_locker_shibai);
        tvMsg.setText(R.string.blue_no_search_locker);
        circleProgress.setBackgroundResource(R.drawable.blue_open_locker_wuchuwugui);
        flOpen.setOnClickListener(null);
        tvName.setVisibility(View.GONE);
        llUsable.setVisibility(View.GONE);
        btnQuit.setVisibility(View.GONE);
    }

    private void showContactDialog() {
        // Reuses the shared instruction layout, swapping in the timeout image, title and text and
        // relabelling the button.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.blue_dialog_locker_instruction, null);
        ImageView iv = view.findViewById(R.id.iv);
        iv.setImageResource(R.drawable.blue_locker_chaoshi);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText(R.string.blue_locker_info);
        TextView tvDesc = view.findViewById(R.id.tv_desc);
        tvDesc.setText(R.string.blue_locker_info_help);
        final Button btn = view.findViewById(R.id.btn);
        btn.setText(R.string.blue_Contact_front_desk);
        final RoundWhiteDialog dialog = new RoundWhiteDialog.Builder(getActivity())
                .setCustomView(view)
                .setCanceledOnTouchOutside(false)
                .create();
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showServiceLineDialog();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void showUnlockConfirmDialog() {
        // Uses the instruction layout with its default content; only the button is wired, to the
        // service-line dialog.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.blue_dialog_locker_instruction, null);
        final Button btn = view.findViewById(R.id.btn);
        final RoundWhiteDialog dialog = new RoundWhiteDialog.Builder(getActivity())
                .setCustomView(view)
                .setCanceledOnTouchOutside(false)
                .create();
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showServiceLineDialog();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void showQuitDialog(String tip) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.blue_dialog_locker_quit, null);
        TextView tvMsg = view.findViewById(R.id.tv_msg);
        Button btnCancel = view.findViewById(R.id.btn_cancel);
        Button btnOk = view.findViewById(R.id.btn_ok);
        // A non-empty tip, as passed from showOpenFailure, replaces the message and OK label; the
        // quit button passes null and keeps the layout defaults.
        if (!TextUtils.isEmpty(tip)) {
            tvMsg.setText(tip);
            btnOk.setText(R.string.blue_reset_locker_exit);
        }
        final RoundWhiteDialog dialog = new RoundWhiteDialog.Builder(getActivity())
                .setTitle2(getString(R.string.blue_locker_exit_hint))
                .setCustomView(view)
                .setCanceledOnTouchOutside(false)
                .create();
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirming reads locker's id, so it relies on showLocker having run.
                mPresenter.confirmOpen(code, locker.getLockerId());
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void showProprietaryDialog() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.blue_dialog_locker_quit, null);
        TextView tvMsg = view.findViewById(R.id.tv_msg);
        tvMsg.setText(R.string.blue_proprietary_locker);
        Button btnCancel = view.findViewById(R.id.btn_cancel);
        Button btnOk = view.findViewById(R.id.btn_ok);
        btnOk.setText(R.string.blue_using_proprietary);
        final RoundWhiteDialog dialog = new RoundWhiteDialog.Builder(getActivity())
                .setTitle2(getString(R.string.blue_hint))
                .setCustomView(view)
                .setCanceledOnTouchOutside(false)
                .create();
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Declining falls back to the Bluetooth check and locker scan.
                checkBluetoothAndScan();
                dialog.dismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // finish() only schedules destruction, so getActivity() still returns the activity
                // and the flag is set before its onDestroy runs.
                getActivity().finish();
                OpenLockerActivity act = (OpenLockerActivity) getActivity();
                if (act != null) {
                    act.setUnlockOnDestroy(true);
                }
            }
        });
        dialog.show();
    }

    /**
     * 获取蓝牙权限
     */
    private void requestPermission() {
        getPermission(new PermissionCallback() {
            @Override
            public void onPermissionSuccess() {

            }

            @Override
            public void onPermissionFaild() {

            }
        }, Manifest.permission.BLUETOOTH, Manifest.permission.ACCESS_FINE_LOCATION);
    }


    /**
     * No adapter shows a toast and finishes. A disabled adapter gets an enable request, closes
     * loading and asks the user to rescan. An enabled adapter makes the presenter look for the
     * locker with the code and key.
     */
    public void checkBluetoothAndScan() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // 如果不兼容则退出
        if (bluetoothAdapter == null) {
            ToastUtils.showSuccessToast(getString(R.string.blue_no_blue_device));
            getActivity().finish();
        }
        // After the null case only the finish is pending, so this check keeps the adapter calls
        // from running on null.
        if (bluetoothAdapter != null) {
            if (!bluetoothAdapter.isEnabled()) {
                bluetoothAdapter.enable();
                closeLoading();
                showToast("蓝牙未完成初始化，请确保蓝牙开启后重新扫描!");
            } else {
                mPresenter.findLocker(code, bleKey);
            }
        }
    }


    /**
     * Built once and reused, so the number last chosen stays highlighted and selected on later
     * shows.
     */
    private void showServiceLineDialog() {
        if (serviceLineDialog == null) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.blue_service_line_layout, null, false);
            view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (serviceLineDialog != null) {
                        serviceLineDialog.dismiss();
                    }
                }
            });
            view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (serviceLineDialog != null) {
                        serviceLineDialog.dismiss();
                    }
                    callServiceLine();
                }
            });
            final TextView tvNumber1 = view.findViewById(R.id.tv_number1);
            final TextView tvNumber2 = view.findViewById(R.id.tv_number2);
            tvNumber1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Selecting this entry sets the number to dial and moves the highlight
                    // background and colour to it.
                    phone = "4000000000";
                    tvNumber1.setBackgroundResource(R.drawable.blue_service_line_bg);
                    tvNumber2.setBackgroundColor(Color.TRANSPARENT);
                    tvNumber1.setTextColor(getResources().getColor(R.color.blue_27ba68));
                    tvNumber2.setTextColor(getResources().getColor(R.color.v4_text_normal));
                }
            });
            tvNumber2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same as the first entry, with the highlight moved to the second number.
                    phone = "4000000000";
                    tvNumber2.setBackgroundResource(R.drawable.blue_service_line_bg);
                    tvNumber1.setBackgroundColor(Color.TRANSPARENT);
                    tvNumber2.setTextColor(getResources().getColor(R.color.blue_27ba68));
                    tvNumber1.setTextColor(getResources().getColor(R.color.v4_text_normal));
                }
            });
            serviceLineDialog = new RoundWhiteDialog.Builder(getActivity())
                    .setTitle2(getResources().getString(R.string.blue_service_line))
                    .setCustomView(view)
                    .setCanceledOnTouchOutside(false)
                    .create();
        }
        serviceLineDialog.show();
    }

    /**
     * ACTION_CALL needs CALL_PHONE, so the call starts only when that permission is granted; a
     * denial does nothing.
     */
    private void callServiceLine() {
        getPermission(new PermissionCallback() {
            @Override
            public void onPermissionSuccess() {
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + phone));
                startActivity(intent);
            }

            @Override
            public void onPermissionFaild() {

            }
        }, Manifest.permission.CALL_PHONE);
    }
}
