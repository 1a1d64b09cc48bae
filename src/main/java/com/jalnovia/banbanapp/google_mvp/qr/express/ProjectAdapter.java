/*
 * Adapts a list of projects to rows of item_project_layout, writing each project's name into the
 * tv text view. convert delegates to the protected bindItem, so a subclass can change what a row
 * shows.
 */
package com.jalnovia.banbanapp.google_mvp.qr.express;

import android.support.annotation.Nullable;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.qr.LatLngBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ProjectAdapter extends BaseQuickAdapter<LatLngBean.ProjectInfoListBean,BaseViewHolder>{
    public ProjectAdapter(@Nullable List<LatLngBean.ProjectInfoListBean> data) {
        super(R.layout.item_project_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LatLngBean.ProjectInfoListBean item) {
        bindItem(helper,item);
    }

    protected void bindItem(BaseViewHolder helper, final LatLngBean.ProjectInfoListBean item) {
        helper.setText(R.id.tv,item.getProjectName());
    }
}
