/*
 * Shows a bottom sheet with staff, phone book, phone number and hardware choices plus cancel, and
 * reports the pick as a number to an OnSelectedListener. newInstance or the show overload stores a
 * type in the arguments. onCreate copies that type into the field, and onCreateDialog uses it to
 * decide whether the hardware row is visible. Each choice closes the sheet before the listener is
 * called.
 */
package com.cyrinex.app.organization.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cyrinex.app.organization.R;

public class MeetingDialogFragment extends AppCompatDialogFragment implements View.OnClickListener {

    private OnSelectedListener onSelectedListener;
    /**
     * Read from the "type" argument in onCreate; 1 hides the hardware row, and any other value
     * keeps it visible.
     */
    private int type;

    public static MeetingDialogFragment newInstance(OnSelectedListener onSelectedListener1, int type) {
        MeetingDialogFragment fragment = new MeetingDialogFragment();
        Bundle b = new Bundle();
        b.putInt("type", type);
        fragment.setArguments(b);
        fragment.setOnSelectedCountryListener(onSelectedListener1);
        return fragment;
    }

    public void setOnSelectedCountryListener(OnSelectedListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        if (b != null) {
            // Without arguments, type stays 0 and the hardware row stays visible.
            type = getArguments().getInt("type");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = new BottomSheetDialog(getContext(), getTheme());
        View v = LayoutInflater.from(getContext()).inflate(R.layout.org_diglog_bottomsheet_layout, null);
        v.findViewById(R.id.tv_staff).setOnClickListener(this);
        v.findViewById(R.id.tvPhoneBook).setOnClickListener(this);
        v.findViewById(R.id.tvPhone).setOnClickListener(this);
        v.findViewById(R.id.cancel_button).setOnClickListener(this);
        TextView tv = v.findViewById(R.id.tvHardware);
        if (type == 1) {
            tv.setVisibility(View.GONE);
        }

        tv.setOnClickListener(this);
        dialog.setContentView(v);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        // Maps each row to the code passed to the listener: staff 1, phone book 2, phone number 3,
        // hardware 4. Cancel only dismisses.
        int i = v.getId();
        if (i == R.id.tv_staff) {
            select(1);
        } else if (i == R.id.tvPhoneBook) {//通讯录
            select(2);
        } else if (i == R.id.tvPhone) {//手机号
            select(3);
        } else if (i == R.id.tvHardware) {//硬件
            select(4);
        } else if (i == R.id.cancel_button) {//取消
            dismiss();
        }
    }

    private void select(int type) {
        // The dialog is dismissed before the callback runs; with no listener set, a choice just
        // closes the sheet.
        dismiss();
        if (onSelectedListener != null) {
            onSelectedListener.onSelected(type);
        }
    }

    public void show(FragmentManager manager, String tag, int type) {
        // Replaces any earlier arguments, so onCreate reads the type given here rather than one
        // from newInstance.
        Bundle b = new Bundle();
        b.putInt("type", type);
        setArguments(b);
        super.show(manager, tag);
    }

    public interface OnSelectedListener {
        void onSelected(int type);
    }
}
