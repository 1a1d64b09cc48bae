/*
 * Binds community activity records to list rows through BaseQuickAdapter. convert hands each row
 * to bindActivity, which fills in the picture, a release-type badge, the title, date, address and
 * like count, and a status icon. The nested LabelAdapter does the same for plain string labels
 * with a single text view. Both keep their binding in a protected method separate from convert, so
 * a subclass can override the binding alone.
 */
package com.jalnovia.banbanapp.google_mvp.home.community;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.home2.CActivityBean;
import com.dalvevex.app.common.imageloader.ImageLoaderFacade;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CActivityAdapter extends BaseQuickAdapter<CActivityBean, BaseViewHolder> {
    public static class LabelAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public LabelAdapter(@Nullable List<String> data) {
            super(R.layout.item_c_act_label, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            bindLabel(helper, item);
        }

        protected void bindLabel(BaseViewHolder helper, String item) {
            helper.setText(R.id.tv, item);
        }
    }

    public CActivityAdapter(@Nullable List<CActivityBean> data) {
        super(R.layout.item_community_activity, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CActivityBean item) {
        bindActivity(helper, item);
    }

    /**
     * Rows are recycled, so every view this method touches is set in both branches of each choice;
     * setting a view in only one branch would leave the previous row's value showing.
     */
    protected void bindActivity(BaseViewHolder helper, CActivityBean item) {
        ImageView imageView = helper.getView(R.id.iv);
        // A null or empty picture URL shows the bundled default drawable and skips the image
        // loader.
        if (!TextUtils.isEmpty(item.getPicUrl())) {
            ImageLoaderFacade.getInstance().loadUrl(imageView, item.getPicUrl());
        } else {
            imageView.setImageResource(R.drawable.community_default_activity_pic);
        }

        TextView tvType = helper.getView(R.id.tv_type);
        // Release type 1 gets the personal label with a fixed green ARGB colour. Any other value,
        // including 0 or an unknown code, is shown as a company activity in the primary theme
        // colour.
        if (item.getActiviReleaseType() == 1) {
            tvType.setText(R.string.c_activity_type_personal);
            tvType.setTextColor(0xFF75C615);
            tvType.setBackgroundResource(R.drawable.shape_community_activity_type_personal);
        } else {
            tvType.setText(R.string.c_activity_type_company);
            tvType.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
            tvType.setBackgroundResource(R.drawable.shape_community_activity_type);
        }

        // The date text is start + " - " + end; by Java string concatenation, a null time appears
        // as the word null.
        helper.setText(R.id.tv_title, item.getActiviTitle())
                .setText(R.id.tv_date, item.getStartTime() + " - " + item.getEndTime())
                .setText(R.id.tv_location, item.getActiviAddr())
                .setText(R.id.tv_good, String.valueOf(item.getLikeNum()));

        // The icon is made visible first because a recycled row may have left it GONE. Only the
        // two matched status strings choose an icon; any other status, including null, hides it.
        ImageView statusView = helper.getView(R.id.iv_status);
        statusView.setVisibility(View.VISIBLE);
        String status = item.getActivityStatus();
        if (TextUtils.equals(status, "已结束")) {
            statusView.setImageResource(R.drawable.c_ic_activity_end);
        } else if (TextUtils.equals(status, "未开始")) {
            statusView.setImageResource(R.drawable.c_ic_activity_unstart);
        } else {
            statusView.setVisibility(View.GONE);
        }
    }
}
