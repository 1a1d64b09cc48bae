/*
 * Invitation screen that offers four ways to add colleagues: sharing a join link, showing a
 * generated QR code, opening the address-book flow and manual entry in AddStaffActivity. onClick
 * dispatches each click. The QR option goes through the presenter's generateQrCode, which calls
 * back onQrCodeReady with an image path for showQrDialog to display. The company name and code
 * come from UserPrefs when the view is created, and the code label's text is later reused as the
 * share description.
 */
package com.dalvevex.login.invitation;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;
import com.dalvevex.app.common.base.delegate.AppUrls;
import com.dalvevex.app.common.data.UserPrefs;
import com.dalvevex.app.common.imageloader.ImageLoaderFacade;
import com.dalvevex.app.common.mvp.BaseViewImplFragment;
import com.dalvevex.app.common.utils.AppUtils;
import com.dalvevex.app.common.utils.RouteNavigator;
import com.dalvevex.app.common.utils.WxShareHelper;
import com.dalvevex.app.common.widget.dialog.RoundWhiteDialog;
import com.dalvevex.login.addstaff.AddStaffActivity;
import com.dalvevex.login.R;

import java.util.Locale;

public class InvitationFragment extends BaseViewImplFragment<InvitationContract.InvitationPresenter> implements View.OnClickListener, InvitationContract.InvitationView {

    /**
     * Format template for the shared join link. The two %d slots need integral values (user ID and
     * property ID), or String.format throws IllegalFormatConversionException. Example: token t,
     * user 7, company c1 and property 3 give ...home?token=t&userId=7&companyId=c1&propertyId=3
     * after the WAP base URL.
     */
    public static final String URL = AppUrls.getWapUrl() + "filter/secOfcManager/home?token=%s&userId=%d&companyId=%s&propertyId=%d";
    /**
     * Kept as a field because the share handlers read its displayed text as the message
     * description.
     */
    private TextView tvCompanyId;

    public static InvitationFragment newInstance() {
        Bundle args = new Bundle();
        InvitationFragment fragment = new InvitationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.lg_fragment_invitation2;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        TextView tvCompanyName = view.findViewById(R.id.tv_company_name);
        tvCompanyId = view.findViewById(R.id.tv_company_id);
        View llList = view.findViewById(R.id.ll_list);
        View llQrCode = view.findViewById(R.id.ll_qr_code);
        View llHand = view.findViewById(R.id.ll_hand);
        llHand.setOnClickListener(this);
        llQrCode.setOnClickListener(this);
        llList.setOnClickListener(this);

        View companyIdQues = view.findViewById(R.id.rl_company_id);
        View linkBtn = view.findViewById(R.id.btn_link);

        companyIdQues.setOnClickListener(this);
        linkBtn.setOnClickListener(this);

        tvCompanyName.setText(UserPrefs.getCompanyName());
        tvCompanyId.setText(getResources().getString(R.string.lg_company_code, UserPrefs.getCompanyCode()));
        // When AppUtils.isStatusLevelFour() returns false, the address-book and manual-entry
        // options are removed, leaving only the link and QR options.
        if (!AppUtils.isStatusLevelFour()) {
            llList.setVisibility(View.GONE);
            llHand.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Branches on the clicked view's ID. The manual-entry branch casts the host to
        // BaseToolbarActivity, so the fragment must sit in one (InvitationActivity is).
        int id = v.getId();
        if (id == R.id.rl_company_id) {
            new RoundWhiteDialog.Builder(getActivity())
                    .setTitle2(getString(R.string.lg_help))
                    .inflateCustomView(R.layout.lg_dialog_company_id)
                    .show();
        } else if (id == R.id.btn_link) {
            showShareDialog();
        } else if (id == R.id.ll_list) {
            //添加通讯录
            RouteNavigator.openAddAddressbook(mContext);
        } else if (id == R.id.ll_qr_code) {
            //生成二维码邀请
            mPresenter.generateQrCode();
        } else if (id == R.id.ll_hand) {
            //手动录入
            ((BaseToolbarActivity) getActivity()).startActivityWithAnim(new Intent(getActivity(), AddStaffActivity.class));
        }
    }

    /**
     * Called by the presenter once createQrCode has reported success; path is the absolute path of
     * the local image file.
     */
    @Override
    public void onQrCodeReady(String path) {
        showQrDialog(path);
    }

    private void showQrDialog(String filePath) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.lg_dialog_qr_code, null);
        ImageView ivQr = view.findViewById(R.id.iv_qr);
        ImageLoaderFacade.getInstance().loadUrl(ivQr, filePath);

        // Outside touches don't dismiss this dialog, so tapping beside the QR code leaves it on
        // screen.
        new RoundWhiteDialog.Builder(getActivity())
                .setTitle2(UserPrefs.getCompanyName())
                .setCanceledOnTouchOutside(false)
                .setCustomView(view)
                .show();
    }

    private void showShareDialog() {
        // The link is formatted once, when the dialog opens, and all three button handlers capture
        // it.
        final String url = String.format(Locale.getDefault(), URL, UserPrefs.getToken(), UserPrefs.getUserId(), UserPrefs.getCompanyId(), AppUrls.getPropertyId());
        View wxShareView = LayoutInflater.from(getActivity()).inflate(R.layout.lg_dialog_share, null);
        // Each handler builds the same title (user name, invite text, company name) and passes the
        // company-code label text as the description. The two share calls differ only in the
        // integer argument: 1 here, 0 for ll_qq.
        wxShareView.findViewById(R.id.ll_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WxShareHelper.getInstance().share(getActivity(), UserPrefs.getUserName() + getString(R.string.lg_invite_you_join)
                        + UserPrefs.getCompanyName(), url, 1, tvCompanyId.getText().toString());
            }
        });

        wxShareView.findViewById(R.id.ll_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WxShareHelper.getInstance().share(getActivity(), UserPrefs.getUserName() + getString(R.string.lg_invite_you_join)
                        + UserPrefs.getCompanyName(), url, 0, tvCompanyId.getText().toString());
            }
        });

        wxShareView.findViewById(R.id.ll_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ll_message option calls sendSms instead of share, with the same title, link
                // and description.
                WxShareHelper.getInstance().sendSms(getActivity(), UserPrefs.getUserName() + getString(R.string.lg_invite_you_join)
                        + UserPrefs.getCompanyName(), url, tvCompanyId.getText().toString());
            }
        });

        new RoundWhiteDialog.Builder(getActivity())
                .setTitle2(getString(R.string.lg_share_to))
                .setCustomView(wxShareView)
                .show();
    }

}
