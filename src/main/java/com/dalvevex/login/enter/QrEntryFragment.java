/*
 * Shows the company being joined and lets the user confirm or cancel. Its arguments mirror the
 * activity extras under the same keys; onViewCreated reads them, binds the views, and fills them
 * from the company details. Confirming hands the stored type, code and user id to the presenter,
 * which calls back showJoinResult to open the result screen with the company name.
 */
package com.dalvevex.login.enter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;
import com.dalvevex.app.common.imageloader.ImageLoaderFacade;
import com.dalvevex.app.common.mvp.BaseViewImplFragment;
import com.dalvevex.login.R;
import com.dalvevex.login.bean.JoinCompanyBean;
import com.dalvevex.login.bean.QueryCompanyBean;
import com.dalvevex.login.result.JoinResultActivity;

public class QrEntryFragment extends BaseViewImplFragment<QrEntryContract.Presenter> implements QrEntryContract.View2 {
    private ImageView logoView;
    private TextView tv_companyName, companyCodeView, projectView, sizeView, typeView, serviceView;
    private QueryCompanyBean.OfcCompanyInfoBean companyInfo;
    private String code;
    private int type;
    private long userId;

    /**
     * Packs the values into the arguments bundle so they are restored with the fragment; the keys
     * must match those read back in onViewCreated.
     */
    public static QrEntryFragment newInstance(String qrCode, int type, long userId,
                                              QueryCompanyBean.OfcCompanyInfoBean config) {
        QrEntryFragment fragment = new QrEntryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("data", qrCode);
        bundle.putInt("type", type);
        bundle.putLong("user_id", userId);
        bundle.putSerializable("config", config);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.lg_fragment_qr_entry;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            code = bundle.getString("data");
            // Type falls back to 1 as in the activity, while a missing user id reads as 0.
            type = bundle.getInt("type", 1);
            userId = bundle.getLong("user_id");
            companyInfo = (QueryCompanyBean.OfcCompanyInfoBean) bundle.getSerializable("config");
        }
        initViews(view);
        // Views must be bound before initData, which writes into them.
        initData();
    }

    private void initViews(View view) {
        logoView = view.findViewById(R.id.image);
        tv_companyName = view.findViewById(R.id.tv_company_name);
        companyCodeView = view.findViewById(R.id.tv_company_code);
        projectView = view.findViewById(R.id.tv_project);
        sizeView = view.findViewById(R.id.tv_size);
        typeView = view.findViewById(R.id.tv_type);
        serviceView = view.findViewById(R.id.tv_service);

        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the host activity; no request is sent.
                getActivity().finish();
            }
        });
        view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mPresenter is the one set by the activity through setPresenter after the
                // fragment is created.
                mPresenter.joinCompany(type, code, userId);
            }
        });
    }

    private void initData() {

        // Each text field shows the company value, or an empty string when that value is null or
        // empty.
        tv_companyName.setText(TextUtils.isEmpty(companyInfo.getCompanyName()) ? "" : companyInfo.getCompanyName());
        companyCodeView.setText(TextUtils.isEmpty(companyInfo.getCompanyCodeStr()) ? "" : companyInfo.getCompanyCodeStr());

        projectView.setText(TextUtils.isEmpty(companyInfo.getProject()) ? "" : companyInfo.getProject());
        sizeView.setText(TextUtils.isEmpty(companyInfo.getScale()) ? "" : companyInfo.getScale());
        typeView.setText(TextUtils.isEmpty(companyInfo.getLevel()) ? "" : companyInfo.getLevel());
        serviceView.setText(TextUtils.isEmpty(companyInfo.getCompanyServiceSite()) ? "" : companyInfo.getCompanyServiceSite());

        if (companyInfo != null) {
            // The logo is fetched from the company's photo URL by the shared image loader.
            ImageLoaderFacade.getInstance().loadUrl(logoView, companyInfo.getCompanyPhotoUrl());
        }
    }

    /**
     * Starts JoinResultActivity through the host's animated start, passing the company name (empty
     * if missing) together with the result data.
     */
    @Override
    public void showJoinResult(JoinCompanyBean data) {
        ((BaseToolbarActivity) getActivity()).startActivityWithAnim(JoinResultActivity.newIntent(getContext(),
                TextUtils.isEmpty(companyInfo.getCompanyName()) ? "" : companyInfo.getCompanyName(), data));
    }
}
