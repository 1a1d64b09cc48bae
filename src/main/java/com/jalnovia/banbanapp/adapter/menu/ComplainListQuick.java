/*
 * Renders complaint list rows. convert delegates to bindComplain, which skips null items and
 * otherwise sets a type icon, a coloured status label, the content text and a prefixed commit
 * time. Status and complaint type are integer codes, and two switch statements map them to string
 * resources, colours and drawables.
 */
package com.jalnovia.banbanapp.adapter.menu;

import android.graphics.Color;
import android.support.annotation.Nullable;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.menu.ComplainListJson;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ComplainListQuick extends BaseQuickAdapter<ComplainListJson.DataBean.ResultBean, BaseViewHolder> {


    public ComplainListQuick(int layoutResId, @Nullable List<ComplainListJson.DataBean.ResultBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ComplainListJson.DataBean.ResultBean item) {
        bindComplain(helper,item);
    }

    /**
     * A null item sets nothing, so the row keeps what its recycled view last showed. Content and
     * time are set in one chained call because BaseViewHolder setters return the holder.
     */
    protected void bindComplain(BaseViewHolder baseViewHolder, ComplainListJson.DataBean.ResultBean item) {
      if (item!=null){

          setComplainIcon(baseViewHolder,item);
          setStatusText(baseViewHolder,item);
          baseViewHolder.setText(R.id.fragment_layout_item_tv_content,item.getContent())
                  .setText(R.id.fragment_layout_item_tv_time,"反馈时间："+item.getCommitTime());
      }
    }

    /**
     * Maps status codes 0 to 3 to a label string and a text colour; for example, status 2 gives
     * the in_hand string. Codes outside 0 to 3 match no case and leave the status text and colour
     * unchanged.
     */
    private void setStatusText(BaseViewHolder helper, ComplainListJson.DataBean.ResultBean item) {
        switch (item.getStatus()){
            case 1:
                helper.setText(R.id.fragment_layout_item_tv_status,R.string.submitted).setTextColor(R.id.fragment_layout_item_tv_status, Color.parseColor("#28b932"));
                break;
            case 2:
                helper.setText(R.id.fragment_layout_item_tv_status,R.string.in_hand).setTextColor(R.id.fragment_layout_item_tv_status, Color.parseColor("#b97628"));
                break;
            case 3:
                helper.setText(R.id.fragment_layout_item_tv_status,R.string.complete).setTextColor(R.id.fragment_layout_item_tv_status, Color.parseColor("#3294f1"));
                break;
            case 0:
                helper.setText(R.id.fragment_layout_item_tv_status,R.string.deleted).setTextColor(R.id.fragment_layout_item_tv_status, Color.RED);
                break;
        }

    }

    /**
     * Maps complaint types 1 to 5 to one drawable each. Any other type sets no image, so the icon
     * view keeps its previous content.
     */
    private void setComplainIcon(BaseViewHolder helper, ComplainListJson.DataBean.ResultBean data) {
        switch (data.getComplainType()){
            case 1:
                helper.setImageResource(R.id.complain_iv, R.drawable.it_guzhang);
                break;
            case 2:
                helper.setImageResource(R.id.complain_iv, R.drawable.yunying_wodewenti_icon);
                break;
            case 3:
                helper.setImageResource(R.id.complain_iv, R.drawable.weixiu_wodewenti_icon);
                break;
            case 4:
                helper.setImageResource(R.id.complain_iv, R.drawable.qita_wodewenti_icon);
                break;
            case 5:
                helper.setImageResource(R.id.complain_iv, R.drawable.tucao_list);
                break;
        }
    }
}
