/*
 * Binds exhibition company records to list rows: a round logo, the name, a label strip in a
 * TagFlowLayout, a level badge, and up to three latest-item lines for activity, needs and service.
 * bindExhibition holds the binding apart from convert so a subclass can override it. The three
 * lines are registered as child click targets, so the owning list gets taps on each one
 * separately.
 */
package com.jalnovia.banbanapp.google_mvp.home.community;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.home2.EcologyListBean;
import com.dalvevex.app.common.imageloader.ImageLoaderFacade;
import com.dalvevex.app.common.imageloader.ImageOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class ExhibitionAdapter extends BaseQuickAdapter<EcologyListBean.EcologyBean, BaseViewHolder> {

    public ExhibitionAdapter(@Nullable List<EcologyListBean.EcologyBean> data) {
        super(R.layout.item_community_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EcologyListBean.EcologyBean item) {
        bindExhibition(helper, item);
    }

    protected void bindExhibition(BaseViewHolder helper, EcologyListBean.EcologyBean item) {
        ImageView ivLogo = (ImageView) helper.getView(R.id.iv_logo);
        // The logo is loaded fit-center and clipped round; loading does not depend on whether the
        // URL is empty.
        ImageLoaderFacade.getInstance().loadUrl(ivLogo, item.getCompanyLogo(),
                ImageOptions.create().setFitCenter().setShape(ImageOptions.ImageShape.ROUND));

        // Registering the three line containers lets the list's child-click handler tell them
        // apart by view id.
        helper.setText(R.id.tv_title, item.getCompanyName())
                .addOnClickListener(R.id.ll_activity)
                .addOnClickListener(R.id.ll_service)
                .addOnClickListener(R.id.ll_demand);

        // A null or empty label list clears the flow layout and hides the more icon.
        List<String> labels = item.getLabel();
        if (labels != null && labels.size() > 0) {
            ImageView ivMore = helper.getView(R.id.iv_more);
            TagFlowLayout flowLayout = helper.getView(R.id.flow_layout);
            // Reset to GONE first, because recycled rows may have left it visible.
            ivMore.setVisibility(View.GONE);
            List<String> datas = new ArrayList<>();
            int count = 0;
            // show labels until their total length passes 15 characters
            for (String s : labels) {
                // A label is kept while the running length stays at 15 or less. The first label
                // that pushes it past 15 shows the more icon and is dropped with all later labels.
                // For lengths 6, 5 and 7, the totals are 6, 11 and 18, so two labels show. A
                // single label longer than 15 shows none.
                count += s.length();
                if (count > 15) {
                    ivMore.setVisibility(View.VISIBLE);
                    break;
                }
                datas.add(s);
            }
            // A new TagAdapter is set on each bind, so the strip always reflects this row's list.
            flowLayout.setAdapter(new TagAdapter<String>(datas) {
                @Override
                public View getView(FlowLayout parent, int position, String label) {
                    TextView tv = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.c_item_exhibition_label, parent, false);
                    tv.setText(label);
                    return tv;
                }
            });
        } else {
            helper.getView(R.id.iv_more).setVisibility(View.GONE);
            ((TagFlowLayout) helper.getView(R.id.flow_layout)).removeAllViews();
        }

        // Levels 1 to 3 pick a badge drawable; any other level leaves iv_level with the image it
        // already had.
        switch (item.getLevel()) {
            default:
                break;
            case 1:
                helper.setImageResource(R.id.iv_level, R.drawable.c_ic_level_ruzhu);
                break;
            case 2:
                helper.setImageResource(R.id.iv_level, R.drawable.c_ic_level_hezuo);
                break;
            case 3:
                helper.setImageResource(R.id.iv_level, R.drawable.c_ic_level_zhanlue);
                break;
        }

        LinearLayout llActivity = helper.getView(R.id.ll_activity);
        // Each of the three latest-item lines is shown only when its text is non-empty and is
        // hidden otherwise, so recycled rows never keep an old line.
        if (!TextUtils.isEmpty(item.getLastActivity())) {
            llActivity.setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_activity, item.getLastActivity());
        } else {
            llActivity.setVisibility(View.GONE);
        }

        LinearLayout llDemand = helper.getView(R.id.ll_demand);
        if (!TextUtils.isEmpty(item.getLastNeeds())) {
            llDemand.setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_demand, item.getLastNeeds());
        } else {
            llDemand.setVisibility(View.GONE);
        }

        LinearLayout llService = helper.getView(R.id.ll_service);
        if (!TextUtils.isEmpty(item.getLastService())) {
            llService.setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_service, item.getLastService());
        } else {
            llService.setVisibility(View.GONE);
        }
    }
}
