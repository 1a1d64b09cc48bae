/*
 * Join-company form with three tabs (locate ID, company code, QR code) that share one input field
 * and one next button. In the two code tabs, next asks the presenter to query the company;
 * showCompanyInfo then swaps the next button for a join panel. Join sends the same mode and
 * trimmed input to joinCompany, and on success JoinResultActivity opens. In the QR tab, next
 * starts the scanner and the host activity handles the result. Editing the input hides any shown
 * company, so the panel isn't left showing a company for different input.
 */
package com.dalvevex.login.join;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;
import com.dalvevex.app.common.mvp.BaseViewImplFragment;
import cn.pedant.SweetAlert.Rotate3dAnimation;
import com.dalvevex.app.common.utils.RouteNavigator;
import com.dalvevex.app.common.widget.dialog.RoundWhiteDialog;
import com.dalvevex.login.bean.JoinCompanyBean;
import com.dalvevex.login.bean.QueryCompanyBean;
import com.dalvevex.login.R;
import com.dalvevex.login.result.JoinResultActivity;

public class JoinCompanyFragment extends BaseViewImplFragment<JoinCompanyContract.JoinCompanyPresenter> implements
        View.OnClickListener, JoinCompanyContract.JoinCompanyView {

    private View underlineLocateId;
    private View underlineCompanyId;
    private View underlineQrCode;
    /**
     * Current tab, one of the MODE_ constants below. It is sent to the presenter and also picks
     * the error text in showQueryError. It defaults to the company-code tab.
     */
    private int mode = MODE_COMPANY_ID;//1 定位码，2：公司码，3：二维码 默认选择公司码
    private TextView tvLocateId;
    private TextView tvCompanyId;
    private TextView tvQrCode;
    private TextView tvMsg;
    private View nameRow;
    private EditText editText;
    private Button btnNext;
    private ViewGroup joinContainer;
    private TextView tvCompanyName;
    private TextView tvCode;
    /**
     * True while the hide animation runs. onTextChanged checks it so that keystrokes during those
     * 300 ms don't restart the animation.
     */
    private boolean animating;
    /**
     * Set by showCompanyInfo and read by onJoinSuccess for the result screen's company name, so a
     * successful join expects an earlier successful query.
     */
    private QueryCompanyBean.OfcCompanyInfoBean companyInfo;
    public static final int MODE_LOCATE_ID = 1;//定位码
    public static final int MODE_COMPANY_ID = 2;//公司码
    public static final int MODE_QR_CODE = 3;//二维码

    @Override
    public int getLayoutId() {
        return R.layout.lg_fragment_join_company;
    }

    public static JoinCompanyFragment newInstance() {
        Bundle args = new Bundle();
        JoinCompanyFragment fragment = new JoinCompanyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        View rlLocateId = view.findViewById(R.id.rl_locate_id);
        rlLocateId.setOnClickListener(this);
        View rlCompanyId = view.findViewById(R.id.rl_company_id);
        rlCompanyId.setOnClickListener(this);
        View rlQrCode = view.findViewById(R.id.rl_qr_code);
        rlQrCode.setOnClickListener(this);
        View llHelp = view.findViewById(R.id.v_click);
        llHelp.setOnClickListener(this);

        underlineLocateId = view.findViewById(R.id.v_under_1);
        underlineCompanyId = view.findViewById(R.id.v_under_2);
        underlineQrCode = view.findViewById(R.id.v_under_3);

        tvLocateId = view.findViewById(R.id.tv_locate_id);
        tvCompanyId = view.findViewById(R.id.tv_company_id);
        tvQrCode = view.findViewById(R.id.tv_qr_code);
        tvMsg = view.findViewById(R.id.tv_msg);

        nameRow = view.findViewById(R.id.ll_name);

        editText = view.findViewById(R.id.et);

        btnNext = view.findViewById(R.id.btn_next);
        btnNext.setOnClickListener(this);

        Button btnJoin = view.findViewById(R.id.btn_join);
        btnJoin.setOnClickListener(this);

        joinContainer = view.findViewById(R.id.ll_join);
        tvCompanyName = view.findViewById(R.id.tv_company_name);
        tvCode = view.findViewById(R.id.tv_code);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit clears the error, brings back the next button that showCompanyInfo hid,
                // and hides the company panel so the user queries again for the new input.
                tvMsg.setVisibility(View.INVISIBLE);
                btnNext.setVisibility(View.VISIBLE);
                if (!animating) {
                    hideCompanyInfo();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each tab branch highlights its own tab and resets the other two, so every branch must
        // set all six underline and label views. The two code tabs clear the input and change its
        // hint. The QR tab keeps the text, hides the name row and turns next into the scan button.
        if (id == R.id.rl_locate_id) {
            mode = MODE_LOCATE_ID;
            underlineLocateId.setVisibility(View.VISIBLE);
            tvLocateId.setTextColor(getResources().getColor(R.color.lg_light_blue));
            underlineCompanyId.setVisibility(View.INVISIBLE);
            tvCompanyId.setTextColor(getResources().getColor(R.color.v4_text_normal));
            underlineQrCode.setVisibility(View.INVISIBLE);
            tvQrCode.setTextColor(getResources().getColor(R.color.v4_text_normal));
            editText.setText("");
            editText.setHint(getString(R.string.lg_input_locate_id));
            btnNext.setVisibility(View.VISIBLE);
            btnNext.setText(R.string.lg_next);
            nameRow.setVisibility(View.VISIBLE);
            hideCompanyInfo();
        } else if (id == R.id.rl_company_id) {
            mode = MODE_COMPANY_ID;
            underlineLocateId.setVisibility(View.INVISIBLE);
            tvLocateId.setTextColor(getResources().getColor(R.color.v4_text_normal));
            underlineCompanyId.setVisibility(View.VISIBLE);
            tvCompanyId.setTextColor(getResources().getColor(R.color.lg_light_blue));
            underlineQrCode.setVisibility(View.INVISIBLE);
            tvQrCode.setTextColor(getResources().getColor(R.color.v4_text_normal));
            editText.setText("");
            editText.setHint(getString(R.string.lg_input_company_id));
            btnNext.setVisibility(View.VISIBLE);
            btnNext.setText(R.string.lg_next);
            nameRow.setVisibility(View.VISIBLE);
            hideCompanyInfo();
        } else if (id == R.id.rl_qr_code) {
            mode = MODE_QR_CODE;
            underlineLocateId.setVisibility(View.INVISIBLE);
            tvLocateId.setTextColor(getResources().getColor(R.color.v4_text_normal));
            underlineCompanyId.setVisibility(View.INVISIBLE);
            tvCompanyId.setTextColor(getResources().getColor(R.color.v4_text_normal));
            underlineQrCode.setVisibility(View.VISIBLE);
            tvQrCode.setTextColor(getResources().getColor(R.color.lg_light_blue));
            btnNext.setVisibility(View.VISIBLE);
            btnNext.setText(R.string.lg_open_scan);
            nameRow.setVisibility(View.INVISIBLE);
            hideCompanyInfo();
        } else if (id == R.id.v_click) {
            new RoundWhiteDialog.Builder(getActivity())
                    .setTitle2(getString(R.string.lg_help))
                    .inflateCustomView(R.layout.lg_dialog_register_layout)
                    .show();
        } else if (id == R.id.btn_next) {
            //定位码、公司码先查询企业，二维码则打开扫一扫界面
            if (mode == MODE_COMPANY_ID || mode == MODE_LOCATE_ID) {
                // The input is trimmed, so spaces around a pasted code don't reach the query.
                mPresenter.queryCompany(mode, editText.getText().toString().trim());
            } else {
                // 666 is the request code JoinCompanyActivity.onActivityResult matches before
                // reading the scanned text.
                RouteNavigator.startScanQr(getActivity(), 666);
            }
        } else if (id == R.id.btn_join) {
            // Sends the current mode and trimmed input, the same values used for the query that
            // showed the panel.
            mPresenter.joinCompany(mode, editText.getText().toString().trim());
        }

    }

    @Override
    public void showCompanyInfo(QueryCompanyBean.OfcCompanyInfoBean companyInfoBean) {
        // Stores the company for onJoinSuccess, then hides next and shows the join panel in its
        // place.
        this.companyInfo = companyInfoBean;
        btnNext.setVisibility(View.INVISIBLE);
        joinContainer.setVisibility(View.VISIBLE);
        tvCompanyName.setText(companyInfoBean.getCompanyName());
        String companyCode = "" + companyInfoBean.getCompanyCodeStr();
        // Left-pads the code with zeros to at least six characters; for example, 123 becomes
        // 000123. Codes of six or more characters are shown unchanged.
        while (companyCode.length() < 6) {
            companyCode = "0" + companyCode;
        }
        tvCode.setText(getString(R.string.lg_company_code, companyCode));

        // The angle arguments are the reverse of those in hideCompanyInfo, and this animation uses
        // an overshoot interpolator over 300 ms.
        Rotate3dAnimation animation = new Rotate3dAnimation(
                0,
                -90f,
                0f
        );
        animation.setDuration(300);
        animation.setInterpolator(new OvershootInterpolator());
        joinContainer.startAnimation(animation);
    }

    /**
     * Acts only when the panel is visible. The panel stays VISIBLE while the animation plays and
     * is set to GONE in onAnimationEnd, which also clears animating. This check lets mode switches
     * and edits call the method freely when no panel is shown.
     */
    public void hideCompanyInfo() {
        if (joinContainer.getVisibility() == View.VISIBLE) {
            animating = true;
            Rotate3dAnimation animation = new Rotate3dAnimation(
                    0,
                    0f,
                    -90f
            );
            animation.setDuration(300);
            animation.setInterpolator(new AccelerateInterpolator());
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    joinContainer.setVisibility(View.GONE);
                    animating = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            joinContainer.startAnimation(animation);
        }
    }

    @Override
    public void showQueryError(String msg) {
        tvMsg.setVisibility(View.VISIBLE);
        // The error text is chosen by mode, and each code tab has its own error string.
        if (mode == MODE_LOCATE_ID) {
            tvMsg.setText(R.string.lg_in_code_error);
        } else if (mode == MODE_COMPANY_ID) {
            tvMsg.setText(R.string.lg_company_code_not_exit);
        }
    }

    /**
     * Opens JoinResultActivity with the stored company name and the join response, using the host
     * BaseToolbarActivity's animated start.
     */
    @Override
    public void onJoinSuccess(JoinCompanyBean joinCompanyBean) {
        ((BaseToolbarActivity) getActivity()).startActivityWithAnim(JoinResultActivity.newIntent(getContext(), companyInfo.getCompanyName(), joinCompanyBean));
    }
}
