/*
 * List adapter for PubliBaiBancJson items on BaseQuickAdapter; convert binds nothing, so each row
 * shows the inflated layout unchanged.
 */
package com.jalnovia.banbanapp.adapter.menu;

import com.jalnovia.banbanapp.bean.office.PubliBaiBancJson;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ComplainFragmentQuick extends BaseQuickAdapter<PubliBaiBancJson,BaseViewHolder> {

    public ComplainFragmentQuick(int layoutResId, List<PubliBaiBancJson> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PubliBaiBancJson item){

    }

}
