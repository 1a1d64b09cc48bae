package com.dalvevex.login.addstaff;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvevex.app.common.mvp.BaseRvFragment;
import com.dalvevex.app.common.utils.AppUtils;
import com.dalvevex.app.common.utils.LogUtils;
import com.dalvevex.app.common.widget.dialog.RoundWhiteDialog;
import com.dalvevex.login.R;
import com.dalvevex.login.bean.StaffBean;
import com.dalvevex.login.create.CountryCodeActivity;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows an editable list of staff rows ending in a single "add" row. The adapter's data list is
 * the form state: StaffAdapter binds each row, and text watchers write edits straight into that
 * row's StaffBean. Tapping the add row makes the presenter build a numbered blank row, which
 * addStaff inserts above the add row. The area control opens a country-code picker, and its result
 * goes into the row remembered in selectedPosition. save() keeps rows whose isEffect() is true,
 * checks their phones, and hands them to the presenter; showSuccessDialog then finishes the
 * activity when closed.
 */
public class AddStaffFragment extends BaseRvFragment<StaffBean, AddStaffContract.Presenter> implements AddStaffContract.View2 {

    /**
     * -1 means no row has opened the country picker; the area click sets it and onActivityResult
     * reads it, and nothing resets it afterwards.
     */
    private int selectedPosition = -1;

