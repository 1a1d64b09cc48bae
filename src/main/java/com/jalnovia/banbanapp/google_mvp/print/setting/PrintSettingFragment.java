/*
 * Builds the print options screen, showing the file name, the name passed as org_name, the page
 * range, copies, colour, sides and paper size, together with a live price. Each option row opens
 * SettingActivity with a request code. onActivityResult stores the returned value in colorType,
 * sideType, paperType or pageRange, updates that row's label and calls updatePrice. The print
 * button passes the current values to the presenter's print. showDialog, part of
 * PrintContract.View2, offers to cancel or open the scanner, and a JSON result under request code
 * 666 is parsed as PrintBean to open ListActivity.
 */
package com.jalnovia.banbanapp.google_mvp.print.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.ScanQrActivity;
import com.jalnovia.banbanapp.bean.qr.PrintBean;
import com.jalnovia.banbanapp.google_mvp.print.list.ListActivity;
import com.dalvevex.app.common.mvp.BaseViewImplFragment;
import com.dalvevex.app.common.utils.GsonUtils;
import com.dalvevex.app.common.utils.ToastUtils;
import com.dalvevex.app.common.widget.dialog.CustomDialog;
import com.google.gson.JsonParseException;

/**
 * 打印设置记录
 */

public class PrintSettingFragment extends BaseViewImplFragment<PrintContract.Presenter>
        implements View.OnClickListener, PrintContract.View2 {

    private TextView titleText, tv_name, tv_number;

    private LinearLayout printLayout, rangeLayout, colorLayout, singleLayout, a4Layout;

    private TextView allText, blackText, typeText,
            priceText, pageTypeText, infoText, printButton;

    private String filePath, pageRange;

    private FrameLayout littleLayout, addLayout;

    private LinearLayout partLayout;

    private OnPrintSettingListener listener;

    /**
     * Copy count; the minus button never lets it drop below 1.
     */
    private int number = 1;

    /**
     * Each code equals the second argument that onClick passes to SettingActivity.start for that
     * row, and it selects the matching branch in onActivityResult.
     */
    private final int colorRequestCode = 1;
    private final int paperRequestCode = 2;
    private final int sideRequestCode = 3;
    private final int rangeRequestCode = 4;


    /**
     * 颜色类型（黑白0，彩色1）
     */
    private int colorType;
    /**
     * 纸张类型（A4 A3）（A4 0,A3 1）
     */
    private int paperType;
    /**
     * （单面1,其余为双面）
     */
    private int sideType = 1;


    public PrintSettingFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment PrintSettingFragment.
     */
    public static PrintSettingFragment newInstance(String filePath, String name, int code) {
        // The keys data, org_name and code must match the ones initData reads.
        PrintSettingFragment fragment = new PrintSettingFragment();
        Bundle bundle = new Bundle();
        bundle.putString("data", filePath);
        bundle.putString("org_name", name);
        bundle.putInt("code", code);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Throws unless the host implements OnPrintSettingListener, which PrintSettingActivity does.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnPrintSettingListener) {
            listener = (OnPrintSettingListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Views must be found before listeners are bound and before initData writes to them.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        bindListeners();
        initData();
    }

    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.filePath = bundle.getString("data");
            String name = bundle.getString("org_name");
            // A missing code gives a page count of 1. Code 0 becomes one page plus the fixed range
            // "1,2", so updatePrice counts 2 pages; A4 black-and-white, single-sided, one copy
            // gives 0.2 × 2 × 1 = 0.4.
            pageSize = bundle.getInt("code", 1);
            tv_name.setText(name);
            if (pageSize == 0) {
                pageSize = 1;
                pageRange = "1,2";
                allText.setText(pageRange);
            }

            if (!TextUtils.isEmpty(filePath)) {
                // With no '/', lastIndexOf returns -1 and the whole path becomes the title;
                // "docs/a.pdf" gives "a.pdf".
                int i = filePath.lastIndexOf("/");
                String fileName = filePath.substring(i + 1, filePath.length());
                titleText.setText(fileName);
            }
        }
        // Runs even when there are no arguments, so the price and info labels are filled from the
        // default field values.
        updatePrice();
    }

    private void bindListeners() {
        printLayout.setOnClickListener(this);
        rangeLayout.setOnClickListener(this);
        littleLayout.setOnClickListener(this);
        addLayout.setOnClickListener(this);
        colorLayout.setOnClickListener(this);
        singleLayout.setOnClickListener(this);
        a4Layout.setOnClickListener(this);
        printButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_print:
                break;
            case R.id.ll_range:
                // The second argument 4 equals rangeRequestCode, so the reply is handled by the
                // range branch of onActivityResult.
                SettingActivity.start(this, 2, 4, 0);
                break;
            case R.id.fl_little:
                // At one copy the count stays 1 and a toast is shown; the copy label and the price
                // are refreshed in both cases.
                if (number > 1) {
                    number--;
                } else {
                    ToastUtils.showSuccessToast(getString(R.string.print_error));
                }
                tv_number.setText(String.format(getString(R.string.print_copy), number));
                updatePrice();
                break;
            case R.id.fl_add:
                number++;
                tv_number.setText(String.format(getString(R.string.print_copy), number));
                updatePrice();
                break;
            // The colour, sides and paper rows pass their request code and the current value; the
            // reply comes back through onActivityResult.
            case R.id.ll_color:
                SettingActivity.start(this, 1, 1, colorType);
                break;
            case R.id.ll_single:
                SettingActivity.start(this, 3, 3, sideType);
                break;
            case R.id.ll_a4:
                SettingActivity.start(this, 4, 2, paperType);
                break;
            case R.id.tv_print:
                // Paper size is sent as the text of typeText, not as paperType. pageRange is null
                // when all pages were chosen or no range was ever set, and "from,to" otherwise.
                mPresenter.print(
                        titleText.getText().toString().trim(),
                        filePath,
                        sideType,
                        tv_name.getText().toString(),
                        typeText.getText().toString().trim(),
                        number,
                        colorType,
                        pageRange
                );
                break;
        }
    }

    @Override
    public void showDialog() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.print_layout, null, false);
        final CustomDialog dialog = new CustomDialog(mContext, view, R.style.MyDialogStyle);
        // Cancel also finishes the host activity, which closes the settings screen.
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                getActivity().finish();
            }
        });
        // Print dismisses the dialog and starts the scan screen through this fragment.
        view.findViewById(R.id.tv_print).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ScanQrActivity.startFromFragment(PrintSettingFragment.this);
            }
        });
        dialog.setCancelable(true);
        dialog.show();
    }

    private void initViews(View view) {
        titleText = view.findViewById(R.id.tv_title);
        tv_name = view.findViewById(R.id.tv_name);

        printLayout = view.findViewById(R.id.ll_print);

        allText = view.findViewById(R.id.tv_all);
        rangeLayout = view.findViewById(R.id.ll_range);
        tv_number = view.findViewById(R.id.tv_number);
        littleLayout = view.findViewById(R.id.fl_little);
        addLayout = view.findViewById(R.id.fl_add);
        partLayout = view.findViewById(R.id.ll_part);

        blackText = view.findViewById(R.id.tv_black);
        colorLayout = view.findViewById(R.id.ll_color);
        singleLayout = view.findViewById(R.id.ll_single);
        typeText = view.findViewById(R.id.tv_type);
        a4Layout = view.findViewById(R.id.ll_a4);
        priceText = view.findViewById(R.id.tv_price);
        pageTypeText = view.findViewById(R.id.tv);
        infoText = view.findViewById(R.id.tv_info);
        printButton = view.findViewById(R.id.tv_print);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This branch is checked before any result code, so it needs only non-null data, not
        // RESULT_OK. Invalid JSON leaves printBean null and nothing happens; a parsed bean opens
        // ListActivity with the raw JSON and its reader name, and then this screen closes.
        if (requestCode == 666 && data != null) {
            String result = data.getStringExtra("result");
            if (!TextUtils.isEmpty(result)) {
                PrintBean printBean;
                try {
                    printBean = GsonUtils.getGson().fromJson(result, PrintBean.class);
                } catch (JsonParseException e) {
                    printBean = null;
                }
                if (printBean != null) {
                    ListActivity.start(getContext(), result, printBean.getReaderName());
                    getActivity().finish();
                }
            }
        } else if (requestCode == colorRequestCode && Activity.RESULT_OK == resultCode && data != null) {
            // Every settings reply carries its value in the extra select_Member_type. A reply
            // without RESULT_OK or without data matches no branch, so the old value is kept.
            colorType = data.getIntExtra("select_Member_type", 0);
            if (colorType == 0) {
                blackText.setText(R.string.black_white);
            } else {
                blackText.setText(R.string.colours);
            }
            updatePrice();
        } else if (requestCode == sideRequestCode && Activity.RESULT_OK == resultCode && data != null) {
            // The default of 1 keeps single-sided when the extra is missing, matching the field's
            // starting value.
            sideType = data.getIntExtra("select_Member_type", 1);
            if (sideType == 1) {
                pageTypeText.setText(R.string.single);
            } else {
                pageTypeText.setText(R.string.double_page);
            }
            updatePrice();
        } else if (requestCode == paperRequestCode && Activity.RESULT_OK == resultCode && data != null) {
            paperType = data.getIntExtra("select_Member_type", 0);
            if (paperType == 0) {
                typeText.setText(R.string.a4);
            } else {
                typeText.setText(R.string.a3);
            }
            updatePrice();
        } else if (requestCode == rangeRequestCode && Activity.RESULT_OK == resultCode && data != null) {
            // A null range means all pages, and updatePrice then falls back to pageSize.
            pageRange = data.getStringExtra("select_Member_type");
            if (pageRange == null) {
                allText.setText(R.string.all_views);
            } else {
                allText.setText(pageRange);
            }
            updatePrice();
        }
    }

    /**
     * Page count used when no usable range is set; it comes from the code argument, and initData
     * replaces 0 with 1.
     */
    private int pageSize;

    /**
     * Rate per page is 0.2 or 2 for A4 black-and-white or colour, and 0.4 or 4 for A3. It is
     * doubled unless sideType is 1. Total is rate × pages × copies. For example, A3 colour
     * double-sided, range "3,5", 2 copies: 8 × 3 × 2 = 48.
     */
    private void updatePrice() {
        float rate;
        float total;
        if (paperType == 0) {
            rate = colorType == 0 ? 0.2f : 2f;
        } else {
            rate = colorType == 0 ? 0.4f : 4f;
        }
        if (sideType != 1) {
            rate *= 2;
        }

        // total starts at the per-page rate, is multiplied by the page count and then by the
        // number of copies.
        total = rate;
        // a "from,to" range counts its pages from the start page to the end page
        int pageCount = pageSize;
        // Only a string with exactly one comma, such as "3,5" (5 - 3 + 1 = 3 pages), overrides
        // pageSize; "3" and "1,2,3" both keep pageSize.
        if (TextUtils.isEmpty(pageRange)) {
            total *= pageCount;
        } else {
            if (pageRange.contains(",")) {
                String[] parts = pageRange.split(",");
                if (parts.length == 2) {
                    // Integer.parseInt throws NumberFormatException when a part is not a number.
                    pageCount = Integer.parseInt(parts[1]) - Integer.parseInt(parts[0]) + 1;
                    total *= pageCount;
                } else {
                    total *= pageCount;
                }
            } else {
                total *= pageCount;
            }
        }

        total = total * number;
        priceText.setText(String.format(getString(R.string.print_total_price), total));
        // The info line shows the rate after any double-sided doubling and the page count actually
        // used, so it agrees with the total.
        infoText.setText(String.format(getString(R.string.print_price_info), rate, pageCount, number));
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference taken in onAttach.
        listener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_print_setting;
    }

    /**
     * Empty marker that the host activity must implement to pass onAttach.
     */
    public interface OnPrintSettingListener {
    }
}
