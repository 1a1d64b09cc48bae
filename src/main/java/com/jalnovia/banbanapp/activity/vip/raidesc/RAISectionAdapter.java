/*
 * Binds RAISectionBean entries to two layouts: section titles in item_rai_head, drawn bold, and
 * content rows in item_rai, showing a title and description. The adapter stores one selected
 * layout position. bindItem compares each content row's layout position with it and paints a light
 * background with blue text on a match, or white with black text otherwise.
 */
package com.jalnovia.banbanapp.activity.vip.raidesc;

import android.graphics.Color;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;

import java.util.List;

public class RAISectionAdapter  extends BaseSectionQuickAdapter{


    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The cast relies on every list entry being a RAISectionBean, as RAIFragment supplies.
        bindItem(helper, (RAISectionBean) item);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, SectionEntity item) {
        bindHeader(helper, (RAISectionBean) item);
    }

    public RAISectionAdapter(List data) {
        super(R.layout.item_rai, R.layout.item_rai_head, data);
    }

    protected void bindHeader(BaseViewHolder helper, RAISectionBean item){

        TextView textView = helper.getView(R.id.tv_title);
        textView.getPaint().setFakeBoldText(true);
        textView.setText(item.header);
    }

    protected void bindItem(BaseViewHolder helper, RAISectionBean item){

        helper.setText(R.id.tv_title, item.t.title).setText(R.id.tv_desc, item.t.desc);

        // getLayoutPosition counts the header view and section titles; with the default 0, the
        // banner, no content row matches.
        if(helper.getLayoutPosition() == position){
            helper.setBackgroundColor(R.id.item_rai_ll, Color.parseColor("#f5f7fa"));
            helper.setTextColor(R.id.tv_title, Color.parseColor("#316dc2"));
            helper.setTextColor(R.id.tv_desc, Color.parseColor("#7699ca"));
        }else{
            helper.setBackgroundColor(R.id.item_rai_ll, Color.WHITE);
            helper.setTextColor(R.id.tv_title, Color.BLACK);
            helper.setTextColor(R.id.tv_desc, Color.BLACK);
        }
    }

    private int position;
    public void setSelectedPosition(int position) {
        this.position = position;
        notifyItemChanged(position);
    }
}
