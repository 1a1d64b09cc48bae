/*
 * Displays one invoice parsed from a comma-separated string and, for member type 1, offers a
 * button that submits its code and number through the presenter. The arguments choose the invoice
 * icon for code 1 or 2, which of the button and the status row are visible, and the initial text.
 * A result string returned for request code 666 can refill the same fields.
 */
package com.jalnovia.banbanapp.google_mvp.invoice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalnovia.banbanapp.R;
import com.dalvevex.app.common.mvp.BaseViewImplFragment;
import com.dalvevex.app.common.utils.AppUtils;
import com.dalvevex.app.common.utils.ToastUtils;

public class InvoiceFragment extends BaseViewImplFragment<InvoiceContract.InvoicePresenter> implements InvoiceContract.InvoiceView {

    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.ll_status)
    LinearLayout llStatus;
    @BindView(R.id.btn_pick)
    Button btn_pick;

    public static InvoiceFragment newInstance(String data, int select_member_type, int select_code) {
        InvoiceFragment fragment = new InvoiceFragment();
        Bundle bundle = new Bundle();
        bundle.putString("data", data);
        bundle.putInt("select_Member_type", select_member_type);
        bundle.putInt("code", select_code);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            String data = arguments.getString("data");
            int select_member_type = arguments.getInt("select_Member_type");
            int code = arguments.getInt("code");
            if (code == 1) {
                iv.setImageResource(R.drawable.zenghisui_icon);
            } else if (code == 2) {
                iv.setImageResource(R.drawable.zengzhizhuanyongicon);
            }
            setType(select_member_type);
            showInvoiceInfo(data);

        }
    }

    private void showInvoiceInfo(String data) {
        // Fields are taken by position only when there are 7 or 8 parts; for example,
        // "a,b,c,d,e,f,g" gives code c, number d, amount e and date f. Any other count leaves the
        // views unchanged. String.split drops trailing empty parts, so a trailing comma does not
        // add one.
        String[] split = data.split(",");
        if (split.length == 7 || split.length == 8) {
            tvCode.setText(split[2]);
            tvNumber.setText(split[3]);
            tvMoney.setText(split[4]);
            tvDate.setText(split[5]);
        }
    }

    @OnClick(R.id.btn_pick)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_pick:
                // Both texts are trimmed, and the presenter ignores the click when either one is
                // empty.
                mPresenter.submitInvoice(tvCode.getText().toString().trim(), tvNumber.getText().toString().trim());
                break;
        }
    }

    @Override
    public void closeActivity() {
        getActivity().finish();
    }

    /**
     * Type 1 shows only the pick button, type 2 shows only the status row, and any other type
     * hides both. Every type except 1 sets the received text and shows a toast.
     */
    public void setType(int type) {

        btn_pick.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        llStatus.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
        if (type != 1) {
            tvStatus.setText(R.string.received);
            ToastUtils.showStatusResource(R.string.yijinglingqu);
        } else {
            tvStatus.setText(R.string.unclaimed);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 666:
                if (resultCode == Activity.RESULT_OK) {
                    String result = data.getStringExtra("result");
                    if (!TextUtils.isEmpty(result)) {
                        int count = AppUtils.countOccurrences(result, ",", true);
                        // && binds tighter than ||, so a result passes if it both ends with a
                        // comma and starts with "01", or if the count is 8 or 7. showInvoiceInfo
                        // still applies its own check for 7 or 8 parts.
                        if (result.endsWith(",") && result.startsWith("01") || count == 8 || count == 7) {
                            showInvoiceInfo(result);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_invoice_layout;
    }

}
