/*
 * Shows one row per MemberBenefittBean in the item_vip_layout list. For each row, the bean's
 * drawable id goes to the shared image loader for the icon, and its name and info strings fill the
 * row's two text views.
 */
package com.jalnovia.banbanapp.activity.vip.center;

import android.support.annotation.Nullable;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.meetingroom.MemberBenefittBean;
import com.dalvevex.app.common.imageloader.ImageLoaderFacade;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class VipCenterAdapter extends BaseQuickAdapter<MemberBenefittBean, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, MemberBenefittBean item) {
        // BaseQuickAdapter calls convert once per visible row, and this passes the work to
        // bindItem, which a subclass can override.
        bindItem(helper, item);
    }

    public VipCenterAdapter(@Nullable List<MemberBenefittBean> data) {
        super(R.layout.item_vip_layout, data);
    }

    protected void bindItem(BaseViewHolder helper, MemberBenefittBean album) {
        // album.res is a drawable resource id, so the loader is given a local resource rather than
        // a URL.
        ImageLoaderFacade.getInstance().loadResource(helper.getView(R.id.item_vip_iv), album.res);
        helper.setText(R.id.item_tv_name,album.name)
                .setText(R.id.item_tv_info,album.info);

    }
}
