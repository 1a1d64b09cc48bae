/*
 * Shows a drop-down list of companies from a CompanyBean, marks the row whose id matches the
 * stored company id, and passes the tapped row to a CompanySelectListener. The constructor
 * inflates the layout and wires the management link, which opens ManageCompanyActivity.
 * showCompanies must then be called to build the rows; it dismisses the popup when given no bean
 * or no list. The overridden showAsDropDown switches to a bubble background when shown with a
 * horizontal offset.
 */
package com.dalvevex.entry.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalvevex.app.common.base.delegate.AppUrls;
import com.dalvevex.app.common.cache.UserPrefs;
import com.dalvevex.app.common.utils.AppUtils;
import com.dalvevex.entry.R;
import com.dalvevex.entry.bean.CompanyBean;
import com.dalvevex.entry.mvp.companies.ManageCompanyActivity;

import java.util.List;

/**
 * @description 企业选择列表弹窗
 */
public class CompanyPopupWindow extends PopupWindow {

    private Context mContext;
    private LinearLayout llList;
    private View bgView;
    private ScrollView scrollView;
    private CompanySelectListener listener;

    public CompanyPopupWindow(Context context, CompanySelectListener listener) {
        // Both dimensions wrap the content; the list's visible height is set later on the scroll
        // view in showCompanies.
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        this.listener=listener;

        mContext = context;
        initView();

    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.e_pop_company, null);
        setContentView(view);
        // Outside-touchable, focusable and a transparent background drawable together let a tap
        // outside or the back key dismiss the popup.
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        bgView = view.findViewById(R.id.ll_bg);
        scrollView = view.findViewById(R.id.sv);
        llList = view.findViewById(R.id.ll_list);

        TextView tvManagement = view.findViewById(R.id.tv_management);

        tvManagement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ManageCompanyActivity.class);
                mContext.startActivity(intent);
                // The popup is closed after the activity starts, so it is not left open behind the
                // management screen.
                dismiss();
            }
        });
    }

    public void showCompanies(CompanyBean companyBean) {
        if(companyBean!=null&&companyBean.allCompanyInfo!=null) {
            // Clears earlier rows so calling this again rebuilds the list instead of appending
            // duplicates.
            llList.removeAllViews();

            List<CompanyBean.AllCompanyInfoBean> list = companyBean.allCompanyInfo;
            if (list != null) {

                ViewGroup.LayoutParams params = scrollView.getLayoutParams();
                // The height is 44dp per row, capped at 8 rows; for example 3 companies give
                // 132dp, while 12 give 352dp and the rest scroll. An empty list gives a height of
                // 0.
                float rows = 8.0f;
                if (list.size() < 8) {
                    rows = list.size();
                }
                params.height = AppUtils.dpToPx(AppUrls.getContext(), rows * 44.0f);
                scrollView.setLayoutParams(params);

                for (int i = 0; i < list.size(); i++) {
                    View view = LayoutInflater.from(mContext).inflate(R.layout.e_item_pop_company, llList, false);
                    CompanyBean.AllCompanyInfoBean bean = list.get(i);
                    TextView tvName = view.findViewById(R.id.tv_name);
                    TextView tvCount = view.findViewById(R.id.tv_unread);
                    ImageView ivCheck = view.findViewById(R.id.iv_check);
                    // Falls back to the company name when the nickname is null or empty.
                    tvName.setText(TextUtils.isEmpty(bean.nickName) ? bean.companyName : bean.nickName);
                    if (bean.unReadNum > 0) {
                        tvCount.setVisibility(View.VISIBLE);
                        // Counts above 99 are shortened, so 150 shows as "99+".
                        tvCount.setText(bean.unReadNum > 99 ? "99+" : String.valueOf(bean.unReadNum));
                    } else {
                        tvCount.setVisibility(View.GONE);
                    }

                    // For the current company the check mark is shown and the unread badge is
                    // hidden, even when its count is above 0 and the branch above has made it
                    // visible.
                    if (TextUtils.equals(UserPrefs.getCompanyId(), bean.companyId)) {
                        ivCheck.setVisibility(View.VISIBLE);
                        tvCount.setVisibility(View.GONE);
                    } else {
                        ivCheck.setVisibility(View.GONE);
                    }

                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Closes the popup before notifying the listener; a null listener only
                            // closes it.
                            dismiss();
                            if(listener!=null){
                                listener.onCompanySelected(bean);
                            }
                        }
                    });
                    llList.addView(view);

                    // Adds a 0.5dp divider between rows, with none after the last row.
                    if (i != list.size() - 1) {
                        View divider = new View(mContext);
                        divider.setBackgroundResource(R.color.divider);
                        llList.addView(divider, ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(mContext, 0.5f));
                    }
                }
            }
        }else{
            dismiss();
        }

    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // A non-zero horizontal offset sets the bubble background. It stays set for later calls
        // with a zero offset.
        if (xoff!=0){
            bgView.setBackgroundResource(R.drawable.e_bubble);
        }
        super.showAsDropDown(anchor, xoff, yoff);
    }

    public interface CompanySelectListener{
        void onCompanySelected(CompanyBean.AllCompanyInfoBean bean);
    }
}
