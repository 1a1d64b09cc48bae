/*
 * Shows one company's profile and lets the user open its website or call its phone number.
 * onCreate reads the company id and the is-my-company flag from the arguments and attaches a
 * CompanyDetailPresenterImpl. onViewCreated finds the views and asks the presenter to load the
 * company, and the presenter later calls bindCompany with the result. bindCompany fills each text
 * field, and for a blank field it shows placeholder text only when the company is the user's own.
 * A tap on the URL opens a browser intent, and a tap on the phone number asks for call permission,
 * confirms in a dialog and then dials.
 */
package com.jalnovia.banbanapp.google_mvp.home.company_detail;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.home2.CommunityCompanyBean;
import com.dalvevex.app.common.imageloader.ImageLoaderFacade;
import com.dalvevex.app.common.imageloader.ImageOptions;
import com.dalvevex.app.common.mvp.BaseViewImplFragment;
import com.dalvevex.app.common.utils.LogUtils;
import com.dalvevex.app.common.utils.permission.PermissionCallback;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CompanyDetailFragment extends BaseViewImplFragment<CompanyDetailContract.CompanyDetailPresenter> implements View.OnClickListener, CompanyDetailContract.CompanyDetailView {


    private ImageView ivLogo;
    private TextView tvTitle;
    private TextView tvUrl;
    private TextView tvIndustry;
    private TextView tvLocation;
    private TextView tvType;
    private TextView tvServiceArea;
    private TextView tvSize;
    private TextView tvTelephone;
    private TextView tvIntroduce;
    private ImageView ivPic;
    /**
     * Id of the company whose profile is requested; it is set from the arguments in onCreate.
     */
    private String companyId;
    public static final String KEY_IS_MY_COMPANY = "is_my_company";
    public static final int TYPE_SUPPLY = 1;
    public static final int TYPE_DEMAND = 2;
    public static final int TYPE_OTHER = 3;

    /**
     * The arguments use the same keys that onCreate reads back, and the flag key is shared through
     * KEY_IS_MY_COMPANY.
     */
    public static CompanyDetailFragment newInstance(String companyId, boolean isMyCompany) {
        Bundle args = new Bundle();
        args.putString("company_id", companyId);
        args.putBoolean(KEY_IS_MY_COMPANY, isMyCompany);
        CompanyDetailFragment fragment = new CompanyDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * When true, an empty profile field shows placeholder text instead of keeping its layout text.
     */
    private boolean isMyCompany;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            companyId = (arguments.getString("company_id"));
            isMyCompany = arguments.getBoolean(KEY_IS_MY_COMPANY);
        }
        // The presenter is set here so that it exists before onViewCreated calls loadCompanyInfo.
        setPresenter(new CompanyDetailPresenterImpl(this));
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        ivLogo = view.findViewById(R.id.iv_logo);
        tvTitle = view.findViewById(R.id.tv_title);
        tvUrl = view.findViewById(R.id.tv_url);
        tvIndustry = view.findViewById(R.id.tv_industry);
        tvLocation = view.findViewById(R.id.tv_location);
        tvType = view.findViewById(R.id.tv_type);
        tvServiceArea = view.findViewById(R.id.tv_service_area);
        tvSize = view.findViewById(R.id.tv_size);
        tvTelephone = view.findViewById(R.id.tv_telephone);
        tvIntroduce = view.findViewById(R.id.tv_introduce);
        ivPic = view.findViewById(R.id.iv_pic);
        // Only the URL gets a click listener up front; the phone number gets one in bindCompany
        // once a number is known.
        tvUrl.setOnClickListener(this);
        // The load starts after every view is found, because bindCompany writes into them.
        mPresenter.loadCompanyInfo(companyId);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_telephone:
                showCallDialog();
                break;
            case R.id.tv_url:
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The displayed URL text, trimmed, is reused as the link.
                String url = tvUrl.getText().toString().trim();
                if (!url.contains("http://") && !url.contains("https://")) {
                    url = "http://" + url;
                    intent.setData(Uri.parse(url));
                } else {
                    intent.setData(Uri.parse(url));
                }
                startActivity(intent);

                break;
        }
    }

    private void showCallDialog() {
        // The dialog appears only after CALL_PHONE is granted; if it is refused, nothing happens.
        getPermission(new PermissionCallback() {
            @Override
            public void onPermissionSuccess() {
                // The number is read from the text view, so it is whatever bindCompany last
                // displayed.
                final String telephone = tvTelephone.getText().toString().trim();
                new AlertDialog.Builder(getContext())
                        .setMessage(getString(R.string.sure_to_call, telephone))
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dial(telephone);
                            }
                        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();

            }

            @Override
            public void onPermissionFaild() {

            }
        }, Manifest.permission.CALL_PHONE);
    }

    private void dial(String telephone) {
        // Blank numbers are ignored. Otherwise every non-digit is removed before dialing, so
        // "010-1234 5678" becomes "01012345678".
        if (!(TextUtils.isEmpty(telephone))) {
            Pattern p = Pattern.compile("[^0-9]");
            Matcher m = p.matcher(telephone);
            String result = m.replaceAll("").trim();
            // ACTION_CALL places the call directly instead of opening the dialer, which is why the
            // permission check comes first.
            Intent intentMessage = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + result));
            startActivity(intentMessage);
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_company_detail;
    }

    @Override
    public void bindCompany(CommunityCompanyBean.CompanyBean mBean) {
        // Logs the whole bean at error level each time a company is bound.
        LogUtils.logError(mBean.toString());

        // The URL is set whatever its value and gets no placeholder when it is empty.
        tvUrl.setText(mBean.getCompanyUrl());
        ImageLoaderFacade.getInstance().loadUrl(ivLogo,
                mBean.getCompanyLogo(),
                ImageOptions.create()
                        .setFallbackResId(R.drawable.default_img)
                        .setPlaceholderResId(R.drawable.default_img)
                        .setShape(ImageOptions.ImageShape.ROUND));
        // Each field follows the same rule: a non-empty value is shown, and an empty one shows the
        // placeholder only for the user's own company, otherwise keeping the layout's text.
        String industry = mBean.getIndustry();
        if (!TextUtils.isEmpty(industry)) {
            tvIndustry.setText(industry);
        } else if (isMyCompany) {
            tvIndustry.setText(R.string.community_empty_text);

        }
        String location = mBean.getLocation();
        if (!TextUtils.isEmpty(location)) {
            tvLocation.setText(location);
        } else if (isMyCompany) {
            tvLocation.setText(R.string.community_empty_text);

        }
        String serviceArea = mBean.getServiceArea();
        if (!TextUtils.isEmpty(serviceArea)) {
            tvServiceArea.setText(serviceArea);
        } else if (isMyCompany) {
            tvServiceArea.setText(R.string.community_empty_text);

        }
        String companySize = mBean.getCompanySize();
        if (!TextUtils.isEmpty(companySize)) {
            tvSize.setText(companySize);
        } else if (isMyCompany) {
            tvSize.setText(R.string.community_empty_text);

        }
        // The nickname wins when present; otherwise the company name is shown.
        String name = TextUtils.isEmpty(mBean.getNickName()) ? mBean.getCompanyName() : mBean.getNickName();
        tvTitle.setText(name);
        String companyType = mBean.getCompanyType();
        if (!TextUtils.isEmpty(companyType)) {
            tvType.setText(companyType);
        } else if (isMyCompany) {
            tvType.setText(R.string.community_empty_text);

        }
        final String telephone = mBean.getTelephone();
        // The phone view becomes clickable only when a number exists, so the placeholder text can
        // never reach the dial path.
        if (!TextUtils.isEmpty(telephone)) {
            tvTelephone.setText(telephone);
            tvTelephone.setOnClickListener(this);
        } else if (isMyCompany) {
            tvTelephone.setText(R.string.community_empty_text);
        }

        String introduce = mBean.getIntroduce();
        if (!TextUtils.isEmpty(introduce)) {
            tvIntroduce.setText(introduce);
        } else if (isMyCompany) {
            tvIntroduce.setText(R.string.community_empty_text);
        }
        // Without an introduction picture the image view is removed from the layout instead of
        // being left blank.
        if (!TextUtils.isEmpty(mBean.getIntroducePic())) {
            ImageLoaderFacade.getInstance().loadUrl(ivPic, mBean.getIntroducePic());
        } else {
            ivPic.setVisibility(View.GONE);
        }
    }


}
