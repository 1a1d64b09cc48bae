/*
 * Lists attendance projects by name and address detail, with a check icon that reflects each
 * bean's selected flag.
 */
package com.jalnovia.banbanapp.adapter.menu;

import android.support.annotation.Nullable;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.kaoqin.KaoqinProject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ProjectAdapter extends BaseQuickAdapter<KaoqinProject.DataBean.BssProjetInfoOutListBean, BaseViewHolder> {

    public ProjectAdapter(int layoutResId, @Nullable List<KaoqinProject.DataBean.BssProjetInfoOutListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, KaoqinProject.DataBean.BssProjetInfoOutListBean item) {
        bindProject(helper,item);
    }
    protected void bindProject(BaseViewHolder baseViewHolder, KaoqinProject.DataBean.BssProjetInfoOutListBean item){
       baseViewHolder.setText(R.id.project_item_tv_name,item.getProjectName())
               .setText(R.id.project_item_address_tv,item.getAddressDetail());

   // Both branches set an image because rows are recycled. Selected beans get the duihao drawable
   // and the rest get duihao_weixuanze, so flipping isSelect and rebinding the row changes the
   // icon.
   if (item.isSelect()){
       baseViewHolder.setImageResource(R.id.project_item_iv_select,R.drawable.duihao);
   }else{
       baseViewHolder.setImageResource(R.id.project_item_iv_select,R.drawable.duihao_weixuanze);
   }


    }

}
