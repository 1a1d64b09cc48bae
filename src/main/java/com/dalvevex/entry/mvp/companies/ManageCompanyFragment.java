/*
 * Shows the companies the current user belongs to as rows built by hand inside a LinearLayout,
 * plus entries for creating or joining a company. The list is requested from the presenter on
 * every resume, and the presenter calls showCompanies back with the result. Only rows for
 * companies where the user is admin open CompanyInfoActivity, so edits made there show up when
 * this screen resumes and reloads.
 */
package com.dalvevex.entry.mvp.companies;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvevex.app.common.mvp.BaseViewImplFragment;
import com.dalvevex.app.common.utils.AppUtils;
import com.dalvevex.app.common.utils.RouteNavigator;
import com.dalvevex.entry.R;
import com.dalvevex.entry.bean.CompanyBean;
import com.dalvevex.entry.mvp.companies.info.CompanyInfoActivity;

import java.util.List;

public class ManageCompanyFragment extends BaseViewImplFragment<ManageCompanyContract.Presenter> implements View.OnClickListener, ManageCompanyContract.View2 {
    private LinearLayout companyList;

    @Override
    public int getLayoutId() {
        return R.layout.e_fragment_manage_company;
    }

    public static ManageCompanyFragment newInstance() {
        Bundle args = new Bundle();
        ManageCompanyFragment fragment = new ManageCompanyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        companyList = view.findViewById(R.id.ll_company);
        view.findViewById(R.id.ll_create).setOnClickListener(this);
        view.findViewById(R.id.ll_join).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on each resume rather than once, so returning from the edit screen picks up
        // changed nicknames; this relies on the hosting activity having set the presenter in its
        // onCreate.
        mPresenter.loadCompanies();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_create) {
            RouteNavigator.LoginRouter.openCreateCompany(mContext,false);

        } else if (id == R.id.ll_join) {
            RouteNavigator.LoginRouter.openChoose(mContext);
        }
    }

    @Override
    public void showCompanies(List<CompanyBean.AllCompanyInfoBean> companies) {
        // Needed because the list is reloaded on every resume; without clearing, each reload would
        // append a second copy of every row.
        companyList.removeAllViews();
        for (final CompanyBean.AllCompanyInfoBean companyInfo : companies) {
            View item = LayoutInflater.from(mContext).inflate(R.layout.e_item_manage_company, companyList, false);
            TextView nameView = item.findViewById(R.id.tv_name);
            TextView editView = item.findViewById(R.id.tv_edit);
            // A null or empty nickname falls back to the company name, so a bean with nickName ""
            // and companyName "Acme" shows "Acme".
            nameView.setText(TextUtils.isEmpty(companyInfo.nickName) ? companyInfo.companyName : companyInfo.nickName);
            // Non-admin rows get no click listener at all, so only admins can reach the edit
            // screen.
            if (companyInfo.isAdmin) {
                editView.setVisibility(View.VISIBLE);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CompanyInfoActivity.start(getContext(), companyInfo);
                    }
                });
            } else {
                editView.setVisibility(View.GONE);
            }
            companyList.addView(item);
            // A 0.5dp full-width divider is added after every row, the last one included.
            View divider = new View(mContext);
            divider.setBackgroundResource(R.color.divider);
            companyList.addView(divider, ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(mContext, .5f));
        }
    }
}
