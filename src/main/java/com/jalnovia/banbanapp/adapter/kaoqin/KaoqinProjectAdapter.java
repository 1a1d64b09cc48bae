/*
 * Lists attendance projects as rows of name, address detail and a selection tick in the fixed
 * project_item_layout. convert passes each bean to bindProject, where the tick image follows the
 * bean's isSelect flag.
 */
package com.jalnovia.banbanapp.adapter.kaoqin;

import android.support.annotation.Nullable;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.kaoqin.KaoqinProject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class KaoqinProjectAdapter extends BaseQuickAdapter<KaoqinProject.DataBean.BssProjetInfoOutListBean, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder baseViewHolder, KaoqinProject.DataBean.BssProjetInfoOutListBean bssProjetInfoOutListBean) {
        bindProject(baseViewHolder, bssProjetInfoOutListBean);
    }

    /**
     * The layout is fixed here, so callers pass only the list, which may be null.
     */
    public KaoqinProjectAdapter(@Nullable List data) {
        super(R.layout.project_item_layout, data);
    }

    protected void bindProject(BaseViewHolder helper, KaoqinProject.DataBean.BssProjetInfoOutListBean item) {
        helper.setText(R.id.project_item_tv_name, item.getProjectName());
        helper.setText(R.id.project_item_address_tv, item.getAddressDetail());
        // Both branches set the image, so a recycled row never keeps the previous bean's tick. A
        // changed selection shows only once the row is bound again.
        if (item.isSelect()) {
            helper.setImageResource(R.id.project_item_iv_select,R.drawable.duihao);

        } else {
            helper.setImageResource(R.id.project_item_iv_select,R.drawable.duihao_weixuanze);


        }
    }
}
