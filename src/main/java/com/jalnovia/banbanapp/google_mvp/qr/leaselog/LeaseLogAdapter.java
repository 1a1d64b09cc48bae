/*
 * Binds each lease record to item_leaselog_layout as a row. The row shows a title built from a
 * string resource plus the goods name, the lent time, the project name, the current user's avatar
 * and a status marker. convert delegates to bindLeaseItem, which subclasses can override.
 */
package com.jalnovia.banbanapp.google_mvp.qr.leaselog;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.qr.QrRentGoodsBean;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.imageloader.ImageOptions;
import com.dalvevex.app.common.imageloader.ImageLoaderFacade;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class LeaseLogAdapter extends BaseQuickAdapter<QrRentGoodsBean.ListBean,BaseViewHolder>{
    public LeaseLogAdapter(@Nullable List<QrRentGoodsBean.ListBean> data) {
        super(R.layout.item_leaselog_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, QrRentGoodsBean.ListBean item) {
        bindLeaseItem(helper,item);
    }

    /**
     * The status value picks the marker: 0 shows the tv_status text, and 1 shows the guifan_guifan
     * image. Any other value, such as 2 or -1, shows zongjie_guifan. setVisible makes the hidden
     * view invisible rather than gone, so it keeps its space in the row.
     */
    protected void bindLeaseItem(BaseViewHolder helper,QrRentGoodsBean.ListBean item){
        int status = item.getStatus();
        helper.setVisible(R.id.iv_status,status!=0);
        helper.setVisible(R.id.tv_status,status==0);
        helper.setText(R.id.tv_title,mContext.getString(R.string.jieyong)+item.getGoodsName());
        helper.setText(R.id.tv_time,item.getLentTime());
        helper.setText(R.id.tv_address,item.getProjectName());
        ImageView imageView = helper.getView(R.id.iv_head);
        // Every row loads the same photo from DalvevexPrefs rather than one from the record, drawn
        // with rounded corners of radius 8.
        ImageLoaderFacade.getInstance().load(imageView,DalvevexPrefs.getUserPhoto(), ImageOptions.create().setShape(ImageOptions.ImageShape.ROUND).setCornerRadius(8));
        // status 0 shows the text label instead of the status image
        if (1 ==status){
            helper.setImageResource(R.id.iv_status,R.drawable.guifan_guifan);
        }else if (status!=0){
            helper.setImageResource(R.id.iv_status,R.drawable.zongjie_guifan);
        }
    }
}