    public static AddStaffFragment newInstance() {
        Bundle args = new Bundle();
        AddStaffFragment fragment = new AddStaffFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list is a local form rather than server pages, so the base fragment's load-more and
        // pull-to-refresh are switched off.
        setEnableLoadMore(false);
        setEnablePullToRefresh(false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // These ids match the child click listeners registered in
                // StaffAdapter.bindStaffItem, so only those views route taps here.
                if (view.getId() == R.id.rl_add) {
                    mPresenter.addEmptyStaff();
                } else if (view.getId() == R.id.iv_delete) {
                    // Removal is local only and other rows keep their numbers, e.g. deleting row 2
                    // of rows 1, 2, 3 leaves titles 1 and 3.
                    AddStaffFragment.this.adapter.remove(position);
                } else if (view.getId() == R.id.ll_area) {
                    selectedPosition = position;
                    CountryCodeActivity.startFromFragment(AddStaffFragment.this);
                }
            }
        });

        // Starting state is one staff row numbered 1 followed by the add row; the presenter's
        // counter also starts at 1, so the first added row becomes 2.
        adapter.addData(new StaffBean(StaffBean.TYPE_STAFF).setId(1));
        adapter.addData(new StaffBean(StaffBean.TYPE_ADD));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CountryCodeActivity.REQUEST_CODE && resultCode == CountryCodeActivity.RESULT_OK) {
            String code = data.getStringExtra("code");
            // The code is stored without a plus because the adapter prepends one when showing it,
            // e.g. "+44" is stored as "44" and shown again as "+44".
            if (code.contains("+")) code = code.replace("+", "");

            if (selectedPosition != -1) {
                StaffBean staffBean = (StaffBean) adapter.getData().get(selectedPosition);
                staffBean.setCountryNumber(code);
                // The whole list is redrawn so the picked row's tv_code shows the new code.
                adapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    public void addStaff(StaffBean staffBean) {
        // Inserting at size - 1 keeps the add row last, e.g. with [staff 1, add] the new row goes
        // to index 1, giving [staff 1, staff 2, add].
        adapter.addData(adapter.getData().size() - 1, staffBean);
    }

    @Override
    public void save() {
        // Only rows whose isEffect() is true are considered; if none qualify, a toast asks for
        // input and no request is made.
        List<StaffBean> effectiveStaff = collectEffectiveStaff();
        if (effectiveStaff.size() > 0) {
            if (validateStaff(effectiveStaff))
                mPresenter.saveStaff(effectiveStaff);
        } else {
            showToast(getString(R.string.lg_input_information));
        }
    }

    @Override
    public void showSuccessDialog(String result) {
        // The dialog can't be dismissed by touching outside it, and closing it finishes the host
        // activity, so a successful save ends the flow.
        new RoundWhiteDialog.Builder(getActivity())
                .setTitle2(getString(R.string.lg_successfully_added))
                .setMessage2(result)
                .setCanceledOnTouchOutside(false)
                .setOnCloseListener(new RoundWhiteDialog.OnCloseListener() {
                    @Override
                    public void onClose() {
                        LogUtils.log("on dismiss");
                        AddStaffFragment.this.getActivity().finish();
                    }
                }).show();
    }

    /**
     * Checks each phone against that row's own country code. At the first failure it shows a
     * toast, flags the row so its phone turns red, and returns false without checking the
     * remaining rows.
     */
    private boolean validateStaff(List<StaffBean> effectiveStaff) {
        for (StaffBean staffBean : effectiveStaff) {
            if (!AppUtils.isValidPhone(staffBean.getUserPhone(), staffBean.getCountryNumber())) {
                showToast(getString(R.string.lg_input_information_error));
                staffBean.setPhoneError(true);
                adapter.notifyDataSetChanged();
                return false;
            }
        }
        return true;
    }

    /**
     * Keeps the rows in display order, filtered by StaffBean.isEffect().
     */
    private List<StaffBean> collectEffectiveStaff() {
        List<StaffBean> effectiveStaff = new ArrayList<>();
        List<StaffBean> data = adapter.getData();
        for (StaffBean staffBean : data) {
            if (staffBean.isEffect()) effectiveStaff.add(staffBean);
        }
        return effectiveStaff;
    }

    @Override
    public BaseQuickAdapter<StaffBean, BaseViewHolder> createAdapter(List<StaffBean> dataList) {
        return new StaffAdapter(getActivity(), dataList);
    }

    /**
     * Multi-type adapter: TYPE_STAFF items use the staff entry layout and TYPE_ADD uses the
     * add-button layout.
     */
    public static class StaffAdapter extends BaseMultiItemQuickAdapter<StaffBean, BaseViewHolder> {

        private Context mContext;

        public StaffAdapter(Context context, List<StaffBean> data) {
            super(data);
            this.mContext = context;
            addItemType(StaffBean.TYPE_STAFF, R.layout.lg_item_add_staff);
            addItemType(StaffBean.TYPE_ADD, R.layout.lg_item_add);
        }

        @Override
        protected void convert(BaseViewHolder holder, StaffBean item) {
            bindStaffItem(holder, item);
        }

        protected void bindStaffItem(BaseViewHolder holder, final StaffBean item) {
            switch (item.getItemType()) {
                case StaffBean.TYPE_STAFF:
                    // The title is formatted with the row's id, so it shows the number the row was
                    // given when created, not its current position.
                    holder.setText(R.id.tv_title, mContext.getString(R.string.lg_staff_info, item.getId()))
                            .addOnClickListener(R.id.iv_delete).addOnClickListener(R.id.ll_area);
                    TextView tv_code = holder.getView(R.id.tv_code);
                    if (!TextUtils.isEmpty(item.getCountryNumber())) {
                        tv_code.setText("+" + item.getCountryNumber());
                    } else {
                        tv_code.setText("");
                    }

                    final EditText et_name = holder.getView(R.id.et_name);
                    final EditText et_phone = holder.getView(R.id.et_phone);

                    // Red marks a phone that failed validateStaff; the phone watcher turns it grey
                    // again on the next edit.
                    if (item.isPhoneError()) {
                        et_phone.setTextColor(Color.RED);
                    } else {
                        et_phone.setTextColor(Color.parseColor("#999999"));
                    }

                    // Drop the watchers of a recycled view before filling in this item's text
                    Object tagName = et_name.getTag();
                    if (tagName != null && tagName instanceof TextWatcher) {
                        et_name.removeTextChangedListener((TextWatcher) tagName);
                    }
                    Object tagPhone = et_phone.getTag();
                    if (tagPhone != null && tagPhone instanceof TextWatcher) {
                        et_phone.removeTextChangedListener((TextWatcher) tagPhone);
                    }

                    // The watchers were removed first because this setText would otherwise fire
                    // the recycled view's old watcher and write this text into another row's bean.
                    if (!TextUtils.isEmpty(item.getUserName())) {
                        et_name.setText(item.getUserName());
                    } else {
                        et_name.setText("");
                    }

                    if (!TextUtils.isEmpty(item.getUserPhone())) {
                        et_phone.setText(item.getUserPhone());
                    } else {
                        et_phone.setText("");
                    }

                    // Each watcher captures this item, so typing updates only the bean bound to
                    // the view right now.
                    TextWatcher watcherName = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            item.setUserName(s.toString());
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    };

                    TextWatcher watcherPhone = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            // Any edit clears the red mark and the error flag before storing the
                            // new phone text.
                            et_phone.setTextColor(Color.parseColor("#999999"));
                            item.setPhoneError(false);
                            item.setUserPhone(s.toString());
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    };
                    et_name.addTextChangedListener(watcherName);
                    // The watcher is kept in the view's tag so the next bind of this recycled view
                    // can remove it.
                    et_name.setTag(watcherName);
                    et_phone.addTextChangedListener(watcherPhone);
                    et_phone.setTag(watcherPhone);

                    break;
                case StaffBean.TYPE_ADD:
                    holder.addOnClickListener(R.id.rl_add);
                    break;
            }
        }
    }
}
