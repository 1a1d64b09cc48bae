/*
 * Binds each LabelBean into the draggable grid item layout, drawing the title in the label's
 * colour inside a rounded outline of the same colour.
 */
package com.dalvevex.briefing.label;

import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import com.dalvevex.app.common.utils.AppUtils;
import com.dalvevex.briefing.R;
import com.dalvevex.briefing.bean.LabelBean;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class LabelAdapter extends BaseItemDraggableAdapter<LabelBean, BaseViewHolder> {

    public LabelAdapter(List<LabelBean> labels) {
        super(R.layout.bf_item_label, labels);
    }

    @Override
    protected void convert(BaseViewHolder helper, LabelBean item) {
        bindLabel(helper, item);
    }

    protected void bindLabel(BaseViewHolder helper, LabelBean item) {
        TextView tvLabel = (TextView) helper.getView(R.id.tv);

        // One colour drives both stroke and text; the corners are 13dp and the stroke 1dp,
        // converted to pixels for the current display.
        int color = item.getBgColor();
        // A fresh drawable on each bind keeps a recycled view from keeping the outline colour of
        // the item it showed before.
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(AppUtils.dpToPx(mContext, 13));
        gd.setStroke(AppUtils.dpToPx(mContext, 1), color);

        tvLabel.setText(item.getTitle());
        tvLabel.setBackground(gd);
        tvLabel.setTextColor(color);
    }
}
