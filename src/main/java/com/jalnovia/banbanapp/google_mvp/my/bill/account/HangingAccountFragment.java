/*
 * Shows one consumption record on the hanging account and lets its owner sign it or raise a doubt.
 * onViewCreated hides the card and asks the presenter for the record. showConsumeDetail fills the
 * card, builds the two-person member list used by the doubt screen, and shows either the sign area
 * or the stored signature, plus any doubts. Signing and doubting go through SignatureActivity and
 * DoubtActivity for a result; onActivityResult forwards the returned path or text to the
 * presenter. The presenter answers through showSign and showDoubt, which update the card without a
 * reload.
 */
package com.jalnovia.banbanapp.google_mvp.my.bill.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.bill.ConsumeDetailBean;
import com.jalnovia.banbanapp.bean.meet.MeetListJson;
import com.jalnovia.banbanapp.google_mvp.my.bill.doubt.DoubtActivity;
import com.jalnovia.banbanapp.google_mvp.my.bill.signature.SignatureActivity;
import com.dalvevex.app.common.cache.UserPrefs;
import com.dalvevex.app.common.imageloader.ImageLoaderFacade;
import com.dalvevex.app.common.imageloader.ImageOptions;
import com.dalvevex.app.common.mvp.BaseViewImplFragment;

import java.util.ArrayList;
import java.util.List;

