/*
 * Shows a company's print records with paging, plus a dropdown for switching between the user's
 * companies. On view creation it reads the stored company id and name, then asks the presenter for
 * the first page and for the company list. The popup is built lazily from allCompanyInfo and
 * cached in view and popupWindow; showCompanyList stores a new list and clears both, so the next
 * opening rebuilds it. Picking a company sets companyId, which later load-more requests reuse, and
 * reloads from the first page.
 */
package com.jalnovia.banbanapp.google_mvp.print.printing;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.CompanyBean;
import com.jalnovia.banbanapp.bean.print.PrinterDetail;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.mvp.BaseViewImplFragment;
import com.dalvevex.app.common.utils.AppUtils;
import com.dalvevex.app.common.utils.RouteNavigator;
import com.dalvevex.app.common.widget.LinearDividerDecoration;
import com.dalvevex.login.create.CreateCompanyActivity;
import com.dalvevex.login.join.JoinCompanyActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

/*
printing/company printing page
 */
public class CompanyPrintingFragment extends BaseViewImplFragment<CompanyPrintingContract.Presenter>
        implements CompanyPrintingContract.View2 {

    private CompanyPrintingFragmentListener listener;
    /**
     * Content view of the company popup, not the fragment's root; null means the popup content
     * must be rebuilt.
     */
    private View view;
    /**
     * Company whose records are shown; each load-more request uses its current value.
     */
    private String companyId;
    /**
     * Null until the presenter delivers companies; the popup then hides its scrolling list.
     */
    private List<CompanyBean.AllCompanyInfoBean> allCompanyInfo;
    private PopupWindow popupWindow;
    private CompanyPrintingAdapter adapter;
    private TextView tvMoney;
    private TextView companyNameText;

    public CompanyPrintingFragment() {
    }

    public static CompanyPrintingFragment newInstance() {
        CompanyPrintingFragment fragment = new CompanyPrintingFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }




    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);
        // The stored company is read before the first load, so the first page matches the name
        // shown in the header.
        companyId = DalvevexPrefs.getCompanyId();
        companyNameText.setText(DalvevexPrefs.getCompanyName());
        mPresenter.loadPrinterDetails(companyId,false);
        mPresenter.loadCompanies();
    }


    private void initViews(View view) {
        // This container and the company name text behave the same: logged-in users get the
        // company popup, others are sent to login.
        view.findViewById(R.id.ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isLoggedIn()) {
                    showCompanyPopup();
                } else {
                    RouteNavigator.LoginRouter.openLogin(mContext,true);
                }
            }
        });

        companyNameText = view.findViewById(R.id.tv_company);
        tvMoney = view.findViewById(R.id.tv_money);
        view.findViewById(R.id.tv_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        companyNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isLoggedIn()) {
                    showCompanyPopup();
                } else {
                    RouteNavigator.LoginRouter.openLogin(mContext,true);
                }
            }
        });

        RecyclerView recyclerView = view.findViewById(R.id.mrv);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));

        recyclerView.addItemDecoration(new LinearDividerDecoration(AppUtils.dpToPx(mContext, 0.5f),
                getContext().getResources().getColor(R.color.v2_line_color)));

        recyclerView.setHasFixedSize(true);
        adapter = new CompanyPrintingAdapter(null);
        adapter.bindToRecyclerView(recyclerView);
        // Shown while the adapter has no rows, for example after a fresh load returns none.
        adapter.setEmptyView(R.layout.empty_view);
        // Keeps load-more from triggering while the first page does not fill the screen.
        adapter.disableLoadMoreIfNotFullPage();
        // Reaching the end asks for the next page of the current companyId; showPrinterDetails
        // then ends or completes the load-more state.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mPresenter.loadPrinterDetails(companyId,true);
            }
        },recyclerView);

    }




    /**
     * Builds the popup content only when view is null, so company rows are inflated once per
     * company list.
     */
    private void showCompanyPopup() {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.popup_my_home_layout, null);
            NestedScrollView scrollView = view.findViewById(R.id.popup_scroll_view);
            LinearLayout ll_list = view.findViewById(R.id.ll_list);
            view.findViewById(R.id.popup_join_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    JoinCompanyActivity.launchFromActivity(mContext);
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            });
            view.findViewById(R.id.popup_create_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CreateCompanyActivity.start(getActivity(), null, false);
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            });

            View ll_bottom = view.findViewById(R.id.ll_bottom);
            ll_bottom.setVisibility(View.GONE);
            if (allCompanyInfo != null) {
                scrollView.setVisibility(View.VISIBLE);
                // With up to five companies the scroll view is sized to fit them, 36dp per row: 3
                // companies give three times the pixel value of 36dp, and an empty list gives a
                // height of 0. With more than five it keeps its layout height and scrolls.
                if (allCompanyInfo.size() <= 5) {
                    ViewGroup.LayoutParams params = scrollView.getLayoutParams();
                    params.height = allCompanyInfo.size() * AppUtils.dpToPx(mContext, 36);
                    scrollView.setLayoutParams(params);
                }
            } else {
                scrollView.setVisibility(View.GONE);
            }

            if (allCompanyInfo != null) {
                for (int i = 0; i < allCompanyInfo.size(); i++) {
                    CompanyBean.AllCompanyInfoBean allCompanyInfoBean = allCompanyInfo.get(i);
                    View itemView = LayoutInflater.from(mContext).inflate(R.layout.popup_my_home_item_layout, null);
                    TextView tv_companyName = itemView.findViewById(R.id.popup_tv_companyName);
                    tv_companyName.setText(allCompanyInfoBean.companyName);
                    // The id travels as the tag, so the click handler reads it back from the
                    // clicked view.
                    tv_companyName.setTag(allCompanyInfoBean.companyId);
                    tv_companyName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Dismisses first, then switches companyId and the header text and
                            // reloads from the first page, which also resets the presenter's page
                            // counter.
                            if (popupWindow != null && popupWindow.isShowing()) {
                                popupWindow.dismiss();
                            }
                            companyId = (String) view.getTag();
                            if (view instanceof TextView) {
                                TextView textView = (TextView) view;
                                companyNameText.setText(textView.getText().toString().trim());
                                mPresenter.loadPrinterDetails(companyId,false);
                            }

                        }
                    });
                    ll_list.addView(itemView);
                }
            }
        }

        // The window is reused between openings until showCompanyList clears it; outside touches
        // and focus let a tap elsewhere or the back key close it.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(view,
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        }
        // An open window is closed before showAsDropDown is called, so each opening starts from a
        // dismissed window.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow.showAsDropDown(companyNameText);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof CompanyPrintingFragmentListener) {
            listener = (CompanyPrintingFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_company_printing;
    }


    public interface CompanyPrintingFragmentListener {

    }

    @Override
    public void showPrinterDetails(List<PrinterDetail.ResultBean> list, boolean loadmore) {
        // Paging rule with a page size of 10: a null or empty page ends load-more, a page of fewer
        // than 10 rows is appended and ends it, and a full page is appended and leaves load-more
        // ready. Example: 7 rows arriving after 20 give 27 rows and no further requests.
        if (loadmore){
            if (list != null)
                adapter.addData(list);
            if (null == list || list.size() == 0)
                adapter.loadMoreEnd();
            else{
                if (list.size() < 10) {
                    adapter.loadMoreEnd();
                }else{
                    adapter.loadMoreComplete();
                }
            }
        }else{
            // A fresh load replaces all rows, so switching companies drops the previous company's
            // records.
            adapter.setNewData(list);
        }
    }

    @Override
    public void showCompanyList(List<CompanyBean.AllCompanyInfoBean> infoBeans) {
        // A newer company list invalidates the cached popup: it is closed and both view and
        // popupWindow are dropped, so the next opening inflates rows from this list.
        this.allCompanyInfo = infoBeans;
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        view = null;
        popupWindow = null;
    }
}
