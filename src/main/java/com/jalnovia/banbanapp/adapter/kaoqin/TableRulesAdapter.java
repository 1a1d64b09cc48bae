/*
 * Lists attendance rules for selection. Each row shows the rule name and a checked or unchecked
 * tick image from the item's isSelect flag. Taps on the row container go to the adapter's
 * child-click listener and are not handled here.
 */
package com.jalnovia.banbanapp.adapter.kaoqin;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.kaoqin.TableRulesJson;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

//考勤表规则
public class TableRulesAdapter extends BaseQuickAdapter<TableRulesJson.DataBean.RulesBean, BaseViewHolder>{

    /**
     * Raw-typed list: the compiler does not check that its elements are RulesBean.
     */
    public TableRulesAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TableRulesJson.DataBean.RulesBean item) {
        bindRule(helper, item);
    }

    protected void bindRule(BaseViewHolder helper, TableRulesJson.DataBean.RulesBean item) {
        // A null item binds nothing, leaving the recycled row's previous content.
        if (item != null) {

            helper.setText(R.id.table_rules_item_tv_name, item.getRuleName());

            if (item.isSelect()){
                helper.setImageResource(R.id.table_rules_item_iv_select,R.drawable.duihao);
            }else{
                helper.setImageResource(R.id.table_rules_item_iv_select,R.drawable.duihao_weixuanze);
            }
            // The row container becomes a child-click target; the tap reaches the listener set
            // with setOnItemChildClickListener.
            helper.addOnClickListener(R.id.table_rules_item_ll);
        }
    }

}
