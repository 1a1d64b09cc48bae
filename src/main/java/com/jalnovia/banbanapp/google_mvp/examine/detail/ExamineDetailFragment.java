/*
 * Shows one application and lets the user act on it through the presenter and other screens.
 * onViewCreated reads the list type and application id, builds the row adapter and the hidden
 * bottom bar, and then reload asks the presenter for the detail. The presenter answers through
 * showAuditInfo, showItems and setBottomMode. The auditInfo kept from showAuditInfo is what
 * printing, the bottom bar and resubmitting read. Approve, reject and comment open the opinion
 * screen; transfer goes through the organisation picker first, and a submitted opinion reloads the
 * detail.
 */
package com.jalnovia.banbanapp.google_mvp.examine.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.examine.ComponentBean;
import com.jalnovia.banbanapp.bean.examine.DetailBean;
import com.jalnovia.banbanapp.bean.examine.ExamineDetailItemBean;
import com.jalnovia.banbanapp.google_mvp.examine.component.CmptComment;
import com.jalnovia.banbanapp.google_mvp.examine.component.CmptCopyTo;
import com.jalnovia.banbanapp.google_mvp.examine.component.CmptTitle;
import com.jalnovia.banbanapp.google_mvp.examine.component.ComponentItemConverter;
import com.jalnovia.banbanapp.google_mvp.examine.opinion.ExamineOpinionActivity;
import com.jalnovia.banbanapp.google_mvp.examine.opinion.ExamineOpinionFragment;
import com.jalnovia.banbanapp.google_mvp.examine.submit.SubmitActivity;
import com.dalvevex.app.common.bean.UserBean;
import com.dalvevex.app.common.mvp.BaseViewImplFragment;
import com.dalvevex.app.common.utils.RouteNavigator;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * One application: the form card, the steps and comments, the copy users, and a bottom bar whose
 * buttons depend on the user's part in it (approve, reject, transfer, recall, resubmit, comment).
 */
