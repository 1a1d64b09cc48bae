/*
 * Shows the QR join screen: the company name, the inviting user's photo and name, a description
 * line and one button. Once the view is created, it asks the presenter for the user's profile. The
 * button's action depends on status. Status starts at join, which sends the join request.
 * showScanResult and showJoinResult then switch it to success, where the button goes home, or to
 * login, where it returns to the login screen. The presenter also calls the navigation methods to
 * open the home, choice or password screens.
 */
package com.dalvevex.login.qr;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvevex.app.common.imageloader.ImageLoaderFacade;
import com.dalvevex.app.common.mvp.BaseViewImplFragment;
import com.dalvevex.app.common.utils.RouteNavigator;
import com.dalvevex.login.R;
import com.dalvevex.login.bean.ScanQrBean;
import com.dalvevex.login.bean.SearchUserInfoBean;
import com.dalvevex.login.create.ChooseActivity;
import com.dalvevex.login.create.SetPassWordActivity;
import com.dalvevex.login.login.LoginActivity;

public class QRJoinFragment extends BaseViewImplFragment<JoinContract.JoinPresenter> implements
        View.OnClickListener, JoinContract.JoinView {
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_COMPANY_ID = "company_id";
    private static final String KEY_COMPANY_NAME = "company_name";
    private ImageView ivPic;
    private TextView tvName;
    private TextView tvDesc;
    private String companyId, companyName;
    private long userId;
    private Button btnNext;

    /**
     * status holds one of STATUS_JOIN, SUCCESS or STATUS_LOGIN, and only the two result callbacks
     * change it.
     */
    private int status = STATUS_JOIN;
    public static final int STATUS_JOIN = 0;
    public static final int SUCCESS = 1;
    public static final int STATUS_LOGIN = 2;

    public static QRJoinFragment newInstance(String companyId, long userId, String companyName) {
        Bundle data = new Bundle();
        data.putString(KEY_COMPANY_ID, companyId);
        data.putLong(KEY_USER_ID, userId);
        data.putString(KEY_COMPANY_NAME, companyName);
        QRJoinFragment fragment = new QRJoinFragment();
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle data = getArguments();
        if (data != null) {
            companyId = data.getString(KEY_COMPANY_ID);
            // A missing user id argument becomes 0.
            userId = data.getLong(KEY_USER_ID);
            companyName = data.getString(KEY_COMPANY_NAME);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.lg_fragment_qr_join;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ViewGroup rlHead = view.findViewById(R.id.rl_head);
        ivPic = view.findViewById(R.id.iv_pic);
        tvName = view.findViewById(R.id.tv_name);
        tvDesc = view.findViewById(R.id.tv_desc);
        // This local variable hides the tvName field. It holds the company-name view, while the
        // field holds the user-name view that showUserInfo fills.
        TextView tvName = view.findViewById(R.id.tv_company_name);
        btnNext = view.findViewById(R.id.btn_next);
        btnNext.setOnClickListener(this);
        tvName.setText(this.companyName);

        //加载个人信息
        this.mPresenter.loadUserInfo(this.userId, this.companyId);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_next) {
            // Any status other than STATUS_JOIN or SUCCESS, which in practice means STATUS_LOGIN,
            // opens LoginActivity.
            if (status == STATUS_JOIN) {
                this.mPresenter.joinCompany(this.userId, this.companyId);
            } else if (status == SUCCESS) {

                RouteNavigator.EntryRouter.openMainEntry(mContext);
            } else {
                LoginActivity.start(getContext());//返回到验证码登录界面
            }
        }

    }

    @Override
    public void showScanResult(ScanQrBean scanQrBean) {
        this.tvDesc.setVisibility(View.VISIBLE);
        // There are three outcomes. A result of 1 shows the joined text with the company name. A
        // non-empty companyIds list shows the waiting-for-review text, and both of these lead
        // home. Anything else shows the failure text and sends the button back to the login
        // screen.
        if (scanQrBean.getResult() == 1) { // 自动加入成功
            status = SUCCESS;
            btnNext.setText(R.string.lg_into_home);
            String result = getString(R.string.lg_join_by_qr, this.companyName);
            tvDesc.setText(result);
        } else if (scanQrBean.getCompanyIds() != null && scanQrBean.getCompanyIds().size() > 0) {//扫码加入提交审核成功
            status = SUCCESS;
            btnNext.setText(R.string.lg_into_home);
            tvDesc.setText(R.string.join_by_qr_wait);
        } else {
            //扫码加入出现其他异常，修改为显示登录界面
            status = STATUS_LOGIN;
            btnNext.setText(R.string.lg_back_to_code_login);
            final String message = getString(R.string.join_by_qr_fail);
            final String checkCode = getString(R.string.lg_verification_code);//验证码登录标识
            int startIndex = message.indexOf(checkCode);
            // The marker is highlighted only when it is found past index 0. If indexOf returns -1,
            // or finds it at the very start, the text is left plain. For example, a marker of
            // length 3 found at index 5 turns characters 5 to 7 red.
            if (startIndex > 0) {
                SpannableString spannableString = new SpannableString(message);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.RED);
                spannableString.setSpan(foregroundColorSpan, startIndex, startIndex + checkCode.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tvDesc.setText(spannableString);
            } else {
                tvDesc.setText(message);
            }
        }


    }

    @Override
    public void showUserInfo(SearchUserInfoBean.ResultBean resultBean) {
        // The photo is loaded only when its URL is non-empty; otherwise the image view keeps
        // whatever the layout gave it.
        if (!TextUtils.isEmpty(resultBean.getUserPhoto())) {
            ImageLoaderFacade.getInstance().loadUrl(ivPic, resultBean.getUserPhoto());

        }
        tvName.setText(resultBean.getUserName());
    }

    @Override
    public void showJoinResult(String resultStr) {
        this.tvDesc.setVisibility(View.VISIBLE);
        // A rejected join still switches the button to going home, and the server's message is
        // shown as the description.
        status = SUCCESS;
        btnNext.setText(R.string.lg_into_home);
        tvDesc.setText(resultStr);
    }

    @Override
    public void openChooseScreen() {
        ChooseActivity.launch(mContext, false);
    }

    @Override
    public void goToHome() {
        RouteNavigator.EntryRouter.openMainEntry(mContext);
        // After opening the main entry, the host activity is finished. openChooseScreen and
        // openSetPassword leave it open.
        mContext.finish();
    }

    @Override
    public void openSetPassword() {
        SetPassWordActivity.start(mContext, false);
    }
}