public class HangingAccountFragment extends BaseViewImplFragment<BillAccountContract.Presenter> implements View.OnClickListener, BillAccountContract.View2 {
    @BindView(R.id.card_view)
    CardView cardView;
    @BindView(R.id.tv_head)
    TextView tvHead;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_company)
    TextView tvCompany;
    @BindView(R.id.tv_doubt)
    TextView tvDoubt;
    @BindView(R.id.ll_sign)
    LinearLayout llSign;
    @BindView(R.id.rl_signed)
    RelativeLayout rlSigned;
    @BindView(R.id.ll_doubts)
    LinearLayout llDoubts;
    @BindView(R.id.btn_sign)
    Button btnSign;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.tv_operate_time)
    TextView tvOperateTime;
    @BindView(R.id.tv_operator)
    TextView tvOperator;
    @BindView(R.id.ll_doubt_detail)
    LinearLayout llDoubtDetail;
    @BindView(R.id.iv_sign)
    ImageView ivSign;

    /**
     * These request codes tell the two results apart in onActivityResult; their values only need
     * to differ.
     */
    public static final int REQUEST_SIGN = 0x123;
    public static final int REQUEST_DOUBT = 0x23;

    private long id;
    /**
     * Built by initMembers on each record load. It is null before the first load, so a doubt tap
     * made earlier passes null to DoubtActivity.
     */
    private ArrayList<MeetListJson.ResultBean.MemsBean> members;
    /**
     * Holds the last loaded record. While it is null, the owner check in onClick is skipped.
     */
    private ConsumeDetailBean detailBean;

    public static HangingAccountFragment newInstance(long id) {
        Bundle bundle = new Bundle();
        bundle.putLong("id", id);
        HangingAccountFragment fragment = new HangingAccountFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            id = bundle.getLong("id");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // INVISIBLE rather than GONE keeps the card's space in the layout until showConsumeDetail
        // makes it visible.
        cardView.setVisibility(View.INVISIBLE);
        tvDoubt.setOnClickListener(this);
        btnSign.setOnClickListener(this);
        // mPresenter is set by the hosting activity's initFragment before the view is created.
        mPresenter.loadConsumeDetail(id);
    }

    @Override
    public void onClick(View v) {
        // This local id is the clicked view's id. It hides the field that holds the record id.
        int id = v.getId();
        // Only the record's owner may act. If the record's user id differs from the logged-in
        // user's, a toast is shown and neither screen opens.
        if (detailBean != null && detailBean.getUserId() != UserPrefs.getUserId()) {
            showToast(getString(R.string.bill_check_toast));
            return;
        }
        if (id == R.id.tv_doubt) {
            // The doubt screen receives the members list: the operator first, then the current
            // user.
            DoubtActivity.startWithData(this, REQUEST_DOUBT, getString(R.string.doubt_meeting_title), members);
        } else if (id == R.id.btn_sign) {
            SignatureActivity.startForResult(this, REQUEST_SIGN);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_hanging_account;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled screen changes nothing. The "data" extra holds
        // the signature path for REQUEST_SIGN and the doubt text for REQUEST_DOUBT.
        if (requestCode == REQUEST_SIGN && resultCode == Activity.RESULT_OK) {
            String path = data.getStringExtra("data");
            mPresenter.uploadSign(id, path);
        } else if (requestCode == REQUEST_DOUBT && resultCode == Activity.RESULT_OK) {
            String doubt = data.getStringExtra("data");
            mPresenter.uploadDoubt(id, doubt);
        }
    }

    @Override
    public void showConsumeDetail(ConsumeDetailBean resultBean) {
        detailBean = resultBean;
        cardView.setVisibility(View.VISIBLE);
        // The header combines the record's name and date through the account_detail_title string.
        tvHead.setText(getString(R.string.account_detail_title, resultBean.getName(), resultBean.getDate()));
        tvPrice.setText(getString(R.string.real_price, resultBean.getMoney()));
        tvName.setText(resultBean.getName());
        tvCompany.setText(resultBean.getCompany());
        tvTitle.setText(resultBean.getTitle());
        tvLocation.setText(resultBean.getLocation());
        tvOperateTime.setText(resultBean.getDate());
        ConsumeDetailBean.OperatorBean operator = resultBean.getOperator();
        initMembers(operator);
        tvOperator.setText(operator.getUserName());
        String signature = resultBean.getSignature();
        // A null or empty signature shows the sign area. Otherwise the stored image is loaded,
        // fit-center, in its place.
        if (TextUtils.isEmpty(signature)) {
            llSign.setVisibility(View.VISIBLE);
            rlSigned.setVisibility(View.GONE);
        } else {
            llSign.setVisibility(View.GONE);
            rlSigned.setVisibility(View.VISIBLE);
            ImageLoaderFacade.getInstance().loadUrl(ivSign, signature, ImageOptions.create().setFitCenter());
        }
        // Old rows are cleared first so that loading the record again does not repeat its doubts.
        llDoubtDetail.removeAllViews();
        List<ConsumeDetailBean.DoubtsBean> doubts = resultBean.getDoubts();
        // A null or empty doubt list hides the whole doubts section.
        if (doubts != null && doubts.size() > 0) {
            llDoubts.setVisibility(View.VISIBLE);
            for (ConsumeDetailBean.DoubtsBean doubtsBean : doubts) {
                View view=createDoubtView(doubtsBean);
                llDoubtDetail.addView(view);
            }
        } else {
            llDoubts.setVisibility(View.GONE);
        }
    }

    @Override
    public void showSign(String url) {
        // After an upload, the sign area is swapped for the signed image directly, without
        // reloading the record.
        llSign.setVisibility(View.GONE);
        rlSigned.setVisibility(View.VISIBLE);
        ImageLoaderFacade.getInstance().loadUrl(ivSign, url, ImageOptions.create().setFitCenter());
    }

    @Override
    public void showDoubt(ConsumeDetailBean.DoubtsBean bean) {
        // Appends one row and forces the section visible, even if it was hidden because the record
        // had no doubts.
        llDoubts.setVisibility(View.VISIBLE);
        llDoubtDetail.addView(createDoubtView(bean));
    }

    /**
     * Rebuilds the list on every load: the record's operator first, then the logged-in user, read
     * from UserPrefs.
     */
    private void initMembers(ConsumeDetailBean.OperatorBean operatorBean) {
        members = new ArrayList<>();
        MeetListJson.ResultBean.MemsBean bean = new MeetListJson.ResultBean.MemsBean();
        bean.setUserId(operatorBean.getUserId());
        bean.setUserName(operatorBean.getUserName());
        bean.setUserPhone(operatorBean.getUserPhone());
        bean.setUserPhotoUrl(operatorBean.getUserPhotoUrl());
        members.add(bean);

        MeetListJson.ResultBean.MemsBean memsBean = new MeetListJson.ResultBean.MemsBean();
        memsBean.setUserId(UserPrefs.getUserId());
        memsBean.setUserName(UserPrefs.getUserName());
        memsBean.setUserPhone(UserPrefs.getUserPhone());
        memsBean.setUserPhotoUrl(UserPrefs.getUserPhoto());
        members.add(memsBean);
    }

    private View createDoubtView(ConsumeDetailBean.DoubtsBean bean) {
        // Inflating against llDoubtDetail with attach set to false gives the row that container's
        // layout params, but leaves adding it to the caller.
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.item_bill_detail_doubt, llDoubtDetail, false);
        TextView tvContent = view.findViewById(R.id.tv_content);
        TextView tvTime = view.findViewById(R.id.tv_time);
        tvContent.setText(bean.getContent());
        tvTime.setText(bean.getTime());
        return view;
    }
}