public class ExamineDetailFragment extends BaseViewImplFragment<ExamineDetailContract.ExamineDetailPresenter>
        implements ExamineDetailContract.ExamineDetailView, View.OnClickListener {

    /**
     * Request code for the opinion screen, used for approve, reject, comment and transfer alike;
     * onActivityResult tells them apart only by result code.
     */
    private static final int REQUEST_OPINION = 1101;
    /**
     * The organisation picker is started from the activity, which hands its result on here.
     */
    public static final int REQUEST_TRANSFER = 1102;

    /**
     * The list this screen was opened from, 1 to 4, or 0 when the arguments lack it; it is passed
     * on to loadDetail.
     */
    private int type;
    private long applyId;
    private DetailAdapter adapter;
    private View bottomLayout;
    private View agreeView;
    private View rejectView;
    private View transferView;
    private View recallView;
    private View resubmitView;
    /**
     * Set by showAuditInfo and null until the first detail arrives; each reader checks for null.
     */
    private DetailBean.AuditInfosBean auditInfo;

    public static ExamineDetailFragment newInstance(int type, long applyId) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putLong("apply_id", applyId);
        ExamineDetailFragment fragment = new ExamineDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_examine_detail;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        // Missing arguments give 0 for both values, and that 0 is sent to the presenter as is.
        type = arguments.getInt("type", 0);
        applyId = arguments.getLong("apply_id", 0);

        RecyclerView recyclerView = view.findViewById(R.id.fragment_examine_detail_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // Each converter registers one row type. A row whose type none of them has is left
        // unbound.
        adapter = new DetailAdapter(new CmptTitle(this), new CmptComment(this), new CmptCopyTo());
        adapter.bindToRecyclerView(recyclerView);
        // The print icon sits inside a row, so it is caught as a child click. The presenter gets
        // the application number, and clicks before the detail loads are ignored.
        recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_print && auditInfo != null) {
                    mPresenter.print(auditInfo.getApplyNo());
                }
            }
        });

        bottomLayout = view.findViewById(R.id.fragment_examine_detail_ll_bottom);
        agreeView = view.findViewById(R.id.fragment_examine_detail_tv_agree);
        rejectView = view.findViewById(R.id.fragment_examine_detail_tv_reject);
        transferView = view.findViewById(R.id.fragment_examine_detail_tv_transfer);
        recallView = view.findViewById(R.id.fragment_examine_detail_tv_recall);
        resubmitView = view.findViewById(R.id.fragment_examine_detail_tv_resubmit);
        agreeView.setOnClickListener(this);
        rejectView.setOnClickListener(this);
        transferView.setOnClickListener(this);
        recallView.setOnClickListener(this);
        resubmitView.setOnClickListener(this);
        view.findViewById(R.id.fragment_examine_detail_tv_comment).setOnClickListener(this);
        // The bar shows once the detail has said what the user may do.
        bottomLayout.setVisibility(View.GONE);

        // mPresenter is set by the activity right after it commits this fragment. The commit runs
        // later, so the presenter is in place by the time this view exists.
        reload();
    }

    @Override
    public void reload() {
        // Also called after each submitted opinion, so the whole screen, bar included, is rebuilt
        // from fresh data.
        setLoading(true);
        mPresenter.loadDetail(applyId, type);
    }

    @Override
    public void setLoading(boolean loading) {
        if (loading) {
            showLoadingDialog();
        } else {
            closeLoadingDialog();
        }
    }

    @Override
    public void showAuditInfo(DetailBean.AuditInfosBean auditInfosBean) {
        auditInfo = auditInfosBean;
    }

    @Override
    public void showItems(List<ExamineDetailItemBean> items) {
        adapter.setNewData(items);
    }

    @Override
    public void setBottomMode(int mode) {
        // Mode 14 sets both flags. Mode 11 shows only approve, reject and transfer, and any other
        // mode, 13 included, shows none of these five buttons, which leaves the bar with comment
        // alone.
        boolean approver = mode == 11 || mode == 14;
        boolean initiator = mode == 12 || mode == 14;
        // Status is read from auditInfo, so showAuditInfo must come first; without it status is 0
        // and recall and resubmit stay hidden. For example, mode 12 with status 3 shows only
        // resubmit among the five.
        int status = auditInfo != null ? auditInfo.getAuditStatus() : 0;
        agreeView.setVisibility(approver ? View.VISIBLE : View.GONE);
        rejectView.setVisibility(approver ? View.VISIBLE : View.GONE);
        transferView.setVisibility(approver ? View.VISIBLE : View.GONE);
        // Only an application still in approval can be recalled; a rejected or recalled one can
        // be sent again with its values.
        recallView.setVisibility(initiator && status == 1 ? View.VISIBLE : View.GONE);
        resubmitView.setVisibility(initiator && (status == 3 || status == 4) ? View.VISIBLE : View.GONE);
        // The bar is shown for every mode, so comment is available once the detail has loaded.
        bottomLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_examine_detail_tv_agree:
                ExamineOpinionActivity.startForResult(this, ExamineOpinionFragment.OPERATION_APPROVE, applyId, null, REQUEST_OPINION);
                break;
            case R.id.fragment_examine_detail_tv_reject:
                ExamineOpinionActivity.startForResult(this, ExamineOpinionFragment.OPERATION_REJECT, applyId, null, REQUEST_OPINION);
                break;
            case R.id.fragment_examine_detail_tv_comment:
                ExamineOpinionActivity.startForResult(this, ExamineOpinionFragment.OPERATION_COMMENT, applyId, null, REQUEST_OPINION);
                break;
            case R.id.fragment_examine_detail_tv_transfer:
                // The picked user comes back through onActivityResult under REQUEST_TRANSFER; no
                // transfer is sent from here.
                RouteNavigator.OrgRouter.openOrgHome(getActivity(), getString(R.string.examine_transfer_to), 1, true, null, REQUEST_TRANSFER);
                break;
            case R.id.fragment_examine_detail_tv_recall:
                // Recall goes straight to the presenter, with no confirmation or opinion screen.
                mPresenter.recall(applyId);
                break;
            case R.id.fragment_examine_detail_tv_resubmit:
                if (auditInfo != null) {
                    // The form id and the filled form from the current rows go to the submit
                    // screen; the form is null if no title row is loaded.
                    SubmitActivity.start(mContext, auditInfo.getAuditFormId(), formOf(adapter.getData()));
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_OPINION) {
            // A submitted decision and a submitted comment both reload, but only a decision marks
            // the result OK.
            if (resultCode == ExamineOpinionFragment.RESULT_SUBMITTED) {
                // The list that opened this screen drops the item it no longer has to handle.
                getActivity().setResult(Activity.RESULT_OK);
                reload();
            } else if (resultCode == ExamineOpinionFragment.RESULT_COMMENT_SUBMITTED) {
                reload();
            }
        } else if (requestCode == REQUEST_TRANSFER && resultCode == Activity.RESULT_OK && data != null) {
            @SuppressWarnings("unchecked")
            ArrayList<UserBean> users = (ArrayList<UserBean>) data.getSerializableExtra("data");
            if (users != null && users.size() > 0) {
                UserBean user = users.get(0);
                // The chosen user's id and name go to the opinion screen, whose result comes back
                // under REQUEST_OPINION like the other operations.
                ExamineOpinionActivity.startForResultWithName(this, ExamineOpinionFragment.OPERATION_TRANSFER, applyId, user.getUserId(), REQUEST_OPINION, user.getUserName());
            }
        }
    }

    /**
     * The filled form of the form card, or null before the detail has loaded.
     */
    private static ComponentBean formOf(List<ExamineDetailItemBean> items) {
        // Returns the component of the first title row; an empty list gives null.
        for (ExamineDetailItemBean item : items) {
            if (item.getItemType() == ExamineDetailItemBean.TITLE) {
                return item.getComponentBean();
            }
        }
        return null;
    }

    /**
     * Rows of the detail. Each converter brings the layout and the binding of its item type.
     */
    static class DetailAdapter extends BaseMultiItemQuickAdapter<ExamineDetailItemBean, BaseViewHolder> {

        /**
         * Keyed by item type, so a second converter with the same type replaces the first here.
         */
        private final SparseArray<ComponentItemConverter<ExamineDetailItemBean>> converters = new SparseArray<>();

        @SafeVarargs
        DetailAdapter(ComponentItemConverter<ExamineDetailItemBean>... items) {
            // Starts with no data; rows arrive through setNewData in showItems.
            super(null);
            for (ComponentItemConverter<ExamineDetailItemBean> converter : items) {
                // The adapter inflates the converter's layout for its type, and convert later
                // hands the binding to the same converter.
                addItemType(converter.getItemType(), converter.getLayoutRes());
                converters.put(converter.getItemType(), converter);
            }
        }

        @Override
        protected void convert(BaseViewHolder helper, ExamineDetailItemBean item) {
            ComponentItemConverter<ExamineDetailItemBean> converter = converters.get(item.getItemType());
            if (converter != null) {
                converter.convert(helper, item);
            }
        }
    }
}
