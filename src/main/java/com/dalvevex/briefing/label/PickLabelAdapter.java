/*
 * Binds each LabelBean into a grid item, showing its title in the label's colour with a rounded
 * outline, and shows a check mark only when the label is checked.
 */
package com.dalvevex.briefing.label;

import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import com.dalvevex.app.common.utils.AppUtils;
import com.dalvevex.briefing.R;
import com.dalvevex.briefing.bean.LabelBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PickLabelAdapter extends BaseQuickAdapter<LabelBean, BaseViewHolder> {

    public PickLabelAdapter(List<LabelBean> data) {
        super(R.layout.bf_item_label, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LabelBean item) {
        bindLabel(helper, item);
    }

    protected void bindLabel(BaseViewHolder helper, LabelBean item) {
        TextView tvLabel = (TextView) helper.getView(R.id.tv);

        // Visibility follows isChecked on every bind, so a notifyDataSetChanged after a toggle
        // updates the mark.
        helper.setVisible(R.id.iv_check, item.isChecked());

        int color = item.getBgColor();
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(AppUtils.dpToPx(mContext, 13));
        gd.setStroke(AppUtils.dpToPx(mContext, 1), color);

        tvLabel.setText(item.getTitle());
        tvLabel.setTextColor(color);
        tvLabel.setBackground(gd);
    }
}
